/*
 * Shows a paged list of online users with pull-to-refresh, load-more, a tap-to-refresh icon and a
 * reload panel. After the view is created, initView wires the refresh layout and RecyclerView and
 * fetches banners. When banners arrive, a cached first page from RequestOnlineTwo is used if
 * present; otherwise page 1 is requested. Each response goes through initOnLineUserData, which
 * replaces or extends the shared onlineUsers list, and then through updateOnlineUser, which
 * advances currentPage and refreshes one of two adapters chosen by the cached sex value.
 * lastLoadTime acts as a three-second guard against overlapping requests. When the cached sex is
 * not 0, a scroll-idle listener plays at most one visible video, tracked through weak references.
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

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.FindBoyApter;
import zyxd.fish.live.adapter.NearAdapter2;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.BannerManager;
import zyxd.fish.live.manager.MenuManager;
import zyxd.fish.live.manager.TaskManager;
import zyxd.fish.live.page.HomeManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestHomeIndexTab;
import zyxd.fish.live.request.RequestLocation;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.request.RequestOnlineTwo;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.ui.view.FixedTextureVideoView;
import zyxd.fish.live.ui.view.MyRoundImageView;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;

/**
 * List contents, paging counters and video state live in fields, so every request callback and
 * listener reads and changes the same values.
 */
public class CityFragment extends Fragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ScrollHeaderView headerView;
    private NearAdapter2 nearAdapter;
    private TextView clickRefreshIcon;
    /**
     * Set when the scroll listener shows the refresh icon, so the icon is toggled once per scroll
     * direction rather than on every scroll event.
     */
    private boolean refreshShow;
    /**
     * Placeholder until the first response overwrites it with getTotalPage; onDestroy sets it to
     * 0, after which refreshByFooter stops requesting.
     */
    private int totalPage = 20;
    /**
     * The next page to request, not the last page loaded: updateOnlineUser increments it after
     * each handled response, so once page 1 is shown it holds 2.
     */
    private int currentPage = 1;
    /**
     * showBg records whether the empty tip is visible, so updateEmptyBg hides it only once when
     * data returns.
     */
    private boolean showBg = false;
    private String msgBg;
    /**
     * Sent with every user request and used to look up the empty-tip title; initTabId changes it
     * to 4 when the cached sex is 0.
     */
    private int tabId = 2;
    private ScrollFooterView footerView;
    /**
     * Copy of onlineUsers.size() from the last update; the scroll listener refreshes it before
     * bounds-checking positions.
     */
    private int dataSize = 0;
    private FindBoyApter boysAdapter;
    /**
     * Start time in milliseconds of the pending request, or 0 when none is pending; isLoading
     * reads it and both request callbacks reset it.
     */
    private long lastLoadTime;
    /**
     * Set by doNetWork and cleared by the first adapter refresh, so the delayed
     * TaskManager.updateChat call is posted once per doNetWork.
     */
    private boolean init = false;
    /**
     * Index of the user whose video was last started, or -1 when the visible rows have none; it is
     * only written and logged.
     */
    private int playPosition = 0;
    /**
     * The playing video view and its cover image are held weakly, so closeVideo can stop the video
     * and restore the cover without keeping the views alive.
     */
    private WeakReference<FixedTextureVideoView> videoRef;
    private WeakReference<MyRoundImageView> ivRef;

    /**
     * The same list instance is handed to either adapter, so changing it and then calling
     * notifyDataSetChanged updates the UI; it is only replaced when null.
     */
    private List<OnlineUserInfo> onlineUsers = new ArrayList<>();

    /**
     * Replaced by the banner request result; a non-empty list also makes the scroll listener shift
     * user positions back by two.
     */
    private List<banner> mBannerList = new ArrayList<>();

    /**
     * Handed to both adapters; it preloads only while at least two pages remain. For example,
     * currentPage 3 with totalPage 5 gives 4 < 5, so it loads. At currentPage 4 it does nothing,
     * and the last page is left to the footer.
     */
    private MsgCallback updateCallback = msg -> {//回调更新
        LogUtil.logLogic("请求在线用户 预加载：" + currentPage + " total:" + totalPage);
        if (currentPage + 1 < totalPage) {//预加载
            refreshByFooter();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied
        // against the container.
        View view = inflater.inflate(R.layout.home_fragment_cotainer_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This overlay is closed when page 1 succeeds or fails, or when cached preload data is
        // used instead of a request.
        MyLoadViewManager.getInstance().show(getActivity());
        initView();
    }

    /**
     * Builds a separate instance that carries userId under the "cid" argument key; it does not
     * touch the receiver's own state.
     */
    public CityFragment getFragment(int userId) {
        CityFragment fragment = new CityFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("cid", userId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The tab id is set before any request, because the request sends it. Refresh and recycler
     * setup come before doNetWork so responses find their views. loadData can call this again, and
     * the null checks below keep views and listeners from being bound twice.
     */
    private void initView() {
        AppUtil.showRewardTaskTip(getActivity());
        initTabId();
        initUserInfo("init");
        initRefresh();
        initRecycler();
        doNetWork();
    }

    private void initTabId() {
        // Read from the cache each time; the value 0 selects tab 4, and any other value keeps tab
        // 2.
        int sex =  CacheData.INSTANCE.getMSex();
        if (sex == 0) {
            tabId = 4;
        }
    }

    private void initRecycler() {
        View view = getView();
        // getView is null before the view exists or after it is destroyed, so there is nothing to
        // wire.
        if (view == null)
            return;
        initRefreshIcon(view);
        initRecyclerView(view);
    }

    private void initRefreshIcon(View view) {
        // The null check stops a second listener from being bound when initView runs again.
        if (clickRefreshIcon == null) {
            clickRefreshIcon = view.findViewById(com.xld.tljy.R.id.homeClickRefresh);
            clickRefreshIcon.setOnClickListener(v -> {
                // The "home" source makes requestOnLineUser scroll to the top and, if idle,
                // restart from page 1.
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_Refresh_InHomePage");//点击刷新
                requestOnLineUser("home");
            });
        }
    }

    private void initRecyclerView(View view) {
        // The guard also keeps scrollListener from adding a second scroll listener on repeated
        // initView calls.
        if (recyclerView == null) {
            recyclerView = view.findViewById(R.id.homeFragmentRecycler);
            scrollListener();
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // View.setOnScrollChangeListener exists only from API 23, so older devices never show
            // the refresh icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setRecyclerViewOnScrollListener();
            }
        }
    }

    private void setRecyclerViewOnScrollListener() {
        //Android 6.0及以上使用setOnScrollChangeListener监听recyclerView滚动来控制滑动到顶部显示刷新图标
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // canScrollVertically(-1) is false when the list is already at its top, so the
                // icon is hidden there and nothing else is checked.
                if (!recyclerView.canScrollVertically(-1)) {
                    //滑动到顶部
                    clickRefreshIcon.setVisibility(View.GONE);
                    return;
                }
                // currentPage > 2 means at least two pages have been handled, for example pages 1
                // and 2 leave it at 3; a small list never shows the icon.
                if (currentPage > 2 && oldScrollY > 0 && !refreshShow) {
                    refreshShow = true;
                    clickRefreshIcon.setVisibility(View.VISIBLE);
                }
                // A negative oldScrollY hides the icon again and re-arms refreshShow so it can
                // reappear on a later scroll.
                if (oldScrollY < 0 && refreshShow) {
                    refreshShow = false;
                    clickRefreshIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initRefresh() {
        View view = getView();
        if (view == null)
            return;
        if (refreshLayout == null) {
            refreshLayout = view.findViewById(R.id.homeFragmentRefresh);
            // Pull-down restarts from page 1 through refreshByHeader; pull-up loads the next page
            // through refreshByFooter.
            refreshLayout.setOnRefreshListener(refreshLayout1 -> refreshByHeader());
            refreshLayout.setOnLoadMoreListener(refreshLayout1 -> refreshByFooter());
        }
        // Custom footer and header are created once and reused for later initView calls.
        if (footerView == null) {
            footerView = new ScrollFooterView(getContext());
            refreshLayout.setRefreshFooter(footerView);
        }
        if (headerView == null) {
            headerView = new ScrollHeaderView(getContext());
            refreshLayout.setRefreshHeader(headerView, -1, 150);
        }
    }

    private void doNetWork() {
        // Setting init here lets the first adapter refresh post the delayed chat update. Banners
        // are fetched first because the user list only loads from the banner callback, so banners
        // exist before an adapter is built.
        init = true;
        requestBanner();
        uploadLocation();
    }

    private void uploadLocation() {
    }

    private void setNoMore(Boolean no) {
        // The footer may not exist yet if a response arrives before initRefresh had a view.
        if (footerView != null) {
            footerView.setNoMore(no);
        }
    }

    private void refreshByHeader() {
        // The page is reset only when no request is pending; otherwise the pending request keeps
        // its page and the new one is dropped by isLoading.
        if (!isLoading())
            currentPage = 1;
        // Any cached video and the adapter's own video are stopped before the list is reloaded.
        closeVideo();
        if (nearAdapter != null) {
            nearAdapter.closeVideo();
        }
        updateByOnRefresh();
        // Ends the header animation after a fixed delay, whether or not the request has answered.
        refreshLayout.finishRefresh(1000);
    }

    private void refreshByFooter() {
        // The footer animation is ended on a timer rather than on the response.
        refreshLayout.finishLoadMore(500);
        // Loads while currentPage <= totalPage; with totalPage 5, page 5 is still requested and
        // currentPage 6 marks the end.
        if (currentPage <= totalPage) {
            setNoMore(false);
            requestOnLineUser("onLoadMore");
        } else {
            setNoMore(true);
            setLoginLog("已经拉取到最后一页，currentPage:" + currentPage + " totalPage:" + totalPage);
        }
    }

    private void setLoginLog(String log) {
        LogUtil.logLogic("setLoginLog--附近：" + log);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void updateByOnRefresh() {
        requestOnLineUser("onRefresh");
    }

    /**
     * Only the "home" source, used by the refresh icon, the reload panel and loadData, scrolls and
     * resets; other sources keep their position.
     */
    private void scrollToTop(String from) {
        if ("home".equals(from)) {//滑动到顶部
            // A manual refresh restarts from page 1, unless a request is still pending, and
            // scrolls the list back to the top.
            if (!isLoading())
                currentPage = 1;
            if (recyclerView != null && refreshLayout != null) {//滑动到顶部
                recyclerView.smoothScrollToPosition(0);//滑到0 而不是第一个
            }
        }
    }

    private boolean isLoading() {
        // Integer seconds since the request started: 2999 ms gives 2, so it is still loading, and
        // 3000 ms gives 3, so it is not. A request with no answer stops blocking after three
        // seconds.
        return lastLoadTime > 0 && (System.currentTimeMillis() - lastLoadTime) / 1000 < 3;
    }

    public void requestOnLineUser(String from) {
        // This runs before the loading check, so even a dropped request scrolls the list to the
        // top.
        scrollToTop(from);//刷新数据之前 列表滑动顶端
        if (isLoading()) {
            setLoginLog("正在加载中");
            return;
        }
        lastLoadTime = System.currentTimeMillis();//记录上次拉取时间 可以做手动刷新或者滑动刷新判断
        setLoginLog("发起请求加载：" + from + " currentPage:" + currentPage + " totalPage:" + totalPage + " tabId:" + tabId);
        // Built from the cached user id, the current tab and currentPage; the last two arguments
        // are fixed at null and false.
        RequestOnlineUserBean entity = new RequestOnlineUserBean(
                CacheData.INSTANCE.getMUserId(),
                tabId, currentPage, null, false);
        RequestManager.requestLineUser(getActivity(), entity, null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
                // Only page 1 is covered by the loading overlay; later pages show the footer
                // instead.
                if (currentPage == 1) {//加载第一页 加载动画处理
                    MyLoadViewManager.getInstance().close();
                }
                // Cleared so the reload button or the next scroll can request at once instead of
                // waiting out the three-second window.
                lastLoadTime = 0;
                AppUtil.showToast(getActivity(), msg);
                initReloadView(1);//显示重新加载
                setLoginLog("数据加载失败：" + from);
                // initUserInfo only acts for the "home" and "init" sources.
                initUserInfo(from);//检测一次用户配置信息
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                if (currentPage == 1) {
                    MyLoadViewManager.getInstance().close();
                }
                // Reset before doSuccessLogin, so the auto-load of the next page inside
                // initOnLineUserData is not blocked by isLoading.
                lastLoadTime = 0;
                initReloadView(0);//隐藏重新加载
                setLoginLog("数据加载成功：" + from);
                doSuccessLogin(data, from);
            }
        });
    }

    private void doSuccessLogin(Object data, String from) {
        // Clears Glide memory on page 1 and on every tenth page (10, 20, …), checked before
        // currentPage advances.
        if (currentPage == 1 || currentPage % 10 == 0) {//第一页 清理glide内存
            GlideUtil.clear(getContext());
        }
        RespondOnlineUserList result = (RespondOnlineUserList) data;
        // Must run before initOnLineUserData, which increments currentPage; otherwise the page-1
        // check inside would see 2.
        updateActivityData(result);//更新数据
        initOnLineUserData(result);//初始化数据并更新UI
        initUserInfo(from);//检测一次用户配置信息
        HomeManager.getInstance().init(getActivity(), result);//缓存推荐数据
    }

    private void updateActivityData(RespondOnlineUserList result) {
        // Only for cached sex 0. The verify flag is applied on every page, but sayHello and the
        // online notice are applied only on the first page.
        int sex =  CacheData.INSTANCE.getMSex();
        if (sex == 0) {
            LogUtil.d("认证--cityFragment-是否弹认证弹框-" + result.getVerify());
            AppUtil.updateIsVerifyGirl(getActivity(), result.getVerify());//认证界面切换
            if (currentPage == 1) {
                AppUtil.updateSayHello(getActivity(), result.getSayHello());
                AppUtil.updateOnlineNotifyGirl(getActivity(), result.getOnlineNotify());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initUserInfo(String from) {
        // Manual refresh ("home") and start-up ("init") re-request user info; paging sources skip
        // it.
        if ("home".equals(from) || "init".equals(from)) {//手动刷新和登录 检测一次用户配置信息
            MenuManager.requestUserInfo(getActivity(), "--cityFragment--", null);
        }
    }

    private void requestBanner() {
        // Reset here so the data handled after the banner callback counts as page 1.
        currentPage = 1;
        BannerManager.getInstance().getBannerList(getActivity(), result -> {
            // A null or unexpected result keeps the current banner list and still goes on to load
            // users, so a banner failure does not block the list.
            if (result == null || !(result instanceof bannerList)) {
                initOnLineUserData();
                return;
            }
            bannerList datas = (bannerList) result;
            mBannerList = datas.getBanners();
            initOnLineUserData();
        });
    }

    private void initOnLineUserData() {
        // Cached preload data stands in for page 1 without a network request; when no cache is
        // present, page 1 is requested as "init".
        RespondOnlineUserList result = RequestOnlineTwo.getInstance().getData();
        if (result != null) {//获取数据成功 渲染内容  预加载区域
            currentPage = 1;
            setLoginLog("加载预加载数据");
            MyLoadViewManager.getInstance().close(); //关闭加载视图
            initOnLineUserData(result);
        } else {
            setLoginLog("请求加载数据");
            requestOnLineUser("init"); //请求数据
        }
    }

    private void initOnLineUserData(RespondOnlineUserList result) {
        // Every response overwrites the page count, so the server can shrink or grow it between
        // pages.
        totalPage = result.getTotalPage();
        if (onlineUsers == null) {//初始化集合
            onlineUsers = new ArrayList<>();
        }
        List<OnlineUserInfo> templist = result.getUsers();
        // An empty page clears the list only when it is page 1 and there was data. The adapter is
        // refreshed only in that case, but currentPage still advances; for example, an empty page
        // 3 moves it to 4 with no UI refresh.
        if (templist.size() == 0) {
            setLoginLog("当前没有在线的用户");
            boolean clearList = currentPage == 1 && onlineUsers.size() > 0;
            if (clearList) {
                onlineUsers.clear();
            }
            updateOnlineUser(clearList);
            return;
        }
        // On page 1, all users are added as returned, after clearUserSet2 and before
        // checkUserState2 is called with them; its return value is not used here.
        if (currentPage == 1) {//第一页数据,刷新列表数据,校验用户封禁状态
            onlineUsers.clear();
            DataUtil.clearUserSet2();
            onlineUsers.addAll(result.getUsers());
            DataUtil.checkUserState2(result.getUsers());
        }
        if (currentPage > 1) {
            // On later pages, only the list that checkUserState2 returns is appended.
            List<OnlineUserInfo> userInfos = DataUtil.checkUserState2(templist);
            if (userInfos != null && userInfos.size() != 0) {
                onlineUsers.addAll(userInfos);
            } else {//预防封禁后 接口没及时返回数据 造成空白页面，预防式再加载下一页
                // When a later page yields nobody and pages remain, the page is advanced without a
                // UI refresh and the next page is requested right away. Past the last page it
                // falls through to a normal refresh.
                if (currentPage < totalPage) {//超过总页数 不自动加载了
                    setLoginLog("无用户,自动加载下一页");
                    updateOnlineUser(false);
                    requestOnLineUser("AutoLoadNext");//自动加载下一页
                    return;
                }
            }
        }
        // The adapter is refreshed only when there is something to show; the empty tip still
        // updates inside updateOnlineUser.
        if (onlineUsers.size() == 0) {
            updateOnlineUser(false);
        } else {
            updateOnlineUser(true);
        }
        // The consumed preload is dropped, so a later initOnLineUserData() call goes to the
        // network.
        RequestOnlineTwo.getInstance().clearData();//清空缓存数据
    }

    private void updateOnlineUser(boolean result) {
        // Advances the page on every handled response, whether or not the adapter is refreshed.
        currentPage++;
        dataSize = onlineUsers.size();
        updateEmptyBg();
        if (!result) {
            return;
        }
        int sex = CacheData.INSTANCE.getMSex();
        // Cached sex 0 gets FindBoyApter; any other value gets NearAdapter2, the adapter the video
        // scroll logic relies on.
        if (sex == 0) {
            doBoyAdapter();
        } else {
            doGirlAdapter();
        }
    }

    private void updateEmptyBg() {
        View view = getView();
        if (view == null)
            return;
        // An empty list shows a tip built from the current tab's title and the title for tab 1.
        // Non-empty data hides it only if it was shown.
        if (dataSize == 0) {
            showBg = true;
            String tabTitle = RequestHomeIndexTab.getInstance().getTitle(tabId);
            String cityTitle = RequestHomeIndexTab.getInstance().getTitle(1);
            // Only sex 1 gets the first wording; every other value gets the second.
            if (CacheData.INSTANCE.getMSex() == 1)
                msgBg = "还没有找到" + tabTitle + "的女嘉宾哦，先看看"
                        + cityTitle + "吧~";
            else
                msgBg = "还没有找到" + tabTitle + "的男嘉宾哦，先看看"
                        + cityTitle + "吧~";
            ((TextView) view.findViewById(com.xld.tljy.R.id.close_text_tip)).setText(msgBg);
            ((ImageView) view.findViewById(com.xld.tljy.R.id.close_img_null)).setImageResource(R.mipmap.no_location_bg_one);
            ((LinearLayout) view.findViewById(com.xld.tljy.R.id.close_text_tiplin)).setVisibility(View.VISIBLE);
        } else if (showBg) {
            showBg = false;
            ((LinearLayout) view.findViewById(com.xld.tljy.R.id.close_text_tiplin)).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //app在后台 回到app当前activity
        ZyBaseAgent.cacheActivity((HomeActivity) getActivity());//缓存当前页面
        initUserInfo("init");
        int size = onlineUsers != null ? onlineUsers.size() : 0;
        // Reloads when the list holds at most one user, for example after onDestroy cleared it or
        // after a failed first load.
        if (size <= 1)
            loadData();
        LogUtil.d("tab2 onResume");
        if (nearAdapter != null) {
            nearAdapter.updateFollowView(Constants.personalAccost);
        }
    }

    public void loadData() {
        // The list is captured by size before the location request, so the callback acts on the
        // count seen at call time.
        if (onlineUsers == null)
            return;
        int size = onlineUsers.size();
        if (size <= 1) {
            Application app = ZyBaseAgent.getApplication();
            if (app == null)
                return;
            RequestLocation.getInstance().request(app, CacheData.INSTANCE.getMUserId(), simple -> {
                // With no data, the whole setup reruns (banners, then users). With a single user,
                // only a "home" refresh is done.
                if (size == 0) {
                    initView();
                } else {
                    requestOnLineUser("home");
                }
            });
        }
    }

    private void doBoyAdapter() {
        // The adapter is built once around the shared list and banners; later calls just notify.
        // setAdapter is skipped if the RecyclerView was never found.
        if (boysAdapter == null) {
            boysAdapter = new FindBoyApter(onlineUsers, 2, mBannerList, updateCallback);
            if (recyclerView != null) {
                recyclerView.setAdapter(boysAdapter);
            }
        }
        boysAdapter.notifyDataSetChanged();
        // The chat update is posted 2000 ms after the first refresh that follows doNetWork, and
        // only once, because init is cleared here.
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

    private void doGirlAdapter() {
        // Mirrors doBoyAdapter. This adapter is also the one whose playVideo2 the scroll listener
        // calls.
        if (nearAdapter == null) {
            nearAdapter = new NearAdapter2(onlineUsers, mBannerList, updateCallback);
            LogUtil.d("首页数据 tab2 new NearAdapter");
            if (recyclerView != null) {
                LogUtil.d("首页数据 tab2 setAdapter");
                recyclerView.setAdapter(nearAdapter);
            } else {
                LogUtil.d("首页数据 recyclerView==null");
            }
        }
        LogUtil.d("首页数据 tab2 notifyDataSetChanged");
        nearAdapter.notifyDataSetChanged();
        // Same one-shot delayed chat update as the other adapter path.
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
     * 缓存视频
     */
    private void cacheVideo(FixedTextureVideoView videoView, MyRoundImageView iv) {
        // Both old references are cleared before new ones are made, so only the latest video and
        // cover pair is tracked.
        LogUtil.d("视频状态：缓存标记视频");
        if (videoRef != null) {
            videoRef.clear();//清除引用
            videoRef = null;
        }
        videoRef = new WeakReference<FixedTextureVideoView>(videoView);
        if (ivRef != null) {
            ivRef.clear();//清除引用
            ivRef = null;
        }
        ivRef = new WeakReference<MyRoundImageView>(iv);

    }

    private MyRoundImageView getIvPage() {
        // Returns null when nothing is cached or the image has already been collected.
        if (ivRef != null) {
            MyRoundImageView view = ivRef.get();
            return view;
        }
        return null;
    }

    private FixedTextureVideoView getVideo() {
        // Returns null when nothing is cached or the view has already been collected.
        if (videoRef != null) {
            FixedTextureVideoView textureVideoView = videoRef.get();
            return textureVideoView;
        }
        return null;
    }

    private void closeVideo() {
        LogUtil.d("视频状态：清理缓存的视频");
        FixedTextureVideoView videoView = getVideo();
        if (videoView != null) {
            // Pausing before stopPlayback matches the order used in the scroll listener; the view
            // is hidden so its cover can show.
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            videoView.setVisibility(View.GONE);
            videoView.stopPlayback();
            // Only the video reference is dropped; the cover reference stays until the next
            // cacheVideo replaces it.
            if (videoRef != null) {
                videoRef.clear();
                videoRef = null;
            }
        }
        // The cover is shown again even when the video was already collected.
        MyRoundImageView iv = getIvPage();
        if (iv != null) {
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 滑动监听
     */
    private void scrollListener() {
        int sex = CacheData.INSTANCE.getMSex();
        // Video handling is attached only when the cached sex is not 0, the same case that builds
        // NearAdapter2.
        if (sex == 0)
            return;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Work happens only when scrolling settles, not on every scroll frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //当前滑动状态为停止滑动
                        LinearLayoutManager mm = (LinearLayoutManager) layoutManager;
                        //在这里实现当前滑动状态为停止滑动是的逻辑
                        //先获取到当前显示的第一个和最后一个Item的position
                        int firstPosition = mm.findFirstVisibleItemPosition();
                        int lastPosition = mm.findLastVisibleItemPosition();
                        LogUtil.d("当前可见项目:" + firstPosition + " " + lastPosition);
                        // The loop visits count + 1 children, one per visible row, using child
                        // indexes starting at 0.
                        int count = lastPosition - firstPosition;
                        boolean add = false;
                        // With banners present, the first row is taken by the banner, so user
                        // indexes shift by two.
                        if (mBannerList != null && mBannerList.size() > 0)
                            add = true;
                        boolean checkVideo = false;
                        int currentPosition = firstPosition;
                        for (int i = 0; i <= count; i++) {
                            // After this step, currentPosition is firstPosition + i + 1, so
                            // currentPosition - 1 is the adapter row of child i.
                            currentPosition += 1;
                            ViewGroup vg = (ViewGroup) mm.getChildAt(i);
                            if (vg != null) {
                                MyRoundImageView iv = vg.findViewById(R.id.homeGirlsIvOne);
                                if (iv != null) {
                                    // Offset of 54 dp plus the status bar height; locationY
                                    // measures the image top from below that offset.
                                    int rvy = AppUtils.dip2px(54);
                                    rvy += AppUtil.getStatusBarHeight(ZyBaseAgent.getActivity());
                                    int[] location = new int[2];
                                    iv.getLocationOnScreen(location);
                                    int locationY = location[1] - rvy;//rv距离顶部的距离
                                    int outTop = AppUtil.getHomeTopOutY(iv);//滑出的上面一般距离
                                    // Row r shows users 2r and 2r+1. For example, with
                                    // firstPosition 3 and i 0, row 3 gives users 6 and 7, or 4 and
                                    // 5 when banners are present.
                                    int position = (currentPosition - 1) * 2;//每行两个用户
                                    int position2 = position + 1;
                                    if (add) {
                                        position -= 2;//广告占用了两个位置 滑动检索视频的时候 需要减去广告的位置
                                        position2 -= 2;
                                    }
                                    String url = null;
                                    int u = 1;//当前视频
                                    long userId = 0;
                                    if (onlineUsers != null) {
                                        dataSize = onlineUsers.size();
                                    }
                                    // Out-of-range positions leave url null, so the row is
                                    // skipped. If the first user has no icon, the second one is
                                    // tried; if both are empty, the row is skipped with continue.
                                    if (position >= 0 && position < dataSize && onlineUsers != null) {
                                        userId = onlineUsers.get(position).getUserId();
                                        url = onlineUsers.get(position).getIcon();
                                        if (TextUtils.isEmpty(url) && position2 < dataSize) {//v1为空 看v2
                                            userId = onlineUsers.get(position2).getUserId();
                                            url = onlineUsers.get(position2).getIcon();
                                            if (TextUtils.isEmpty(url))
                                                continue;//v2没视频 下一项
                                            u = 2;//视频2
                                        }
                                    }
                                    // The literal text "null" is treated the same as a missing
                                    // URL.
                                    if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                                        FixedTextureVideoView videoView = vg.findViewById(R.id.homeGirlsVideoOne);
                                        // The second slot switches to its own video view and cover
                                        // image.
                                        if (u == 2) {
                                            position = position2;
                                            videoView = vg.findViewById(R.id.homeGirlsVideoTwo);
                                            iv = vg.findViewById(R.id.homeGirlsIvTwo);
                                        }

                                        LogUtil.d("视频状态:正在校验第" + position + "项，正在播放第：" + playPosition + "项");
                                        int outY = AppUtil.getHomeBottomOutY(iv);//进入可视区域距离底部的距离
                                        if (videoView != null) {
                                            LogUtil.d("视频状态：" + "currentPosition:" + currentPosition + " locationY:" + locationY + " outTop:" + outTop + " outY:" + outY);
                                            // A video above the top limit or below the bottom
                                            // limit is stopped and hidden, and its cover is shown.
                                            if (locationY < outTop) {//视频1/2出了可视区域停止播放
                                                LogUtil.d("视频状态:视频1/2滑出顶部");
                                                if (videoView.isPlaying()) {
                                                    videoView.pause();
                                                    videoView.stopPlayback();
                                                }
                                                videoView.setVisibility(View.GONE);
                                                iv.setVisibility(View.VISIBLE);
                                            } else if (locationY > outY) {
                                                LogUtil.d("视频状态:视频1/2滑出底部");
                                                if (videoView.isPlaying()) {
                                                    videoView.pause();
                                                    videoView.stopPlayback();
                                                }
                                                videoView.setVisibility(View.GONE);
                                                iv.setVisibility(View.VISIBLE);
                                            } else {
                                                //正在播放 视频不做处理
                                                if (checkVideo) {//单个列表只允许一个视频播放
                                                    if (videoView.isPlaying()) {
                                                        videoView.pause();
                                                    }
                                                    videoView.stopPlayback();
                                                    videoView.setVisibility(View.GONE);
                                                    iv.setVisibility(View.VISIBLE);
                                                } else {
                                                    // A video already playing is left alone. Otherwise
                                                    // the previous one is stopped, this one is cached
                                                    // and started through the adapter, and the callback
                                                    // hides the cover once the adapter reports back.
                                                    boolean playing = videoView.isPlaying();
                                                    if (playing) {
                                                        LogUtil.d("视频状态:正在播放视频:" + playPosition);
                                                    } else {
                                                        LogUtil.d("视频状态:开始加载播放视频");
                                                        closeVideo();//关闭可能正在播放的视频
                                                        cacheVideo(videoView, iv);//缓存当前正在播放的
                                                        playPosition = position;
                                                        videoView.setVisibility(View.VISIBLE);
                                                        long finalUserId = userId;
                                                        MyRoundImageView finalIv = iv;
                                                        nearAdapter.playVideo2(videoView, url, new MsgCallback() {
                                                            @Override
                                                            public void onUpdate(int msg) {
                                                                finalIv.setVisibility(View.GONE);
                                                            }
                                                        }, finalUserId);
                                                    }
                                                    checkVideo = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // No playable row is in view, so any cached video is stopped and the
                        // marker is reset.
                        if (!checkVideo) {
                            LogUtil.d("视频状态：当前可见页面没有视频");
                            playPosition = -1;
                            closeVideo();//关闭可能正在播放的视频
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
            }
        });
    }

    private void initReloadView(int type) {
        View view = getView();
        if (view == null)
            return;
        LinearLayout ll = view.findViewById(R.id.activity_reload_ll);//加载失败重新加载提示
        // Type 1 shows the panel and binds its button to a "home" reload; any other type hides it.
        if (type == 1) {
            ll.setVisibility(View.VISIBLE);//加载失败重新加载提示
            view.findViewById(R.id.reload_text).setOnClickListener((v) -> {
                LogUtil.logWendy("加载数据失败重新加载 UI 点击事件--");
                requestOnLineUser("home");
            });
        } else {
            ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("销毁homeActivity cityFra");
        // With totalPage 0, refreshByFooter stops loading. The lists are cleared rather than
        // nulled, so onResume's size check sees 0 and reloads.
        totalPage = 0;
        currentPage = 1;
        refreshShow = false;
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (nearAdapter != null) {
            nearAdapter = null;
        }
        showBg = false;
        init = false;
        if (boysAdapter != null) {
            boysAdapter = null;
        }
        if (clickRefreshIcon != null) {
            clickRefreshIcon = null;
        }
        playPosition = 0;
        if (ivRef != null) {
            ivRef.clear();//清除引用
            ivRef = null;
        }
        if (videoRef != null) {
            videoRef.clear();
            videoRef = null;
        }
        if (refreshLayout != null) {
            refreshLayout = null;
        }
        if (onlineUsers != null) {
            onlineUsers.clear();
        }
        if (mBannerList != null) {
            mBannerList.clear();
        }
    }
}
