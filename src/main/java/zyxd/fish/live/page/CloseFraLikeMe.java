/*
 * Fragment that shows a paged Relation list from CloseFraLikeMeData in a pull-to-refresh
 * RecyclerView. onCreate resets that shared singleton, so each new fragment starts at page 1.
 * Resume registers the callback and, until the first delivery, requests a page. Pulling down calls
 * refresh(), and pulling up requests the next page while isHasMore holds. Each delivery creates
 * the adapter once, then notifies it on the UI thread and has CloseFraFriendManager show or hide
 * the empty panel.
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

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.CloseFriendsAdapter2;
import zyxd.fish.live.callback.CallbackFriendRelations;

/**
 * 消息-和我喜欢Fragment
 */
public class CloseFraLikeMe extends Fragment {

    private static final String TAG = "CloseFraLikeMe_";
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Built from the list object in the first delivery. CloseFraLikeMeData passes that same object
     * on each later delivery and appends new pages to it.
     */
    private CloseFriendsAdapter2 adapter;
    private CallbackFriendRelations dataCallback;

    /**
     * Returns a new fragment with cid stored under "cid". It does not read or change the instance
     * it is called on.
     */
    public CloseFraLikeMe getFragment(int cid) {

        CloseFraLikeMe fragment = new CloseFraLikeMe();
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logLogic(TAG + "onCreate");
        // Resets the page state, list and callback, and bumps the generation. For example,
        // generation moving from 0 to 1 makes a response to a request sent at 0 be dropped.
        CloseFraLikeMeData.getInstance().reset();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears references from any earlier view, so initView binds this one instead of keeping
        // stale ones.
        resetView();
        LogUtil.logLogic(TAG + "onViewCreated");
        Constants.showAppPush = true;
        CloseFraLikeMeManager.getInstance().clickChat(view);
        CloseFraLikeMeManager.getInstance().loadEmptyDesc(view);
        initView(view);
        initDataCallback();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.logLogic(TAG + "onCreateView");
        // Reuses the intimate-friend layout, so the same view ids are looked up.
        return inflater.inflate(R.layout.close_fra_honey_layout, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logLogic(TAG + "onResume");
        Constants.showAppPush = true;
        initView(getView());
        // Registered again here because CloseFraLikeMeData holds only one callback. reset() clears
        // it, and another fragment instance can replace it.
        initDataCallback();
        // request() continues from the current page rather than page 1, so it is only made here
        // until the first page has loaded; later pages come from scrolling.
        if (adapter == null) {
            CloseFraLikeMeData.getInstance().request();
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

    /**
     * Binds only when either view reference is null. A null rootView is logged and ignored.
     */
    private void initView(View rootView) {
        // 如果已经初始化就不初始化
        if (rootView == null) {
            LogUtil.logLogic(TAG + "initView null");
            return;
        }
        if (refreshLayout == null || recyclerView == null) {
            resetView();
            recyclerView = rootView.findViewById(R.id.closeFraRecyclerView);
            refreshLayout = rootView.findViewById(R.id.closeFraRefreshLayout);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);
            RecyclerView.ItemAnimator ia = recyclerView.getItemAnimator();
            if (ia != null) {
                ((DefaultItemAnimator) ia).setSupportsChangeAnimations(false);
            }
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(new MyLinearLayoutManager(ZyBaseAgent.getActivity(), RecyclerView.VERTICAL, false));
            // initAdapter attaches only when it first builds the adapter, so a newly bound
            // RecyclerView gets the existing adapter here.
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
            }
            // The header closes after 1000 ms. refresh() restarts from page 1 and keeps the same
            // list object, which it clears first.
            refreshLayout.setOnRefreshListener(refreshLayout -> {
                refreshLayout.finishRefresh(1000);
                CloseFraLikeMeData.getInstance().refresh();
            });
            // The footer closes after 1000 ms. Once no pages remain, nothing is requested.
            refreshLayout.setOnLoadMoreListener(refreshLayout -> {
                refreshLayout.finishLoadMore(1000);
                if (CloseFraLikeMeData.getInstance().isHasMore()) {
                    CloseFraLikeMeData.getInstance().request();
                }
            });
        }
    }

    /**
     * Detaches the adapter from the old RecyclerView before dropping the reference, because the
     * adapter is kept and reused on the next view.
     */
    private void resetView() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (refreshLayout != null) {
            refreshLayout = null;
        }
    }

    /**
     * CloseFraLikeMeData also calls this on a failed request, with the list loaded so far. The
     * adapter and empty panel therefore still update after a failure.
     */
    private void initDataCallback() {
        if (dataCallback == null) {
            dataCallback = relationList -> {
                try {
                    if (relationList == null) {
                        LogUtil.logLogic(TAG + "获取的信息回调：relationList==null");
                    } else {
                        LogUtil.logLogic(TAG + "获取的信息回调：" + relationList.size());
                    }
                    initAdapter(relationList);
                    refreshView(relationList);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            };
        }
        CloseFraLikeMeData.getInstance().setDataCallback(dataCallback);
    }

    /**
     * A later list is not passed to the adapter. New items show up because the data class appends
     * to the list object the adapter was built with.
     */
    private void initAdapter(List<Relation> list) {
        if (adapter == null) {
            adapter = new CloseFriendsAdapter2(list);
            adapter.setHasStableIds(true);
            if (null != recyclerView) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * The empty panel is toggled through CloseFraFriendManager, which takes a Relation list. An
     * empty list makes the panel visible. Off the UI thread the work is posted to
     * ZyBaseAgent.HANDLER, and getView() is read when it runs.
     */
    private void refreshView(List<Relation> list) {
        if (AppUtils.isUiThread()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                CloseFraFriendManager.getInstance().updateEmpty(getView(),list);

            }
        } else {
            ZyBaseAgent.HANDLER.post(() -> {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    CloseFraFriendManager.getInstance().updateEmpty(getView(),list);
                }
            });
        }
    }

}
