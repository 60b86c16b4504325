/*
 * Fragment that shows the intimate-friend list in a RecyclerView inside a pull-to-refresh layout.
 * View creation registers a callback with NewHoneyFriendManager, and each resume asks that manager
 * for data. Each delivered HoneyBean list creates the adapter once and attaches it, then notifies
 * the adapter on the UI thread and has CloseFraHoneyManager show or hide the empty panel.
 * resetView and initView clear the view references and look them up again, so a recreated view is
 * bound afresh.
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

import com.callenia.baselibrary.manager.MyLinearLayoutManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.conversation.HoneyBean;
import com.tencent.imsdk.conversation.NewHoneyFriendManager;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.CloseFriendsAdapter;
import zyxd.fish.live.callback.CallbackRelations;

/**
 * 消息-亲密好友Fragment
 */
public class CloseFraHoney extends Fragment {

    private static final String TAG = "CloseFraHoney_";
    /**
     * recyclerView and refreshLayout are bound in initView and cleared in resetView. initView
     * binds again whenever either one is null.
     */
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Built from the first delivered list and kept across later callbacks and view recreation.
     * Later lists go to updateEmpty but are never handed to the adapter.
     */
    private CloseFriendsAdapter adapter;
    /**
     * Created once and registered again each time initDataCallback runs.
     */
    private CallbackRelations dataCallback;

    /**
     * Returns a new fragment with cid stored under "cid". It does not read or change the instance
     * it is called on.
     */
    public CloseFraHoney getFragment(int cid) {

        CloseFraHoney fragment = new CloseFraHoney();
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logLogic(TAG + "onCreate");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Drops references to any earlier view. Without this, initView would see non-null fields
        // and skip binding the new view.
        resetView();
        LogUtil.logLogic(TAG + "onViewCreated");
        Constants.showAppPush = true;
        CloseFraHoneyManager.getInstance().clickChat(view);
        CloseFraHoneyManager.getInstance().loadEmptyDesc(view);
        initView(view);
        // Registered after initView, so a delivered list finds recyclerView already bound for
        // initAdapter to attach to.
        initDataCallback();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.logLogic(TAG + "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.close_fra_honey_layout, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logLogic(TAG + "onResume");
        Constants.showAppPush = true;
        // On the first resume the view is already bound and initView changes nothing. The data
        // request that follows runs on every resume.
        initView(getView());
        // 请求数据
        NewHoneyFriendManager.requestData();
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
     * Binds views only when either reference is null. A null rootView is just logged.
     */
    private void initView(View rootView) {
        // 如果已经初始化就不初始化
        if (rootView == null) {
            LogUtil.logLogic(TAG + "initView null");
            return;
        }
        if (refreshLayout == null || recyclerView == null) {
            resetView();
            LogUtil.logLogic(TAG + "initView refreshLayout");
            recyclerView = rootView.findViewById(R.id.closeFraRecyclerView);
            refreshLayout = rootView.findViewById(R.id.closeFraRefreshLayout);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);
            RecyclerView.ItemAnimator ia = recyclerView.getItemAnimator();
            if (ia != null) {
                ((DefaultItemAnimator) ia).setSupportsChangeAnimations(false);
            }
            // The header closes 1000 ms after the pull, whatever the request result. onResume is
            // then called directly, and it requests the data again.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    refreshLayout.finishRefresh(1000);
                    onResume();
                }
            });
            recyclerView.setItemAnimator(null);
            // The layout manager takes the activity from ZyBaseAgent, not the fragment's own
            // context.
            recyclerView.setLayoutManager(new MyLinearLayoutManager(ZyBaseAgent.getActivity(), RecyclerView.VERTICAL, false));
        }
    }

    /**
     * The adapter outlives each view. It is detached from the old RecyclerView before the
     * reference is dropped, so the old view stops observing it.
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
     * The lambda catches and prints any exception, so a failing delivery does not reach
     * NewHoneyFriendManager.
     */
    private void initDataCallback() {
        if (dataCallback == null) {
            dataCallback = honeyBeans -> {
                try {
                    if (honeyBeans!=null) {
                        LogUtil.logLogic(TAG + "刷新 dataCallback:" + honeyBeans.size());
                    } else {
                        LogUtil.logLogic(TAG + "刷新 dataCallback");
                    }
                    initAdapter(honeyBeans);
                    refreshView(honeyBeans);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            };
        }
        NewHoneyFriendManager.setCallbackRelations(dataCallback);
    }

    /**
     * The identity check reattaches the kept adapter when recyclerView is a newly bound view that
     * has no adapter, or a different one.
     */
    private void initAdapter(List<HoneyBean> list) {
        if (adapter == null) {
            LogUtil.logLogic(TAG + "init adapter");
            adapter = new CloseFriendsAdapter(list);
            adapter.setHasStableIds(true);
        }
        if (null != recyclerView && recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * On the UI thread the work runs at once. Otherwise the same work is posted to
     * ZyBaseAgent.HANDLER, and getView() is read when it runs, so a view gone by then makes
     * updateEmpty return without change.
     */
    private void refreshView(List<HoneyBean> list) {
        if (AppUtils.isUiThread()) {
            if (adapter != null) {
                LogUtil.logLogic(TAG + "refresh view 1");
                adapter.notifyDataSetChanged();
                CloseFraHoneyManager.getInstance().updateEmpty(getView(),list);

            }
        } else {
            ZyBaseAgent.HANDLER.post(() -> {
                if (adapter != null) {
                    LogUtil.logLogic(TAG + "refresh view 2");
                    adapter.notifyDataSetChanged();
                    CloseFraHoneyManager.getInstance().updateEmpty(getView(),list);
                }
            });
        }
    }

}
