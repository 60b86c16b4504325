/*
 * Activity that lists conversations for bulk deletion. onCreate sets the layout, lets
 * ConversationManager wire the empty-state chat button, then loads the list asynchronously. The
 * load callback refills conversationList and drives the adapter, empty panel, select-all icon and
 * delete button. The same list object is shared with ConversationManager, whose select-all and
 * delete code changes its marks and entries and then calls update() to redraw. Leaving through the
 * back button, the back view or the chat button calls recycle(), which drops views and adapter,
 * clears the list and tells the manager to stop loading.
 */
package zyxd.fish.live.page;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.manager.MyLinearLayoutManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.conversation.IMConversation;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.ConversationManagerAdapter;
import zyxd.fish.live.callback.EventCallback;
import zyxd.fish.live.callback.EventType;
import zyxd.fish.live.ui.activity.BasePage;
import zyxd.fish.live.utils.AppUtil;

public class ConversationManagerPage extends BasePage {
    private final static String TAG = "ConversationManagerPage_";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created on the first load callback and afterwards only cleared and refilled, so
     * ConversationManager's handlers and update() keep working on one list object.
     */
    private List<IMConversation> conversationList;
    private ConversationManagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logLogic(TAG + "onCreate");
        // 初始化布局
        resetView();
        // The layout must be set before clickChat, initView and loadData, since each looks up
        // views by ID.
        setContentView(R.layout.conversation_manager_layout);
        // 1.点击去聊天
        ConversationManager.getInstance().clickChat(this);
        // 2.初始化view
        initView();
        // 3.加载数据并且刷新
        loadData();
        // 4.初始化返回按钮
        AppUtil.initBackView(this, "消息列表管理", 0, false, new EventCallback() {
            @Override
            public void callback(EventType eventType) {
                // 回收
                recycle();
                // recycle() before finish() stops any running load and clears the shared state.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logLogic(TAG + "onResume");
    }

    private void loadData() {
        // 1.查询列表
        ConversationManager.getInstance().loadData(list -> {
            // This callback runs on ConversationManager's worker thread. initAdapter and
            // refreshView post their view work to the main thread when needed.
            LogUtil.logLogic(TAG + "添加的用户信息:" + list.size());
            if (conversationList == null) {
                conversationList = new ArrayList<>();
            } else {
                // Cleared instead of replaced, so the object handed out earlier stays the one in
                // use.
                conversationList.clear();
            }

            if (list.size() > 0) {
                conversationList.addAll(list);
            }

            // 2.刷新item列表
            initView();
            initAdapter(conversationList);
            refreshView(conversationList);
            // 3.全选
            LogUtil.logLogic(TAG + "设置全选: 入口");
            ConversationManager.getInstance().allCheck(ConversationManagerPage.this, conversationList);
            // 4.删除
            ConversationManager.getInstance().delete(ConversationManagerPage.this, conversationList);
        });
    }

    /**
     * Called by ConversationManager after select-all and after deletion. It redraws the rows and
     * re-runs allCheck and delete so their listeners pick up the current marks.
     */
    public void update() {
        // 刷新item列表
        initView();
        initAdapter(conversationList);
        refreshView(conversationList);
        // 3.全选
        LogUtil.logLogic(TAG + "设置全选: 入口");
        ConversationManager.getInstance().allCheck(ConversationManagerPage.this, conversationList);
        // 4.删除
        ConversationManager.getInstance().delete(ConversationManagerPage.this, conversationList);
    }

    private void initView() {
        // Runs only while a view reference is missing, that is on first use or after resetView();
        // later calls change nothing.
        if (refreshLayout == null || recyclerView == null) {
            resetView();
            recyclerView = findViewById(R.id.conversationManagerRecyclerView);
            refreshLayout = findViewById(R.id.conversationManagerRefreshLayout);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            if (animator != null) {
                ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
            }
            // Change animations are turned off first, then the animator is removed entirely, so
            // notifyDataSetChanged redraws rows without animation.
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(new MyLinearLayoutManager(ZyBaseAgent.getActivity(), RecyclerView.VERTICAL, false));
        }
    }

    private void initAdapter(List<IMConversation> pList) {
        // The adapter is always created on the main thread, posting there when called from a
        // worker.
        if (AppUtils.isUiThread()) {
            startInitAdapter(pList);
        } else {
            ZyBaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    startInitAdapter(pList);
                }
            });
        }
    }

    private void startInitAdapter(final List<IMConversation> pList) {
        // The adapter is built only once per page session, and recycle() nulls it so the next call
        // builds a fresh one. If recyclerView is still null, the adapter is kept but not attached.
        if (adapter == null) {
            adapter = new ConversationManagerAdapter(pList);
            adapter.setHasStableIds(true);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    private void refreshView(final List<IMConversation> dataList) {
        // Both branches notify the adapter and update the empty panel; only the main-thread branch
        // logs each item's mark first. Nothing happens while the adapter is null.
        if (AppUtils.isUiThread()) {
            if (adapter != null) {
                LogUtil.logLogic(TAG + "设置全选 刷新 1");
                for (IMConversation conversation : dataList) {
                    LogUtil.logLogic(TAG + "设置全选 刷新 isDelete:" + conversation.isCheckDelete());
                }
                adapter.notifyDataSetChanged();
                // 检查是否是空布局
                ConversationManager.getInstance().updateEmpty(ConversationManagerPage.this, dataList);
            }
        } else {
            ZyBaseAgent.HANDLER.post(() -> {
                if (adapter != null) {
                    LogUtil.logLogic(TAG + "设置全选 刷新2");
                    adapter.notifyDataSetChanged();
                    // 检查是否是空布局
                    ConversationManager.getInstance().updateEmpty(ConversationManagerPage.this, dataList);
                }
            });
        }
    }

    private void resetView() {
        // The adapter is detached before the reference is dropped, and initView finds both views
        // again on next use.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (refreshLayout != null) {
            refreshLayout = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // recycle() runs after the default back handling.
        recycle();
    }

    public void recycle() {
        resetView();
        adapter = null;
        // Clearing the shared list and signalling the manager lets a still-running load return at
        // its next check without calling back.
        if (conversationList != null) {
            conversationList.clear();
        }
        ConversationManager.getInstance().recycle();
    }
}
