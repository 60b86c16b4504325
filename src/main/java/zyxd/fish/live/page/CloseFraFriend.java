/*
 * Shows the friends list of the close-friend pager and drives CloseFraFriendData through the
 * fragment's lifecycle. onCreate resets the shared data, onViewCreated binds fresh views and
 * registers the data callback, and onResume loads the first page when no adapter exists yet. Pull
 * to refresh asks for page 1 again, and loading more asks for the next page while pages remain.
 * Each data callback builds the adapter once and then only notifies it, also updating the empty
 * placeholder on the main thread.
 */
package zyxd.fish.live.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.Relation;
import com.callenia.baselibrary.manager.MyLinearLayoutManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.CloseFriendsAdapter2;
import zyxd.fish.live.callback.CallbackFriendRelations;

/**
 * Page 1 ("friends": users who like each other) of the close-friend pager. It shows a
 * refreshable list fed by the CloseFraFriendData singleton, with a placeholder when the list is
 * empty. Built like the "my like" page.
 */
public class CloseFraFriend extends Fragment {
    private static final String TAG = "CloseFraFriend_";
    private RecyclerView recyclerView;//绑定控件
    private SmartRefreshLayout refreshLayout;//刷新控件
    private CloseFriendsAdapter2 adapter;
    private CallbackFriendRelations dataCallback;//回调数据

    /**
     * Builds a new instance rather than configuring this one, putting cid in its arguments; the
     * receiver's own state is not touched.
     */
    public CloseFraFriend getFragment(int cid) {
        CloseFraFriend closeFraFriend = new CloseFraFriend();
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        closeFraFriend.setArguments(bundle);
        return closeFraFriend;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logLogic(TAG + "onCreate");
        // Clears the singleton's page, list and callback and bumps its generation, so a new page
        // starts from page 1 and successful replies to requests sent earlier are dropped.
        CloseFraFriendData.getInstance().reset();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Drops any views held from a previous view hierarchy, so initView below binds the ones
        // just inflated instead of keeping stale references.
        resetView();
        LogUtil.logLogic(TAG + "onViewCreated");
        Constants.showAppPush = true;
        CloseFraFriendManager.getInstance().clickChat(view);
        CloseFraFriendManager.getInstance().loadEmptyDesc(view);
        initView(view);
        // The callback has to be registered again here because reset in onCreate cleared it from
        // the data singleton.
        initDataCallback();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.logLogic(TAG + "onCreateView");
        View v = inflater.inflate(R.layout.close_fra_honey_layout, container, false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logLogic(TAG + "onResume");
        Constants.showAppPush = true;
        // Once the views are bound this does nothing; it rebinds only when the held views were
        // cleared.
        initView(getView());
        initDataCallback();
        // request() continues from the current page rather than page 1, so it is only made here
        // until the first page has loaded; later pages come from scrolling.
        if (adapter == null) {
            CloseFraFriendData.getInstance().request();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logLogic(TAG + "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logLogic(TAG + "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logLogic(TAG + "onDestroy");
    }

    private void initView(View v) {
        if (v == null) {
            LogUtil.logLogic(TAG + "initView null");
            return;
        }
        // Both views are looked up together, so the layout manager and listeners are installed
        // once per binding rather than on every resume.
        if (refreshLayout == null || recyclerView == null) {
            resetView();
            recyclerView = v.findViewById(R.id.closeFraRecyclerView);
            refreshLayout = v.findViewById(R.id.closeFraRefreshLayout);
            //设置RecyclerView是否具有固定的大小
            //当您根据适配器内容固定RecyclerView的大小时，如果适配器内容更改，则无效
            //（调用notifyDataSetChanged方法时）
            recyclerView.setHasFixedSize(true);
            //设置是否支持嵌套滑动
            recyclerView.setNestedScrollingEnabled(true);
            // 设置RecyclerView的动画
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
            // Removes item animations altogether, so list updates appear without animation.
            recyclerView.setItemAnimator(null);
            //创建布局管理器
            MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(ZyBaseAgent.getActivity(),
                    RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // When the adapter already exists, as after views are rebound, it is attached at once;
            // otherwise initAdapter attaches it when the first data arrives.
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
            }
            //init refresh layout
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // The spinner closes after a fixed one-second delay, whenever the reply
                    // arrives.
                    refreshLayout.finishRefresh(1000);
                    // Clears the loaded list and asks for page 1 again.
                    CloseFraFriendData.getInstance().refresh();
                }
            });

            //init load more
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    refreshLayout.finishLoadMore(1000);
                    // After the last page has loaded nothing is requested and the spinner just
                    // closes.
                    if (CloseFraFriendData.getInstance().isHasMore()) {
                        CloseFraFriendData.getInstance().request();
                    }
                }
            });
        }
    }

    private void resetView() {
        if (recyclerView != null) {
            // Detaches the adapter so the old RecyclerView no longer holds it before the fields
            // are cleared.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (refreshLayout != null) {
            refreshLayout = null;
        }
    }

    private void initDataCallback() {
        // The callback is created once per fragment but registered on every call, since reset
        // clears the singleton's callback.
        if (dataCallback == null) {
            dataCallback = relationList -> {
                try {
                    if (relationList == null) {
                        LogUtil.logLogic(TAG + "获取的信息回调：relationList==null");
                    } else {
                        LogUtil.logLogic(TAG + "获取的信息回调：" + relationList.size());
                    }
                    //加载数据
                    initAdapter(relationList);
                    //刷新
                    refreshView(relationList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }
        CloseFraFriendData.getInstance().setDataCallback(dataCallback);
    }

    private void initAdapter(List<Relation> relationList) {
        // Only the first callback's list goes into the adapter; later callbacks pass the same list
        // object, since CloseFraFriendData appends to one list and refresh clears it in place.
        if (adapter == null) {
            adapter = new CloseFriendsAdapter2(relationList);
            adapter.setHasStableIds(true);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    private void refreshView(List<Relation> dataList) {
        // Replies may arrive off the main thread; the view update is then posted to the main
        // handler, and getView is read when the posted task runs.
        if (AppUtils.isUiThread()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                CloseFraFriendManager.getInstance().updateEmpty(getView(), dataList);
            }
        } else {
            ZyBaseAgent.HANDLER.post(() -> {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    CloseFraFriendManager.getInstance().updateEmpty(getView(), dataList);
                }
            });
        }
    }
}
