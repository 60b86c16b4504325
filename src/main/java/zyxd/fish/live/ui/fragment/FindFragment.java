/*
 * Shows a paged list of online users in a pull-to-refresh RecyclerView with a banner on top, and
 * plays at most one visible profile video when scrolling stops. Startup loads banners first; their
 * callback then either uses a preloaded response or requests page one, and every response goes
 * through initOnLineUserData, which merges the page into the shared onlineUsers list.
 * updateOnlineUser then advances currentPage and binds the boy or girl adapter depending on the
 * cached sex. Pull-down, load-more, the refresh icon, the reload button, the adapter preload
 * callback and an EventBus event all go through requestOnLineUser. That method drops any request
 * made within 3 seconds of one still pending.
 */
package zyxd.fish.live.ui.fragment;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.RequestOnlineUserBean;
import com.callenia.baselibrary.bean.RespondOnlineUserList;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.callenia.baselibrary.view.ScrollFooterView;
import com.callenia.baselibrary.view.ScrollHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.FindBoyApter;
import zyxd.fish.live.adapter.FindGirlAdapter2;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.EventCloseRecommend;
import zyxd.fish.live.manager.BannerManager;
import zyxd.fish.live.manager.MenuManager;
import zyxd.fish.live.manager.SiftDialogManager;
import zyxd.fish.live.manager.TaskManager;
import zyxd.fish.live.page.HomeManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestHomeIndexTab;
import zyxd.fish.live.request.RequestLocation;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.request.RequestOnlineOne;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.ui.view.FixedTextureVideoView;
import zyxd.fish.live.ui.view.MyImageView;
import zyxd.fish.live.ui.view.MyRoundImageView;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;

public class FindFragment extends Fragment {
    /**
     * Replaced by responseData.getD() on every page handled; load-more stops once currentPage
     * exceeds it.
     */
    private int totalPage = 20;
    /**
     * Number of the next page to request. updateOnlineUser adds one after each response is
     * handled, so once page 1 is shown this holds 2.
     */
    private int currentPage = 1;
    private RecyclerView recyclerView;
    private FindGirlAdapter2 girlAdapter;
    private FindBoyApter boysAdapter;
    private SmartRefreshLayout refreshLayout;
    private TextView clickRefreshIcon;
    private ScrollFooterView footerView;
    private ScrollHeaderView headerView;
    /**
     * Both adapters receive this list object when they are built, so the code changes it in place
     * with clear and addAll and then calls notifyDataSetChanged.
     */
    private List<OnlineUserInfo> onlineUsers = new ArrayList<>();
    /**
     * Replaced by the banner response in requestBanner. When it is non-empty, the scroll listener
     * shifts every user index down by 2 to skip the banner row.
     */
    private List<banner> mBannerList = new ArrayList<>();
    private boolean isInit;
    /**
     * Start time in milliseconds of the request in flight, or 0 when none; both request callbacks
     * reset it to 0.
     */
    private long lastLoadTime;
    /**
     * User index of the video started last; set to -1 when no visible row has a playable video.
     */
    private int playPosition = 0;
    /**
     * onlineUsers size captured by updateOnlineUser and read by updateEmptyBg; the scroll listener
     * also refreshes it before its index checks.
     */
    private int dataSize = 0;
    private boolean playingVideo = false;
    /**
     * Set by doNetWork and consumed by the first adapter binding, which schedules
     * TaskManager.updateChat once.
     */
    private boolean init = false;
    /**
     * True while the empty-list tip is shown, so the tip is hidden only on the change back to a
     * non-empty list.
     */
    private boolean showBg = false;
    private String msgBg;

    /**
     * Adapters call this to preload the next page, but only while currentPage + 1 < totalPage;
     * with currentPage 5 and totalPage 6 it does nothing, and a footer pull can still fetch page
     * 5.
     */
    private MsgCallback updateCallback = index -> {
        LogUtil.logLogic("请求在线用户 预加载：" + currentPage + " total:" + totalPage);
        if (currentPage + 1 < totalPage) {
            refreshByFooter();
        }
    };


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, and this runs each time the view
        // is created for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.home_fragment_cotainer_layout, null);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.logLogic("findFragment onCreate");
        // The loading overlay stays until the first page arrives, either from the preload branch
        // or from a request callback while currentPage is 1.
        MyLoadViewManager.getInstance().show(getActivity());
        // Runs after the view exists because initRefresh and initRecycler look up views through
        // getView().
        initView();
    }


    private void uploadLocation() {
    }


    /**
     * Builds a separate instance with "cid" in its arguments; the receiving instance is not
     * touched.
     */
    public FindFragment getFragment(int cid) {
        FindFragment myFragment = new FindFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        myFragment.setArguments(bundle);
        return myFragment;
    }


    /**
     * loadData also calls this when the list is empty. The null guards in the view setup mean a
     * second call only reloads banners and users.
     */
    private void initView() {
        AppUtil.showRewardTaskTip(getActivity());
        initUserInfo("init");      // 更新用户数据
        initRefresh();             // 初始化头部刷新
        initRecycler();            // 初始化列表
        doNetWork();               // 请求接口 初始化数据
    }


    /**
     * 初始化列表
     */
    private void initRecycler() {
        // Called before the view exists, this does nothing, and the icon and list stay unset.
        View view = getView();
        if (view == null) {
            return;
        }
        initRefreshIcon(view);
        initRecyclerView(view);
    }

    /**
     * 刷新图标
     */
    private void initRefreshIcon(View view) {
        if (clickRefreshIcon == null) {
            // A click forces a "home" request, which scrolls to the top and, when no request is
            // pending, restarts from page 1.
            clickRefreshIcon = view.findViewById(com.xld.tljy.R.id.homeClickRefresh);
            clickRefreshIcon.setOnClickListener(v -> {
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_Refresh_InHomePage");
                String msg = "请求入口home:initRefreshIcon";
                setLoginLog(msg);
                requestOnLineUser("home");
            });
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView(View view) {
        if (recyclerView == null) {
            recyclerView = view.findViewById(R.id.homeFragmentRecycler);
            // Needs recyclerView assigned first, because it adds a scroll listener to it.
            scrollListener();
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            // View.setOnScrollChangeListener exists only from API 23, so on older devices the
            // refresh icon is never shown by scrolling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setRecyclerViewOnScrollListener();
            }
        }
    }

    /**
     * Mirrors whether the refresh icon is visible, so scroll events toggle it only on a change.
     */
    private boolean refreshShow;

    /**
     * 列表滚动时显示或隐藏刷新图标
     */
    private void setRecyclerViewOnScrollListener() {
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the very top of the list, where it cannot scroll further up, the icon is
                // always hidden.
                if (!recyclerView.canScrollVertically(-1)) {
                    clickRefreshIcon.setVisibility(View.GONE);
                } else {
                    // The icon can appear only after at least two pages have been handled. A
                    // positive oldScrollY shows it and a negative one hides it.
                    if (currentPage > 2) {
                        if (oldScrollY > 0 && !refreshShow) {
                            refreshShow = true;
                            clickRefreshIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    if (oldScrollY < 0 && refreshShow) {
                        refreshShow = false;
                        clickRefreshIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initRefresh() {
        View view = getView();
        if (view == null) {
            return;
        }
        if (refreshLayout == null) {
            refreshLayout = view.findViewById(R.id.homeFragmentRefresh); //下拉刷新控件
            // Pull-down restarts paging and load-more fetches the next page; both end in
            // requestOnLineUser.
            refreshLayout.setOnRefreshListener(refreshLayout -> refreshByHeader());
            refreshLayout.setOnLoadMoreListener(refreshLayout -> refreshByFooter());
        }
        if (footerView == null) {
            footerView = new ScrollFooterView(getContext());
            refreshLayout.setRefreshFooter(footerView);
        }
        if (headerView == null) {
            headerView = new ScrollHeaderView(getContext());
            // Header spans the full width and is 150 pixels tall.
            refreshLayout.setRefreshHeader(headerView, RecyclerView.LayoutParams.MATCH_PARENT, 150);
        }
    }


    /**
     * 调用该页所有的接口
     */
    private void doNetWork() {
        // Set before any data arrives, so the first adapter binding schedules the delayed chat
        // update.
        init = true;
        // Users are loaded only from the banner callback, so the adapters are built with the
        // banner list already filled.
        requestBanner(); //Banner
        uploadLocation();
    }

    private void setNoMore(Boolean state) {
        if(footerView != null){
            footerView.setNoMore(state);
        }
    }

    private void refreshByHeader() {
        // While a request is pending the page is not reset; updateByOnRefresh is then dropped by
        // the throttle, and the pending request's page stands.
        if (!isLoading())
            currentPage = 1;
        // Stops the cached video before the list is reloaded, so no stale video keeps playing over
        // replaced rows.
        closeVideo();

        if (girlAdapter != null) { //关闭播放的视频
            girlAdapter.closeVideo();
        }

        updateByOnRefresh();   // 请求在线用户
        // The header closes after 1 second, whatever the request's outcome.
        refreshLayout.finishRefresh(1000);
    }

    private void refreshByFooter() {
        // The footer animation ends after 500 ms, independent of the request.
        refreshLayout.finishLoadMore(500);
        // currentPage already names the next page. With totalPage 3, handling page 3 sets it to 4,
        // and 4 > 3 switches the footer to "no more".
        if (currentPage <= totalPage) {
            setNoMore(false);
            requestOnLineUser("onLoadMore");
        } else {
            setNoMore(true);
            String msg = "已经拉取到最后一页，currentPage:" + currentPage + " totalPage:" + totalPage;
            setLoginLog(msg);
        }
    }

    private void setLoginLog(String msg) {
        LogUtil.logLogic("setLoginLog--热门：" + msg);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // 列表下拉刷新
    private void updateByOnRefresh() {
        requestOnLineUser("onRefresh");
    }

    /**
     * 滚动置顶
     */
    private void scrollToTop(String tabIdCid) {
        // Only these triggers jump to the top. "onLoadMore", "onRefresh", "init" and
        // "AutoLoadNext" keep the scroll position.
        if ("home".equals(tabIdCid) || "sift".equals(tabIdCid) || "updateRecommend".equals(tabIdCid)) {
            if (!isLoading())
                currentPage = 1;
            if (recyclerView != null && refreshLayout != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    private boolean isLoading() {
        // Integer division in seconds: 2999 ms elapsed gives 2 and counts as loading, 3000 ms
        // gives 3 and does not. A value of 0 means no request is pending.
        return lastLoadTime > 0 && (System.currentTimeMillis() - lastLoadTime) / 1000 < 3;
    }

    /**
     * 请求在线用户
     */
    public void requestOnLineUser(String tabIdCid) {
        // This runs before the throttle check, so a "home", "sift" or "updateRecommend" call
        // scrolls up even when the request is then dropped; currentPage is reset to 1 only when
        // no request is pending.
        scrollToTop(tabIdCid);

        if (isLoading()) {
            String msg = "正在加载中";
            setLoginLog(msg);
            return;
        }

        // Stamped before sending, so other triggers within 3 seconds are dropped until a callback
        // clears it.
        lastLoadTime = System.currentTimeMillis();
        setLoginLog("发起请求加载：" + tabIdCid + " currentPage:" + currentPage +
                " totalPage:" + totalPage + " tabId: 1");
        // Filter ids from the sift dialog for tab 1, matching the tab value 1 passed in the
        // request bean.
        List<Integer> userIds = SiftDialogManager.getResultIdList(1);
        // Only sift and init requests ask the server to reset.
        boolean reset = ("sift").equals(tabIdCid) || ("init").equals(tabIdCid);
        RequestOnlineUserBean requestOnlineUserBean = new RequestOnlineUserBean(CacheData.INSTANCE.getMUserId(), 1, currentPage, userIds, reset);
        RequestManager.requestLineUser(getActivity(), requestOnlineUserBean, null, new RequestBack() {
            @Override
            public void onFail(String msg, int flag, int dataNull) {
                super.onFail(msg, flag, dataNull);
                // The overlay shown in onViewCreated belongs to the first page, so later pages
                // leave it alone.
                if (currentPage == 1) {
                    MyLoadViewManager.getInstance().close();
                }
                // Cleared on failure as well, so the reload button can retry at once instead of
                // waiting out the 3 seconds.
                lastLoadTime = 0;
                AppUtil.showToast(getActivity(), msg);
                setLoginLog("加载失败：" + tabIdCid);
                initUserInfo(tabIdCid);
                // Shows the reload panel, whose button issues a "home" request.
                initReloadView(1);
            }

            @Override
            public void onSuccess(Object data, String msg, int flag, int dataNull) {
                super.onSuccess(data, msg, flag, dataNull);
                if (currentPage == 1) {
                    MyLoadViewManager.getInstance().close();
                }
                lastLoadTime = 0;
                initReloadView(0); //正常 关闭界面
                setLoginLog("加载成功：" + tabIdCid + " currentPage:" + currentPage + " totalPage:" + totalPage);
                doSuccessLogin(data, tabIdCid);
            }
        });

    }

    private void doSuccessLogin(Object data, String tabIdCid) {
        // 防止数据庞大，重置图片缓存
        int cachePage = 10;
        // Image cache is cleared on page 1 and on every 10th page (10, 20, 30 …) to keep memory
        // bounded across long scrolling.
        if (currentPage == 1 || currentPage % cachePage == 0) {
            GlideUtil.clear(getContext());
        }

        RespondOnlineUserList responseData = (RespondOnlineUserList) data;
        // Runs before the list update because it reads currentPage, which the list update then
        // increments.
        updateActivityData(responseData); //判断活动提示认证弹框，是否提示问候
        initOnLineUserData(responseData); //加载数据
        initUserInfo(tabIdCid);           //更新个人信息
        HomeManager.getInstance().init(getActivity(), responseData);
    }


    // 活动提示判断
    private void updateActivityData(RespondOnlineUserList responseData) {
        // Only when the cached sex is 0. The greeting and online-notify settings are applied only
        // for the first page.
        if (CacheData.INSTANCE.getMSex() == 0) {
            boolean status = responseData.getF();//判断是否弹认证弹框
            LogUtil.d("认证--cityFragment-是否弹认证弹框-" + status);
            AppUtil.updateIsVerifyGirl(getActivity(), status);
            if(currentPage == 1){
                AppUtil.updateSayHello(getActivity(), responseData.getE()); //设置问候列表中的问候语
            //上线通知提示
                AppUtil.updateOnlineNotifyGirl(getActivity(),responseData.getG());
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 更新用户的信息
     */
    private void initUserInfo(String cid) {
        if (("home").equals(cid) || ("init").equals(cid)) {
            MenuManager.requestUserInfo(getActivity(), "--findFragment--", null);
        }
    }

    private void requestBanner() {
        currentPage = 1;
        BannerManager.getInstance().getBannerList(getActivity(), data -> {
            if (data != null && (data instanceof bannerList)) {
                mBannerList = ((bannerList) data).getF();
            }
            // 初次进入HomeActivity会读取首页在线用户预加载数据
            initOnLineUserData();
        });
    }


    private void initOnLineUserData() {
        // A response preloaded before this screen opened. It is used once and then cleared at the
        // end of initOnLineUserData.
        RespondOnlineUserList responseData = RequestOnlineOne.getInstance().getData(); // 返回预加载数据
        if (responseData != null) {
            // Preloaded data counts as page 1.
            currentPage = 1;
            setLoginLog("加载预加载数据");
            // No request callback will close the overlay on this path, so it is closed here.
            MyLoadViewManager.getInstance().close();
            initOnLineUserData(responseData);
        } else {
            setLoginLog("请求加载数据");
            requestOnLineUser("init");
        }
    }

    /**
     * 在线用户
     */
    private void initOnLineUserData(RespondOnlineUserList responseData) {
        totalPage = responseData.getD();
        List<OnlineUserInfo> onlineUserInfoList = responseData.getA(); //新一页数据
        if (onlineUsers == null) {
            onlineUsers = new ArrayList<>();
        }
        // Empty page: the list is cleared only for page 1 when it still holds users, and the
        // adapter is refreshed only in that case so old rows disappear. currentPage still advances
        // in both cases.
        if (onlineUserInfoList.size() == 0) {
            setLoginLog("当前没有在线的用户");
            boolean clearList = currentPage == 1 && onlineUsers.size() > 0;
            if (clearList) {
                onlineUsers.clear();
            }
            updateOnlineUser(clearList);
            return;
        }

        // 第一页数据
        if (currentPage == 1) {
            // Page 1 replaces the whole list and resets a DataUtil user set before the rows are
            // added.
            onlineUsers.clear();
            DataUtil.clearUserSet1();
            // With recommendations closed, only the users returned by DataUtil.randomUserData are
            // added, not the raw page.
            if (DataUtil.isCloseRecommend()) {//关闭推荐
                List<OnlineUserInfo> messageUsers = DataUtil.randomUserData(responseData.getA());
                if (messageUsers.size() > 0) {
                    onlineUsers.addAll(messageUsers);
                }
            } else {
                onlineUsers.addAll(responseData.getA());
            }
        }
        if (currentPage > 1) { //切换到下一页
            // Later pages are filtered by checkUserState1; a null or empty result adds nothing.
            List<OnlineUserInfo> onlineUserInfoIndexList = DataUtil.checkUserState1(onlineUserInfoList); //检测数据
            if (onlineUserInfoIndexList != null && onlineUserInfoIndexList.size() != 0) {
                onlineUsers.addAll(onlineUserInfoIndexList);
            } else {
                // Example: currentPage 4, totalPage 6, filtered page empty.
                // updateOnlineUser(false) moves to page 5 and requests it at once; the success
                // callback has already cleared lastLoadTime, so the throttle lets it through.
                if (currentPage < totalPage) {
                    setLoginLog("无用户,自动加载下一页");
                    // Advances the page and updates the empty tip without touching the adapter.
                    updateOnlineUser(false); //只是判断不显示列表
                    requestOnLineUser("AutoLoadNext");
                    return;
                }
            }
        }
        // The adapter is refreshed only when there is something to show.
        if (onlineUsers.size() == 0) {
            updateOnlineUser(false);
        } else {
            updateOnlineUser(true);
        }
        // Clearing the preload makes later calls to initOnLineUserData() request fresh data
        // instead of reusing it.
        RequestOnlineOne.getInstance().clearData();
    }


    private void updateOnlineUser(boolean state) {

        // Incremented for every handled response, empty or not, so the next request asks for the
        // following page.
        currentPage++; //请求页面自增定义
        if (onlineUsers == null) {
            onlineUsers = new ArrayList<>();
        }
        dataSize =onlineUsers.size();

        // Uses the dataSize captured just above, so it has to run after that assignment.
        updateEmptyBg(); // 用户容错背景显示或隐藏


        if (!state) {
            return;
        }

        int SEX = CacheData.INSTANCE.getMSex();

        // Sex 0 gets the boy adapter; any other value gets the girl adapter, which the
        // video-playing scroll listener relies on.
        if (SEX == 0) {
            doBoyAdapter();
        } else {
            //加载列表数据
            doGirlAdapter();
        }
    }

    private void updateEmptyBg() {
        View view = getView();
        if(view == null){
            return;
        }
        // The tip text is built from tab titles; when title 2 is empty, title 4 takes its place.
        if (dataSize == 0) {
            showBg = true;
            TextView tipText = view.findViewById(com.xld.tljy.R.id.close_text_tip);
            String top1 = RequestHomeIndexTab.getInstance().getTitle(1);
            String top2 = RequestHomeIndexTab.getInstance().getTitle(2);
            if (TextUtils.isEmpty(top2)) {
                top2 = RequestHomeIndexTab.getInstance().getTitle(4);
            }
            if (CacheData.INSTANCE.getMSex() == 1) {
                msgBg = "还没有找到" + top1 + "的女嘉宾哦，先看看" + top2 + "吧~";
            } else {
                msgBg = "还没有找到" + top1 + "的男嘉宾哦，先看看" + top2 + "吧~";
            }
            tipText.setText(msgBg);
            ImageView closeImg = view.findViewById(com.xld.tljy.R.id.close_img_null);
            closeImg.setImageResource(R.mipmap.no_location_bg_one);
            LinearLayout bg = view.findViewById(com.xld.tljy.R.id.close_text_tiplin);
            bg.setVisibility(View.VISIBLE);
        } else {
            // Looks up and hides the tip only when it was shown before.
            if (showBg) {
                showBg = false;
                LinearLayout bg = view.findViewById(com.xld.tljy.R.id.close_text_tiplin);
                bg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user profile is refreshed on every resume.
        initUserInfo("init");
        // Casts the host to HomeActivity, so the fragment must be hosted there or this throws
        // ClassCastException.
        ZyBaseAgent.cacheActivity((HomeActivity) getActivity()); //缓存当前页面
        // Local variable that shadows the dataSize field.
        int dataSize = 0;
        if (onlineUsers != null) {
            dataSize = onlineUsers.size();
        }

        // An empty or single-user list is reloaded on resume.
        if (dataSize <= 1) {
            loadData();
        }

        LogUtil.d("tab2 onResume");

        if (girlAdapter != null) {
            girlAdapter.updateFollowView(Constants.personalAccost);
        }
    }

    /**
     * 加载列表信息
     */
    public void loadData() {
        // The size is read before the async location request, and the callback branches on that
        // captured value, not the current one.
        if(onlineUsers != null){
            int size = onlineUsers.size();
            if (size <= 1) {
                Application ctx = ZyBaseAgent.getApplication();
                if (ctx == null) {
                    return;
                }
                RequestLocation.getInstance().request(ctx, CacheData.INSTANCE.getMUserId(), result -> {
                    // Empty list: full initView, reloading banners and then users. One user: only
                    // a "home" request.
                    if (size == 0) {
                        initView();
                    } else {
                        String msg = "请求入口home:loadData";
                        setLoginLog(msg);
                        requestOnLineUser("home");
                    }
                });
            }
        }
    }

    /**
     * 初始化适配器
     */
    private void doBoyAdapter() {
        // Built once around the shared list; later calls only notify the change.
        if (boysAdapter == null) {
            boysAdapter = new FindBoyApter(onlineUsers, 2, mBannerList, updateCallback); //初次加载
            if (recyclerView != null) {
                recyclerView.setAdapter(boysAdapter);
            }
        }
        boysAdapter.notifyDataSetChanged();

        if (init) {
            init = false;
            // getActivity() is read when the task runs, 2 seconds later, not when it is posted.
            ZyBaseAgent.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TaskManager.updateChat(getActivity());
                }
            }, 2000);

        }


    }

    private void doGirlAdapter() {
        if (girlAdapter == null) {
            girlAdapter = new FindGirlAdapter2(onlineUsers, mBannerList, updateCallback);
            if (recyclerView != null) {
                recyclerView.setAdapter(girlAdapter);
            }
        }
        girlAdapter.notifyDataSetChanged();
        if (init) {
            init = false;
            ZyBaseAgent.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TaskManager.updateChat(getActivity());
                }
            }, 2000);

        }

    }

    /**
     * Holds the playing video and its cover image through weak references, so closeVideo can stop
     * them later without keeping views alive.
     */
    private void cacheVideo(FixedTextureVideoView video, MyRoundImageView iv) {
        LogUtil.d("视频状态：缓存标记视频");
        if (videoRef != null) {
            videoRef.clear();
            videoRef = null;
        }
        videoRef = new WeakReference<>(video);
        if (ivRef != null) {
            ivRef.clear();
            ivRef = null;
        }
        ivRef = new WeakReference<>(iv);
    }

    private WeakReference<MyRoundImageView> ivRef;
    private WeakReference<FixedTextureVideoView> videoRef;

    private MyRoundImageView getIvPage() {
        if (ivRef != null) {
            return ivRef.get();
        }
        return null;
    }

    private FixedTextureVideoView getVideo() {
        if (videoRef != null) {
            return videoRef.get();
        }
        return null;
    }

    /**
     * Pauses, hides and stops the cached video and drops its reference, then shows the cached
     * cover image again; ivRef itself is kept.
     */
    private void closeVideo() {
        LogUtil.d("视频状态：清理缓存的视频");
        FixedTextureVideoView video = getVideo();
        if (video != null) {
            if (video.isPlaying()) {
                video.pause();
            }
            video.setVisibility(View.GONE);
            video.stopPlayback();
            if (videoRef != null) {
                videoRef.clear();
                videoRef = null;
            }
        }
        MyRoundImageView roundImageView = getIvPage();
        if (roundImageView != null) {
            roundImageView.setVisibility(View.VISIBLE);
        }
    }

    private void scrollListener() {
        // The listener is attached only for sex values other than 0, the same case in which
        // doGirlAdapter binds girlAdapter, which is used below to play.
        if (CacheData.INSTANCE.getMSex() == 0) { //女神
            return;
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int firstVisibleItem;
                // Videos are only re-evaluated when scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //滑动停止
                    boolean hasBanner = false;
                    if (manager instanceof LinearLayoutManager) {
                        LinearLayoutManager manager1 = (LinearLayoutManager) manager;
                        int last = manager1.findLastVisibleItemPosition();
                        firstVisibleItem = manager1.findFirstVisibleItemPosition();
                        LogUtil.d("当前可见项目:" + firstVisibleItem + " " + last);
                        // 第一个可见页面无非3种状态 banner/一人/两人
                        int count = last - firstVisibleItem;
                        if (mBannerList != null && mBannerList.size() > 0) {
                            hasBanner = true;
                        }
                        boolean hasPlay = false;
                        int cPos = 0;
                        for (int i = 0; i <= count; i++) {
                            firstVisibleItem++;
                            cPos = firstVisibleItem;
                            ViewGroup group = (ViewGroup) manager1.getChildAt(i);
                            if (group == null) {
                                continue;
                            }
                            MyRoundImageView iv1 = group.findViewById(R.id.homeGirlsIvOne);
                            // Rows without the first image view, such as the banner row, are
                            // skipped.
                            if (iv1 == null) {
                                continue;
                            }
                            // Top offset is the status bar height plus 54 dp for the list title.
                            int inY = AppUtil.getStatusBarHeight(ZyBaseAgent.getActivity()) + AppUtils.dip2px(54);//状态栏高度加列表标题高度
                            int[] position = new int[2];
                            iv1.getLocationOnScreen(position);
                            // The image's vertical position relative to the area below that
                            // offset.
                            int leftY = position[1] - inY;
                            // 自定义显示范围
                            int outTop = AppUtil.getHomeTopOutY(iv1);  //顶部区域
                            int itemPosition = cPos - 1;

                            // Each row shows two users: row r holds users 2r and 2r + 1. With a
                            // banner, both are shifted down by 2, so row 1 maps to users 0 and 1
                            // and the banner row gives -2 and -1, which the range check rejects.
                            int index1 = itemPosition * (2);

                            int index2 = index1 + 1;

                            if (hasBanner) {
                                index1 = index1 - 2;
                                index2 = index2 - 2;
                            }

                            if (onlineUsers != null) {
                                dataSize = onlineUsers.size();
                            }

                            // 1 plays the row's first slot and 2 its second.
                            byte flag = 1;
                            String videoUrl = null;
                            long userId = 0;
                            LogUtil.d("当前可见项目:" + dataSize + " indexOne:" + index1 + " indexTwo:" + index2);
                            // The first user's video is preferred. If it is empty, the second
                            // user's is tried when in range, and the row is skipped when both are
                            // empty. If the second index is out of range, videoUrl stays empty and
                            // the check below skips the row.
                            if (index1 >= 0 && index1 < dataSize && onlineUsers != null) {
                                OnlineUserInfo info = onlineUsers.get(index1);
                                userId = info.getA();
                                videoUrl = info.getQ();
                                if (TextUtils.isEmpty(videoUrl)) {
                                    if (index2 < dataSize) {
                                        info = onlineUsers.get(index2);
                                        userId = info.getA();
                                        videoUrl = info.getQ();
                                        if (TextUtils.isEmpty(videoUrl)) {
                                            continue;
                                        }
                                        flag = 2;// 播放第二个
                                    }
                                }
                            }

                            // The literal text "null" is also treated as no video.
                            if (!TextUtils.isEmpty(videoUrl) && !"null".equals(videoUrl)) {
                                FixedTextureVideoView video = group.findViewById(R.id.homeGirlsVideoOne);
                                int indexV = index1;
                                if (flag == 2) { // 播放第二个索引位置
                                    video = group.findViewById(R.id.homeGirlsVideoTwo);
                                    iv1 = group.findViewById(R.id.homeGirlsIvTwo);
                                    indexV = index2;
                                }
                                LogUtil.d("视频状态:正在校验第" + indexV + "项，正在播放第：" + playPosition + "项");
                                int outBottom = AppUtil.getHomeBottomOutY(iv1); //底部区域

                                if (video != null) {
                                    LogUtil.d("视频状态：currentPosition:" + cPos + " locationY:" + leftY + " outTop:" + outTop + " outBottom: outY:" + outBottom);
                                    // Rows above outTop or below outBottom get their video stopped
                                    // and cover shown; only rows between the two can play.
                                    if (leftY < outTop) { //挡住头部区域  leftY < outTop
                                        LogUtil.d("视频状态:视频1/2滑出顶部");
                                        if (video.isPlaying()) { //如果正在播放中关闭
                                            video.pause();
                                            video.stopPlayback();
                                        }
                                        video.setVisibility(View.GONE);
                                        iv1.setVisibility(View.VISIBLE);
                                    } else if (leftY > outBottom) { // 被底部挡住 leftY > outY
                                        LogUtil.d("视频状态:视频1/2滑出底部");
                                        if (video.isPlaying()) { //如果正在播放中关闭
                                            video.pause();
                                            video.stopPlayback();
                                        }
                                        video.setVisibility(View.GONE);
                                        iv1.setVisibility(View.VISIBLE);
                                    } else {
                                        // 已有视频在播放，停止其余视频
                                        if (hasPlay) {
                                            if (video.isPlaying()) {
                                                video.pause();
                                            }
                                            video.stopPlayback();
                                            video.setVisibility(View.GONE);
                                            iv1.setVisibility(View.VISIBLE);
                                        } else {
                                            // A video already playing is left alone. Otherwise the
                                            // previous video is closed, this one is cached, and
                                            // playback starts through girlAdapter.
                                            if (video.isPlaying()) {
                                                LogUtil.d("视频状态:正在播放视频:" + playPosition);
                                            } else {
                                                LogUtil.d("视频状态:开始加载播放视频");
                                                closeVideo(); // 关闭上一次视频
                                                cacheVideo(video, iv1);
                                                playPosition = indexV;
                                                video.setVisibility(View.VISIBLE);
                                                MyRoundImageView finalIv = iv1;
                                                girlAdapter.playVideo2(video, videoUrl, new MsgCallback() {
                                                    @Override
                                                    public void onUpdate(int index) {
                                                        // The cover is hidden only when playback starts, so
                                                        // the image covers the loading gap.
                                                        finalIv.setVisibility(View.GONE); // 视频开始播放后再隐藏封面
                                                    }
                                                }, userId);
                                            }
                                            // Set even when the video was already playing, so
                                            // later rows in the pass are stopped.
                                            hasPlay = true;
                                        }
                                    }
                                }
                            }
                        }

                        // No row qualified, so the cached video is stopped and playPosition marks
                        // that nothing plays.
                        if (!hasPlay) {
                            LogUtil.d("视频状态：当前可见页面没有视频");
                            playPosition = -1;
                            closeVideo();
                        }

                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    private void resetIvVideo(FixedTextureVideoView video, MyImageView imageView) {
        if (video.isPlaying()) {//如果正在播放中关闭
            video.pause();
            video.stopPlayback();
        }
        video.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示点击重新加载页面
     *
     * @param s=1 显示  0=关闭
     */
    private void initReloadView(int s) {
        View view = getView();
        if(view == null){
            return;
        }
        // s == 1 shows the reload panel; any other value hides it.
        final LinearLayout activity_reload_ll = view.findViewById(R.id.activity_reload_ll);
        if (s == 1) {  //网络请求失败
            activity_reload_ll.setVisibility(View.VISIBLE);
            // A new click listener is attached each time the panel is shown, replacing the earlier
            // one.
            view.findViewById(R.id.reload_text).setOnClickListener(v -> {
                LogUtil.logWendy("加载数据失败重新加载 UI 点击事件--");
                requestOnLineUser("home");
            });
        } else {
            activity_reload_ll.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventCloseRecommend(EventCloseRecommend event) {
        // Closing recommendations reloads as "updateRecommend", which scrolls to the top and, when
        // idle, restarts from page 1.
        requestOnLineUser("updateRecommend");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);

        LogUtil.d("销毁homeActivity:findFragment");
        // Resets paging and video state. The user and banner lists are cleared in place rather
        // than replaced, so any adapter still holding them sees them empty.
        isInit = true;
        totalPage = 0;
        currentPage = 1;
        if (recyclerView != null) recyclerView = null;
        if (girlAdapter != null) girlAdapter = null;
        if (boysAdapter != null) boysAdapter = null;
        if (clickRefreshIcon != null) clickRefreshIcon = null;
        if (refreshLayout != null) refreshLayout = null;
        if (onlineUsers != null) onlineUsers.clear();
        if (mBannerList != null) mBannerList.clear();
        playPosition = 0;
        playingVideo = false;
        if (ivRef != null) {
            ivRef.clear();
            ivRef = null;
        }
        if (videoRef != null) {
            videoRef.clear();
            videoRef = null;
        }
        refreshShow = false;
        init = false;
        showBg = false;
    }


}
