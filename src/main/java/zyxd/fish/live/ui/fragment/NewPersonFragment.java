/*
 * Shows a paged list of online users with pull-to-refresh, load-more, a back-to-top button, a
 * reload panel on failure and an empty-state tip. onViewCreated shows a loading overlay and wires
 * the views, then fetches banners; the banner callback either uses preloaded data from
 * RequestOnlineThree or requests the first page. Every page request goes through
 * requestOnLineUser, which drops calls made within 3 s of the last one. A response flows through
 * doSuccessLogin into initOnLineUserData, which fills the shared onlineUsers list, and then into
 * updateOnlineUser, which advances currentPage and refreshes the adapter chosen by the cached sex
 * value. currentPage, totalPage, lastLoadTime and onlineUsers are shared by the request, scroll
 * and adapter callbacks.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.RequestOnlineUserBean;
import com.callenia.baselibrary.bean.RespondOnlineUserList;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.callenia.baselibrary.view.ScrollFooterView;
import com.callenia.baselibrary.view.ScrollHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.FindBoyApter;
import zyxd.fish.live.adapter.NewPersonGirlAdapter;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.BannerManager;
import zyxd.fish.live.manager.MenuManager;
import zyxd.fish.live.manager.SiftDialogManager;
import zyxd.fish.live.manager.TaskManager;
import zyxd.fish.live.manager.TopTableManager;
import zyxd.fish.live.page.HomeManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestHomeIndexTab;
import zyxd.fish.live.request.RequestLocation;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.request.RequestOnlineThree;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;

/**
 * Paging state belongs to the fragment instance: currentPage is the page the next request asks
 * for, and totalPage is whatever the last response reported.
 */
public class NewPersonFragment extends Fragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NewPersonGirlAdapter girlAdapter;
    private FindBoyApter boysAdapter;
    /**
     * Starts at 20 and is replaced by getD() from each response; refreshByFooter and
     * updateCallback compare against it.
     */
    private int totalPage = 20;
    /**
     * After a response is handled this is already one past the page shown, so once page 1 is on
     * screen it holds 2.
     */
    private int currentPage = 1;
    /**
     * Time in ms when the last request was sent; 0 means no request is pending, and both callbacks
     * reset it.
     */
    private long lastLoadTime;
    private boolean isNoMore = false;
    /**
     * Set by doNetWork and consumed by the first adapter fill, so the delayed
     * TaskManager.updateChat call is scheduled only once per initView.
     */
    private boolean init = false;
    private boolean isInit;
    private ScrollFooterView footerView;
    private ScrollHeaderView headerView;
    private TextView clickRefreshIcon;//返回顶部
    private boolean refreshShow; //返回顶部显示状态
    /**
     * Fixed at 3; sent with every request and used to look up this tab's filter ids.
     */
    private int tabId = 3;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // container.
        return inflater.inflate(R.layout.home_fragment_cotainer_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This overlay is closed by initOnLineUserData when preloaded data exists, or by a page-1
        // response or failure otherwise.
        MyLoadViewManager.getInstance().show(getActivity());
        initView();
    }

    /**
     * Builds a separate instance that carries tabId under "cid" in its arguments; this instance's
     * own fields are left unchanged.
     */
    public NewPersonFragment getFragment(int tabId) {
        NewPersonFragment findFragment = new NewPersonFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("cid", tabId);
        findFragment.setArguments(mBundle);
        return findFragment;
    }

    /**
     * The refresh layout and recycler are wired before doNetWork so the data callbacks find them.
     * loadData can call this again, and the null checks in initRefresh and the recycler setup keep
     * listeners from being attached twice.
     */
    private void initView() {
        AppUtil.showRewardTaskTip(getActivity());
        initUserInfo("init");
        initRefresh();
        initRecycler();
        doNetWork();
    }

    private void initRecycler() {
        View view = getView();
        if (view == null) {
            return;
        }
        initRefreshIcon(view);
        initRecyclerView(view);
    }

    private void initRefreshIcon(View view) {
        if (clickRefreshIcon == null) {
            // The tap handler requests with the "home" tag, which makes scrollToTop reset
            // currentPage to 1 and scroll up, so the list reloads from the first page.
            clickRefreshIcon = view.findViewById(com.xld.tljy.R.id.homeClickRefresh);
            clickRefreshIcon.setOnClickListener(v -> {
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_Refresh_InHomePage");
                requestOnLineUser("home");
            });
        }
    }

    private void initRecyclerView(View view) {
        if (recyclerView == null) {
            recyclerView = view.findViewById(R.id.homeFragmentRecycler);
            // scrollListener returns early when mSex is 0, so the idle-state listener is only
            // attached for other values.
            scrollListener();
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // View.setOnScrollChangeListener exists from API 23 only; on older devices scrolling
            // never shows the back-to-top icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setRecyclerViewOnScrollListener();
            }
        }
    }

    private void setRecyclerViewOnScrollListener() {
        // At the very top the icon is hidden. Otherwise it is shown once currentPage exceeds 2 and
        // the old offset is positive. For example, after pages 1 and 2 are shown, currentPage is
        // 3, so scrolling down shows it. refreshShow keeps the visibility from being set again on
        // every scroll event.
        recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (!recyclerView.canScrollVertically(-1)) {
                clickRefreshIcon.setVisibility(View.GONE);
            } else {
                if (currentPage > 2 && oldScrollY > 0 && !refreshShow) {
                    refreshShow = true;
                    clickRefreshIcon.setVisibility(View.VISIBLE);
                }
                if (oldScrollY < 0 && refreshShow) {
                    refreshShow = false;
                    clickRefreshIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initRefresh() {
        View view = getView();
        if (view == null) return;
        if (refreshLayout == null) {
            refreshLayout = view.findViewById(R.id.homeFragmentRefresh);
            refreshLayout.setOnRefreshListener(refreshLayout -> refreshByHeader());
            refreshLayout.setOnLoadMoreListener(refreshLayout -> refreshByFooter());
        }
        if (footerView == null) {
            footerView = new ScrollFooterView(getContext());
            refreshLayout.setRefreshFooter(footerView);
        }
        if (headerView == null) {
            headerView = new ScrollHeaderView(getContext());
            // The header is full width with a height of 150.
            refreshLayout.setRefreshHeader(headerView, ViewGroup.LayoutParams.MATCH_PARENT, 150);
        }
    }

    private void doNetWork() {
        // Set before any request so the first adapter fill can schedule updateChat.
        init = true;
        // The user load starts inside the banner callback, so mBannerList is filled before the
        // adapters capture it.
        requestBanner();
        uploadLocation();
    }

    private void setNoMore(Boolean b) {
        if (footerView != null) {
            footerView.setNoMore(b);
        }
    }

    private void refreshByHeader() {
        // The list restarts at the first page unless a request is still pending, as that call is
        // dropped. The header closes after a fixed 1 s, independent of the response.
        if (!isLoading())
            currentPage = 1;
        updateByOnRefresh();
        refreshLayout.finishRefresh(1000);
    }

    //用户
    private void refreshByFooter() {
        // The footer closes after 500 ms whatever the outcome. Because currentPage is already the
        // next page, the last page still loads: with totalPage 5, currentPage 5 requests, and the
        // next call sees 6 and marks no more.
        refreshLayout.finishLoadMore(500);
        if (currentPage <= totalPage) {
            setNoMore(false);
            requestOnLineUser("onLoadMore");
        } else {
            setNoMore(true);
            setLoginLog("已经拉取到最后一页，currentPage:" + currentPage + " totalPage:" + totalPage);
        }
    }

    private void setLoginLog(String msg) {
        LogUtil.logLogic("setLoginLog--新人：" + msg);
        msg.contains("加载失败");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void updateByOnRefresh() {
        requestOnLineUser("onRefresh");
    }

    private void scrollToTop(String from) {
        // Only the "home" and "sift" tags restart paging. The "onRefresh", "onLoadMore", "init"
        // and "AutoLoadNext" tags keep currentPage as it is.
        if ("home".equals(from) || "sift".equals(from)) {
            currentPage = 1;
            if (recyclerView != null && refreshLayout != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    private boolean isLoading() {
        // Seconds are computed with integer division. An elapsed 2999 ms gives 2, which counts as
        // loading, while 3000 ms gives 3, which does not. A response that never arrives therefore
        // blocks new requests for at most 3 s.
        return lastLoadTime > 0 && (System.currentTimeMillis() - lastLoadTime) / 1000 < 3;
    }

    public void requestOnLineUser(String tag) {
        // This check runs before scrollToTop, so a dropped "home" call neither resets currentPage
        // nor scrolls.
        if (isLoading()) {
            setLoginLog("正在加载中");
            return;
        }
        scrollToTop(tag);
        // Stamped before sending, so a second call within 3 s is dropped.
        lastLoadTime = System.currentTimeMillis();
        setLoginLog("发起请求加载：" + tag + " currentPage:" + currentPage + " totalPage:" + totalPage + " tabId:" + tabId);
        //筛选缓存信息
        List<Integer> temIds = SiftDialogManager.getResultIdList(tabId);
        // The filter flag is true only for the "sift" and "init" tags.
        boolean isSift = "sift".equals(tag) || "init".equals(tag);
        RequestOnlineUserBean requestOnlineUserBean = new RequestOnlineUserBean(CacheData.INSTANCE.getMUserId(), tabId, currentPage, temIds, isSift);
        RequestManager.requestLineUser(getActivity(), requestOnlineUserBean, null, new RequestBack() {
            @Override
            public void onFail(String error, int code, int id) {
                super.onFail(error, code, id);
                if (currentPage == 1) {
                    MyLoadViewManager.getInstance().close();
                }
                // Clearing the stamp lets a retry go out at once instead of waiting out the 3 s
                // window.
                lastLoadTime = 0;
                AppUtil.showToast(getActivity(), error);
                // Shows the reload panel, whose button retries with "home", that is, from page 1.
                initReloadView(1);
                setLoginLog("加载失败：" + tag);
                initUserInfo(tag);
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int id) {
                super.onSuccess(data, msg, code, id);
                if (currentPage == 1) {
                    MyLoadViewManager.getInstance().close();
                }
                // The stamp is cleared before doSuccessLogin so the automatic next-page request in
                // initOnLineUserData is not blocked by isLoading.
                lastLoadTime = 0;
                initReloadView(0);
                setLoginLog("加载成功：" + tag);
                doSuccessLogin(data, tag);
                if (currentPage == 1) {
                    MyLoadViewManager.getInstance().close();
                }
            }
        });
    }

    private void doSuccessLogin(Object o, String from) {
        // The Glide cache is cleared on page 1 and on every tenth page, such as 10 and 20.
        if (currentPage == 1 || currentPage % 10 == 0) {
            GlideUtil.clear(getContext());
        }
        // The response data is cast directly to RespondOnlineUserList.
        RespondOnlineUserList respondOnlineUserList = (RespondOnlineUserList) o;
        updateActivityData(respondOnlineUserList);
        initOnLineUserData(respondOnlineUserList);
        initUserInfo(from);
        HomeManager.getInstance().init(getActivity(),respondOnlineUserList);

    }

    private void updateActivityData(RespondOnlineUserList respondOnlineUserList) {
        // Runs only when mSex is 0. The verify flag is updated on every page, while the greeting
        // and notify settings are updated only from page 1.
        if (CacheData.INSTANCE.getMSex() == 0) {
            LogUtil.d("认证--cityFragment-是否弹认证弹框-" + respondOnlineUserList.getF());
            AppUtil.updateIsVerifyGirl(getActivity(), respondOnlineUserList.getF());
            if (currentPage == 1) {
                AppUtil.updateSayHello(getActivity(), respondOnlineUserList.getE());
                AppUtil.updateOnlineNotifyGirl(getActivity(), respondOnlineUserList.getG());
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    private void initUserInfo(String from) {
        if("home".equals(from) ||"init".equals(from)){
            MenuManager.requestUserInfo(getActivity() ,"--findFragment--" ,null);
        }
    }

    private List<banner> mBannerList = new ArrayList<>();

    private void requestBanner() {
        // Reset before the banner call so both the preloaded path and the "init" request treat the
        // result as page 1.
        currentPage = 1;
        BannerManager.getInstance().getBannerList(getActivity(), code -> {
            // If the banner result is null or of another type, the previous list is kept and the
            // user load still runs.
            if (code != null && code instanceof bannerList) {
                mBannerList = ((bannerList) code).getF();
            }
            initOnLineUserData();//加载用户
        });
    }

    private void initOnLineUserData() {
        // Preloaded data is used instead of a request; initOnLineUserData clears it at the end of
        // a non-empty pass, so a later call makes a real request.
        RespondOnlineUserList data = RequestOnlineThree.getInstance().getData();
        if (data != null) {
            currentPage = 1;
            setLoginLog("加载预加载数据");
            // No request is made on this path, so the overlay is closed here.
            MyLoadViewManager.getInstance().close();
            initOnLineUserData(data);
        } else {//没有预加载，再次请求
            setLoginLog("请求加载数据");
            requestOnLineUser("init");
        }
    }

    private void initOnLineUserData(RespondOnlineUserList respondOnlineUserList) {
        // totalPage is overwritten by every response, including empty ones.
        totalPage = respondOnlineUserList.getD();
        List<OnlineUserInfo> userItemList = respondOnlineUserList.getA();
        // An empty page on page 1 wipes the list and DataUtil's set. updateOnlineUser(false) still
        // advances currentPage and shows the empty tip.
        if (userItemList.size() == 0) {
            setLoginLog("当前没有在线的用户");
            if (currentPage == 1) {
                onlineUsers.clear();
                DataUtil.clearUserSet3();
                if (girlAdapter != null) girlAdapter.notifyDataSetChanged();
                if (boysAdapter != null) boysAdapter.notifyDataSetChanged();
            }
            updateOnlineUser(false);
            return;
        }
        // Page 1 keeps every returned user after clearUserSet3 and still passes them through
        // checkUserState3. Later pages keep only the users checkUserState3 returns.
        if (currentPage == 1) {
            onlineUsers.clear();
            DataUtil.clearUserSet3();
            onlineUsers.addAll(respondOnlineUserList.getA());
            DataUtil.checkUserState3(respondOnlineUserList.getA());
        }
        if (currentPage > 1) {
            List<OnlineUserInfo> userStateList = DataUtil.checkUserState3(userItemList);//判断哪里用户能用
            if (userStateList != null && userStateList.size() != 0) {
                onlineUsers.addAll(userStateList);
            } else if (currentPage < totalPage) {
                setLoginLog("无用户,自动加载下一页");
                updateOnlineUser(false);
                requestOnLineUser("AutoLoadNext");
                return;
            }
        }
        if (onlineUsers.size() == 0) {
            updateOnlineUser(false);
        } else {
            updateOnlineUser(true);
        }
        RequestOnlineThree.getInstance().clearData();

    }

    /**
     * Adapters hold this list by reference, so it is only changed in place with clear and addAll
     * and never reassigned.
     */
    private List<OnlineUserInfo> onlineUsers = new ArrayList<>();

    private void updateOnlineUser(boolean isData) {
        // Advanced for every handled response, empty ones included.
        currentPage++;
        dataSize = onlineUsers.size();
        updateEmptyBg();
        // With no data only the empty tip is updated; the empty page-1 path notifies the adapters
        // itself.
        if (!isData) return;
        // An mSex of 0 uses FindBoyApter; any other value uses NewPersonGirlAdapter.
        if (CacheData.INSTANCE.getMSex() == 0) {
                doBoyAdapter();//男数据
        } else {
            doGirlAdapter();//女数据
        }
    }

    private int dataSize;

    /**
     * Records that the tip is visible, so the else branch hides it only once.
     */
    private boolean showBg = false;
    private String msgBg;

    private void updateEmptyBg() {
        View view = getView();
        if (view == null) {
            return;
        }
        if (dataSize == 0) {
            showBg = true;
            TextView tipTV = view.findViewById(com.xld.tljy.R.id.close_text_tip);
            // The second title falls back to title 4 when title 2 is empty.
            String title = RequestHomeIndexTab.getInstance().getTitle(1);
            String title2 = RequestHomeIndexTab.getInstance().getTitle(2);
            if (TextUtils.isEmpty(title2)) {
                title2 = RequestHomeIndexTab.getInstance().getTitle(4);
            }
            // An mSex of 1 gets one wording, and any other value gets the other.
            if (CacheData.INSTANCE.getMSex() == 1) {
                //女login显示不同文案
                msgBg = "还没有找到" + title + "的女嘉宾哦，先看看" + title2 + "吧~";
            } else {
                msgBg = "还没有找到" + title + "的男嘉宾哦，先看看" + title2 + "吧~";
            }
            tipTV.setText(msgBg);
            ImageView setImg = view.findViewById(com.xld.tljy.R.id.close_img_null);
            setImg.setImageResource(R.mipmap.no_location_bg_one);
            LinearLayout textTipLin = view.findViewById(com.xld.tljy.R.id.close_text_tiplin);
            textTipLin.setVisibility(View.VISIBLE);
        } else {
            if (showBg) {
                showBg = false;
                LinearLayout textTipLin = view.findViewById(com.xld.tljy.R.id.close_text_tiplin);
                textTipLin.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initUserInfo("init");
        // The cast requires the host activity to be a HomeActivity.
        ZyBaseAgent.cacheActivity((HomeActivity) getActivity());
        TopTableManager.getInstance().updateTwo(2);
        int size = onlineUsers != null ? onlineUsers.size() : 0;
        // A list with zero or one users triggers a reload on every resume.
        if (size <= 1) {
            loadData();
        }
        LogUtil.d("tab2 onResume");
        if (girlAdapter != null) {
            girlAdapter.updateFollowView(Constants.personalAccost);
        }
    }

    /**
     * Does nothing when the list has more than one user or the application is unavailable. After
     * the location request, an empty list reruns the whole initView (banners, then page 1), while
     * a single user re-requests page 1 with "home". size is captured before the request.
     */
    public void loadData() {
        if (onlineUsers == null) {
            return;
        }
        int size = onlineUsers.size();
        if (size > 1) {
            return;
        }
        Application application = ZyBaseAgent.getApplication();
        if (application == null) {
            return;
        }
        RequestLocation.getInstance().request(application, CacheData.INSTANCE.getMUserId(), code -> {
            if (size == 0) {
                initView();
            } else {
                requestOnLineUser("home");
            }
        });
    }
    private void doBoyAdapter() {
        if (boysAdapter == null) {
            // The adapter is created once, bound to onlineUsers, mBannerList and updateCallback;
            // later calls only notify it.
            boysAdapter = new FindBoyApter(onlineUsers, 2, mBannerList, updateCallback);
            if (recyclerView != null) {
                recyclerView.setAdapter(boysAdapter);
            }
        }
        boysAdapter.notifyDataSetChanged();
        if (init) {
            init = false;
            // On the first fill after doNetWork, TaskManager.updateChat runs after 2 s.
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
            // Built the same way as the other adapter, sharing onlineUsers so notifyDataSetChanged
            // shows each appended page.
            girlAdapter = new NewPersonGirlAdapter(onlineUsers, mBannerList, updateCallback);
            LogUtil.d("首页数据 tab2 new NearAdapter");
            if (recyclerView != null) {
                LogUtil.d("首页数据 tab2 setAdapter");
                recyclerView.setAdapter(girlAdapter);
            } else {
                LogUtil.d("首页数据 recyclerView==null");
            }
        }
        LogUtil.d("首页数据 tab2 notifyDataSetChanged");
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

    private void scrollListener() {
        if (CacheData.INSTANCE.getMSex() == 0) return;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }
                }
            }
        });
    }

    // 列表滑到末尾附近时预加载下一页
    private MsgCallback updateCallback = type -> {
        // The type argument is ignored. Preloading stops one page earlier than manual load-more:
        // with totalPage 6, currentPage 4 loads, but currentPage 5 does not.
        LogUtil.logLogic("请求在线用户 预加载：" + currentPage + " total:" + totalPage);
        if (currentPage + 1 < totalPage) {
            refreshByFooter();
        }
    };

    /**
     * A value of 1 shows the panel and attaches a fresh retry listener; any other value hides it.
     */
    private void initReloadView(int i) {
        View view = getView();
        if (view == null) return;
        LinearLayout layout = view.findViewById(R.id.activity_reload_ll);
        if (i == 1) {
            layout.setVisibility(View.VISIBLE);
            view.findViewById(R.id.reload_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.logWendy("加载数据失败重新加载 UI 点击事件--");
                    requestOnLineUser("home");
                }
            });
        } else {
            layout.setVisibility(View.GONE);

        }
    }

    @Override
    public void onDestroy() {
        // Paging is reset with totalPage 0, so refreshByFooter reports no more pages until a
        // response sets it again. View and adapter references are dropped so a new view rebuilds
        // them through the null checks.
        super.onDestroy();
        LogUtil.d("销毁homeActivity newPersonFra");
        isInit = false;
        totalPage = 0;
        currentPage = 1;
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (girlAdapter != null) {
            girlAdapter = null;
        }
        if (boysAdapter != null) {
            boysAdapter = null;
        }
        isNoMore = false;
        if (clickRefreshIcon != null) {
            clickRefreshIcon = null;
        }
        refreshShow = false;
        init = false;
        showBg = false;
        if (refreshLayout != null) {
            refreshLayout = null;
        }
        // Both lists are cleared in place, so any adapter still holding them sees them empty.
        if (onlineUsers != null) {
            onlineUsers.clear();
        }
        if (mBannerList != null) {
            mBannerList.clear();
        }
    }

    private void uploadLocation() {
    }

}
