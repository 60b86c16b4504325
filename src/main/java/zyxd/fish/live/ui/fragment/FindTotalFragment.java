/*
 * Runs the home page's combined listing: a ViewPager2 with swiping turned off holds up to three
 * child list pages (FindFragment, CityFragment, NewPersonFragment), chosen by the tab ids that
 * TopTableManager reports. initView asks TopTableManager for the tab bar. Its callback builds the
 * page list through initGirlFragment, switches the pager to the matching page, loads the banner
 * for that tab and, for same-city tabs, checks location permission. Around this the class wires
 * home-page extras: the video match button, greeting and online-notify entries, a timed reward tip
 * and a reload view. currentTab, isFirst and isInit carry state between initView, onResume and the
 * tab callback, and recycleRes resets them on destroy.
 */
package zyxd.fish.live.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.callenia.baselibrary.bean.QuickMatchCfg;
import com.callenia.baselibrary.bean.SayHelloInfo;
import com.callenia.baselibrary.bean.Test;
import com.callenia.baselibrary.bean.UserInfo;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.callback.CallbackThreeParams;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.BackgroundTasks;
import com.callenia.baselibrary.utils.PermissionAgent;
import com.callenia.baselibrary.utils.Cache;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.MyPagerAdapter;
import zyxd.fish.live.base.BaseFragment;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.HomePageTimer;
import zyxd.fish.live.manager.InitConfig;
import zyxd.fish.live.manager.MenuManager;
import zyxd.fish.live.manager.SiftDialogManager;
import zyxd.fish.live.manager.TopTableManager;
import zyxd.fish.live.manager.TvBannerManager;
import zyxd.fish.live.mvp.presenter.FindPresenter;
import zyxd.fish.live.page.HomeManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.ui.activity.Accost_AideActivity;
import zyxd.fish.live.ui.activity.CallMatchActivity;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;
import zyxd.fish.live.utils.DialogHelper;

/**
 * 综合：热门、同城、新人
 */
public class FindTotalFragment extends BaseFragment {

    /**
     * Child pages are cached here so each is created and added to fragments at most once;
     * recycleRes sets them back to null.
     */
    private CityFragment cityFragment;
    private FindFragment findFragment;
    private NewPersonFragment newPersonFragment;
    private ViewPager2 viewPager2;
    private MyPagerAdapter adapter;
    /**
     * Only match_svg1 is bound (in initView) and animated (in onResume).
     */
    private SVGAImageView match_svg1, match_svg2;
    /**
     * Pager position of each child page, or -1 if that page has not been added. A value is set
     * only when its page is first created, in the order built by initIndexOne, initIndexTwo or
     * initIndexThree.
     */
    private int findIndex = -1, cityIndex = -1, newPersonIndex = -1;
    private TextView video_match_num;
    /**
     * Stays true until the first same-city selection, so checkLocation is skipped that first time
     * and runs on later selections; recycleRes sets it back to true.
     */
    private boolean isInit = true;
    /**
     * Tab-bar position last delivered by TopTableManager. -1 means no tab is stored yet, and
     * onResume then calls initView again.
     */
    private int currentTab = -1;
    private long uploadLocationTime;
    /**
     * Keeps the loading overlay from being shown more than once per instance; recycleRes does not
     * reset it.
     */
    private boolean isShow = false;
    private int lastPosition = -1;

    /**
     * Called on an existing instance but builds and returns a new fragment, with the channel id
     * stored under "cid"; the receiver's own fields are not touched.
     */
    public FindTotalFragment getFragment(int mChannelId) {
        FindTotalFragment mFragment = new FindTotalFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("cid", mChannelId);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    /**
     * Backing list for the pager adapter, in page order. initGirlFragment makes a new list if
     * recycleRes has set this to null.
     */
    private List<Fragment> fragments = new ArrayList<>(3);
    /**
     * Marks the first pass after initView. The first tab callback leaves the loading overlay open,
     * and the first onResume skips sayHelloLogic and the initView retry. Whichever of the two runs
     * first sets it to false.
     */
    private boolean isFirst = true;
    /**
     * Filter-change listener built once by initCallBackThreeParams and passed to TopTableManager
     * on every initView.
     */
    private CallbackThreeParams callbackThreeParams;
    private ImageView sayHelloIv;
    /**
     * Banner number that onResume reloads, set to 1, 2 or 3 by the tab callback; same-city ids 2
     * and 4 are both stored as 2.
     */
    private int tabIndex = 1;
    /**
     * Set once any tab has loaded its banner; onResume reloads the banner only after that.
     */
    private boolean isLoadTv;
    private ImageView imgRewardTaskTip;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_total_fragment;
    }

    @Override
    public void lazyLoad() {
    }

    /**
     * Can run many times: from onResume while no tab is stored, from doReConnected, and from the
     * reload button. Each run rebinds views, resets isFirst and currentTab, refreshes the greeting
     * switches and requests the tab bar and the match config again.
     */
    @Override
    public void initView() {
        // Does nothing when the fragment has no view, so calls before the view exists or after it
        // is destroyed have no effect.
        View view = getView();
        if (view == null) {
            return;
        }
        // Only the first run shows the overlay; later runs leave it as it is.
        if (!isShow) {
            isShow = true;
            MyLoadViewManager.getInstance().show(getActivity());
        }

        match_svg1 = view.findViewById(R.id.match_svg1);
        video_match_num = view.findViewById(R.id.video_match_num);
        // 设置数据
        isFirst = true;
        // Reset so that onResume treats the page as not loaded, and retries initView, until the
        // tab callback stores a tab.
        currentTab = -1;

        initHello("init");
        initCallBackThreeParams();
        // TopTableManager gets the filter listener and reports the selected tab position through
        // this lambda, which can run again each time the user picks another tab.
        TopTableManager.getInstance().request(getView(), CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMSex(), callbackThreeParams,
                currentTab -> {
                    LogUtil.d("导航栏 tab 加载默认标签:" + currentTab);
                    // On -11 the reload view is shown and the lambda returns before currentTab is
                    // stored. currentTab therefore stays -1, and the next onResume calls initView
                    // again.
                    if (currentTab == -11) {
                        LogUtil.d("重新加载数据--导航栏 tab 加载默认标签:" + currentTab);
                        initReloadView(1);
                        return;
                    } else {
                        initReloadView(0);
                    }
                    // Stored before the pages are built so that refreshData and onResume see the
                    // new tab.
                    this.currentTab = currentTab;
                    initGirlFragment(currentTab);
                    // 获取标签对应的值  1热门  2/4同城  3新人
                    int tabId = TopTableManager.getInstance().getTabId(currentTab);
                    int index = 0;
                    if (tabId == 1) {
                        index = findIndex;
                        isLoadTv = true;
                        tabIndex = 1;
                        LogUtil.d("标签页：加载热门");
                        // Each banner load passes the same number that is stored in tabIndex, so
                        // onResume can repeat it.
                        TvBannerManager.getInstance().load(view.findViewById(R.id.tvBannerParent), 1);
                    }
                    if (tabId == 2 || tabId == 4) {
                        index = cityIndex;
                        // 点击同城，去获取经纬度
                        if (!isInit) {
                            checkLocation();
                        }
                        isInit = false;
                        isLoadTv = true;
                        tabIndex = 2;
                        LogUtil.d("标签页：加载同城");
                        TvBannerManager.getInstance().load(view.findViewById(R.id.tvBannerParent), 2);
                    }
                    if (tabId == 3) {
                        index = newPersonIndex;
                        LogUtil.d("标签页：加载新人");
                        // The event is tracked only when the sex value is 1 and this is not the
                        // first pass after initView, so the default tab selection is not counted.
                        if (CacheData.INSTANCE.getMSex() == 1 && !isFirst) {
                            // 男生端统计点击新人标签的事件
                            AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_NewTab_InHomepage_Male");
                        }
                        isLoadTv = true;
                        tabIndex = 3;
                        TvBannerManager.getInstance().load(view.findViewById(R.id.tvBannerParent), 3);
                    }
                    // The first callback after initView leaves the loading overlay open; each
                    // later one closes it.
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        MyLoadViewManager.getInstance().close();
                    }
                    // Switches with no animation. Since swiping is off, this call is the only
                    // place where the visible page changes.
                    changeViewPager(index);
                });
        // Runs on every initView, so the match button and the cached values are refreshed each
        // time.
        matchCallDialog();
    }

    // 筛选条件变更回调
    private void initCallBackThreeParams() {
        // Built only once; later initView calls reuse the same listener.
        if (callbackThreeParams != null) {
            return;
        }
        callbackThreeParams = (filterMap, cid, type) -> {
            // Only types 1 and 3 are handled; any other type, including the same-city ones, has no
            // effect. A reload uses the "sift" source and happens only when SiftDialogManager
            // reports that the filter for that tab changed.
            switch (type) {
                case 1:
                    // 热门
                    if (findFragment != null) {
                        if (SiftDialogManager.isIsChangeTab1()) {
                            findFragment.requestOnLineUser("sift");
                        }
                    }
                    break;
                case 3:
                    // 新人
                    if (newPersonFragment != null) {
                        if (SiftDialogManager.isIsChangeTab3()) {
                            newPersonFragment.requestOnLineUser("sift");
                        }
                    }
                    break;
            }

        };
    }

    /**
     * 刷新打招呼显隐
     */
    public void updateSayHello(boolean isShow, MsgCallback msgCallback) {
        // The image view is looked up on first use and then cached; if there is no view hierarchy
        // the call does nothing.
        if (sayHelloIv == null) {
            View view = getView();
            if (view != null) {
                this.sayHelloIv = view.findViewById(R.id.home_hello);
            }
        }
        if (sayHelloIv == null) {
            return;
        }
        if (isShow) {
            sayHelloIv.setVisibility(View.VISIBLE);
        } else {
            sayHelloIv.setVisibility(View.GONE);
        }
        // Each call replaces the click listener, so only the latest msgCallback is notified, with
        // the value 1.
        sayHelloIv.setOnClickListener(v -> {
            AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_Sayhello_InHomepage_Female");
            if (msgCallback != null) {
                msgCallback.onUpdate(1);
            }
        });
    }

    /**
     * 更新新招呼的显示隐藏
     */
    public void showHomeOnlineNotify(boolean isShow) {
        // Returns at once when the sex value is 1, so only other users get this entry.
        if (CacheData.INSTANCE.getMSex() == 1) {
            return;
        }
        View view = getView();
        if (view == null) {
            return;
        }
        FrameLayout homeOnlineNotify = view.findViewById(R.id.home_online_notify);
        FrameLayout homeOnlineUnRead = view.findViewById(R.id.home_online_unReadNotify_bg);
        TextView home_online_unReadNotify_num = view.findViewById(R.id.home_online_unReadNotify_num);
        if (isShow && homeOnlineNotify != null) {
            homeOnlineNotify.setVisibility(View.VISIBLE);
        } else {
            homeOnlineNotify.setVisibility(View.GONE);
        }
        // A click opens Accost_AideActivity and records the click event.
        homeOnlineNotify.setOnClickListener(v -> {
            AppUtils.startActivity(getActivity(), Accost_AideActivity.class, false);
            AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_OnlineNotification_Female_InHomepage");
        });
        // The badge shows the cached count as text: a count of 3 displays "3". Zero or less hides
        // the badge.
        if (CacheData.INSTANCE.getAccost_num() > 0) {
            homeOnlineUnRead.setVisibility(View.VISIBLE);
            home_online_unReadNotify_num.setText(CacheData.INSTANCE.getAccost_num() + "");
        } else {
            homeOnlineUnRead.setVisibility(View.GONE);
        }
    }

    /**
     * 显示首页奖励提示
     */

    public void showRewardTaskTip(boolean isShow, boolean isGone) {
        // The tip is displayed when isShow is false and hidden when isGone is true; isShow true
        // with isGone false changes nothing on screen. Whenever the tip is hidden, by the timeout
        // or by isGone, the persisted flag "show_reward_task_tip" is saved as true.
        LogUtil.d("是否展示每日任务奖励 FindTotalFragment:-" + isShow + "-" + isGone);
        if (imgRewardTaskTip == null) {
            View view = getView();
            if (view != null) {
                imgRewardTaskTip = view.findViewById(R.id.imgRewardTaskTip);
            }
        }
        if (imgRewardTaskTip == null) {
            return;
        }
        // A new Timer is made on every call. It is cancelled at once on the isGone path and on the
        // isShow path, so only a call with both flags false leaves the 5-second hide pending.
        Timer timer = new Timer();
        if (!isShow) {
            LogUtil.d("是否展示每日任务奖励 show");
            // Sex value 0 gets one image; every other value gets the other.
            if (CacheData.INSTANCE.getMSex() == 0) {
                imgRewardTaskTip.setImageResource(R.mipmap.reward_task_tip_woman_icon);
            } else {
                imgRewardTaskTip.setImageResource(R.mipmap.reward_task_tip_icon);
            }
            imgRewardTaskTip.setVisibility(View.VISIBLE);

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on the timer's own thread, so the work is posted to the UI
                    // thread. There it saves the flag, hides the tip and stops the timer.
                    BackgroundTasks.getInstance().runOnUiThread(() -> {
                        LogUtil.d("是否展示每日任务奖励 5s 隐藏");
                        Cache.getInstance(ZyBaseAgent.getApplication()).save("show_reward_task_tip", true);
                        if (imgRewardTaskTip != null) {
                            imgRewardTaskTip.setVisibility(View.GONE);
                        }
                        if (timer != null) {
                            timer.cancel();
                        }
                    });
                }
            }, 5000);
        }
        // With both flags false the tip stays until the timer fires. isGone true hides it now, and
        // the cancel below also drops any hide that was just scheduled.
        if (isGone) {
            LogUtil.d("是否展示每日任务奖励 点击销毁隐藏");
            Cache.getInstance(ZyBaseAgent.getApplication()).save("show_reward_task_tip", true);
            if (imgRewardTaskTip != null) {
                imgRewardTaskTip.setVisibility(View.GONE);
            }
            timer.cancel();
        } else if (isShow) {
            // cancel also ends the thread the Timer started in its constructor, even though no
            // task was scheduled on it.
            timer.cancel();
        }

    }

    /**
     * Requests the quick-match config for the current user id and casts the result to
     * QuickMatchCfg. Only when getC() is true is the button shown and the values of getA() and
     * getB() cached through DataUtil. A false getC() leaves the button as the layout had it.
     * Failures fall to RequestBack's own onFail, which is not overridden here.
     */
    private void matchCallDialog() {
        new FindPresenter().getMatch(new Test(CacheData.INSTANCE.getMUserId()), new RequestBack() {
            @Override
            public void onSuccess(Object result, String msg, int code, int requestCode) {
                super.onSuccess(result, msg, code, requestCode);
                QuickMatchCfg bean = (QuickMatchCfg) result;
                LogUtil.d("速配显示结果:" + bean.toString());
                if (bean.getC()) {
                    // 显示速配按钮
                    showMatchButton();
                    // 更新速配订单超时时长
                    DataUtil.cacheOrderTimeOut(ZyBaseAgent.getApplication(), bean.getA());
                    // 更新抢单超时时长
                    DataUtil.cacheGrabbingOrderTimeOut(ZyBaseAgent.getApplication(), bean.getB());
                }
            }
        });
    }


    /**
     * The button is visible only when the sex value is 1 and hidden for everyone else, but the
     * click listener is set in both cases.
     */
    private void showMatchButton() {
        View view = getView();
        if (view == null) {
            return;
        }

        final LinearLayout match_btn = view.findViewById(R.id.video_match_btn);

        if (CacheData.INSTANCE.getMSex() == 1) {
            // 如果是男生，显示速配icon
            match_btn.setVisibility(View.VISIBLE);
        } else {
            match_btn.setVisibility(View.GONE);
        }

        match_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a call is being made or answered, a click only shows a toast. Otherwise
                // CallMatchActivity opens with type 2, but only when AppUtils.updateViewTime(3000)
                // returns true. The click event is tracked in every case.
                if (CacheData.INSTANCE.getIscall() || CacheData.INSTANCE.getIsanswer()) {
                    Toast.makeText(ZyBaseAgent.getApplication(), "您正在通话中", Toast.LENGTH_SHORT).show();
                } else {
                    if (AppUtils.updateViewTime(3000)) {
                        Intent intent = new Intent(getActivity(), CallMatchActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                }
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_VideoDate");
            }
        });
    }

    /**
     * Adds pages for the selected bar position: 0, 1 or 2 go to initIndexOne, initIndexTwo or
     * initIndexThree, while -1 and other values add none. It then creates the adapter and binds it
     * to the pager, each only once.
     */
    private void initGirlFragment(int currentTab) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        switch (currentTab) {
            case -1:
                break;
            case 0:
                initIndexOne(currentTab);
                break;
            case 1:
                initIndexTwo(currentTab);
                break;
            case 2:
                initIndexThree(currentTab);
                break;
            default:
                break;
        }
        // Created only with an attached activity, over the fragments list as it stands; later
        // calls only add pages to that list and do not make a new adapter.
        if (adapter == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                adapter = new MyPagerAdapter(activity, fragments);
            }
        }
        if (viewPager2 == null) {
            View view = getView();
            if (view == null) {
                return;
            }
            viewPager2 = view.findViewById(R.id.total_fragment_view_pager);
            viewPager2.setAdapter(adapter);
            viewPager2.setUserInputEnabled(false);
        }
    }

    /**
     * Builds pages when bar position 0 is selected. Positions 0, 1 and 2 are read in that order,
     * and the page for the tab id at each position gets pager index 0, 1 or 2. Pages that already
     * exist are skipped, so their indexes keep their first values.
     */
    private void initIndexOne(int currentTab) {
        int mIndex = currentTab;
        if (mIndex == 0) {
            // 当前为第一个Tab
            int mTabFirst = TopTableManager.getInstance().getTabId(0);
            // 标签值：1热门，2/4同城，3新人
            if (mTabFirst == 1 && findFragment == null) {
                findIndex = 0;
                LogUtil.d("添加标题的标签：热门-" + findIndex);
                findFragment = new FindFragment().getFragment(findIndex);
                fragments.add(findFragment);
            }
            if ((mTabFirst == 2 || mTabFirst == 4) && cityFragment == null) {
                cityIndex = 0;
                LogUtil.d("添加标题的标签：同城2-" + cityIndex);
                cityFragment = new CityFragment().getFragment(cityIndex);
                fragments.add(cityFragment);
            }
            if (mTabFirst == 3 && newPersonFragment == null) {
                newPersonIndex = 0;
                LogUtil.d("添加标题的标签：新人2-" + newPersonIndex);
                newPersonFragment = new NewPersonFragment().getFragment(newPersonIndex);
                fragments.add(newPersonFragment);
            }


            // 当前为第2个Tab
            int mTabSecond = TopTableManager.getInstance().getTabId(1);
            // 标签值：1热门，2/4同城，3新人
            if (mTabSecond == 1 && findFragment == null) {
                findIndex = 1;
                LogUtil.d("添加标题的标签：热门-" + findIndex);
                findFragment = new FindFragment().getFragment(findIndex);
                fragments.add(findFragment);
            }
            if ((mTabSecond == 2 || mTabSecond == 4) && cityFragment == null) {
                cityIndex = 1;
                LogUtil.d("添加标题的标签：同城-" + cityIndex);
                cityFragment = new CityFragment().getFragment(cityIndex);
                fragments.add(cityFragment);
            }
            if (mTabSecond == 3 && newPersonFragment == null) {
                newPersonIndex = 1;
                LogUtil.d("添加标题的标签：新人-" + newPersonIndex);
                newPersonFragment = new NewPersonFragment().getFragment(newPersonIndex);
                fragments.add(newPersonFragment);
            }

            // 当前为第3个Tab
            int mTabThird = TopTableManager.getInstance().getTabId(2);
            // 标签值：1热门，2/4同城，3新人
            if (mTabThird == 1 && findFragment == null) {
                findIndex = 2;
                LogUtil.d("添加标题的标签：热门-" + findIndex);
                findFragment = new FindFragment().getFragment(findIndex);
                fragments.add(findFragment);
            }
            if ((mTabThird == 2 || mTabThird == 4) && cityFragment == null) {
                cityIndex = 2;
                LogUtil.d("添加标题的标签：同城2-" + cityIndex);
                cityFragment = new CityFragment().getFragment(cityIndex);
                fragments.add(cityFragment);
            }
            if (mTabThird == 3 && newPersonFragment == null) {
                newPersonIndex = 2;
                LogUtil.d("添加标题的标签：新人2-" + newPersonIndex);
                newPersonFragment = new NewPersonFragment().getFragment(newPersonIndex);
                fragments.add(newPersonFragment);
            }
        }
    }

    /**
     * Same scheme as initIndexOne, but reads positions 1, 0, 2 so the selected tab's page comes
     * first. Example: tab ids [1, 3, 2] with position 1 selected give newPersonIndex 0, findIndex
     * 1, cityIndex 2, and the callback then shows page 0.
     */
    private void initIndexTwo(int currentTab) {
        int mIndex = currentTab;
        if (mIndex == 1) {
            // 当前为第一个Tab
            int mTabFirst = TopTableManager.getInstance().getTabId(1);
            // 标签值：1热门，2/4同城，3新人
            if (mTabFirst == 1 && findFragment == null) {
                findIndex = 0;
                LogUtil.d("添加标题的标签：热门-" + findIndex);
                findFragment = new FindFragment().getFragment(findIndex);
                fragments.add(findFragment);
            }
            if ((mTabFirst == 2 || mTabFirst == 4) && cityFragment == null) {
                cityIndex = 0;
                LogUtil.d("添加标题的标签：同城2-" + cityIndex);
                cityFragment = new CityFragment().getFragment(cityIndex);
                fragments.add(cityFragment);
            }
            if (mTabFirst == 3 && newPersonFragment == null) {
                newPersonIndex = 0;
                LogUtil.d("添加标题的标签：新人2-" + newPersonIndex);
                newPersonFragment = new NewPersonFragment().getFragment(newPersonIndex);
                fragments.add(newPersonFragment);
            }

            // 当前为第2个Tab
            int mTabSecond = TopTableManager.getInstance().getTabId(0);
            // 标签值：1热门，2/4同城，3新人
            if (mTabSecond == 1 && findFragment == null) {
                findIndex = 1;
                LogUtil.d("添加标题的标签：热门-" + findIndex);
                findFragment = new FindFragment().getFragment(findIndex);
                fragments.add(findFragment);
            }
            if ((mTabSecond == 2 || mTabSecond == 4) && cityFragment == null) {
                cityIndex = 1;
                LogUtil.d("添加标题的标签：同城2-" + cityIndex);
                cityFragment = new CityFragment().getFragment(cityIndex);
                fragments.add(cityFragment);
            }
            if (mTabSecond == 3 && newPersonFragment == null) {
                newPersonIndex = 1;
                LogUtil.d("添加标题的标签：新人-" + newPersonIndex);
                newPersonFragment = new NewPersonFragment().getFragment(newPersonIndex);
                fragments.add(newPersonFragment);
            }

            // 当前为第3个Tab
            int mTabThird = TopTableManager.getInstance().getTabId(2);
            // 标签值：1热门，2/4同城，3新人
            if (mTabThird == 1 && findFragment == null) {
                findIndex = 2;
                LogUtil.d("添加标题的标签：热门2-" + findIndex);
                findFragment = new FindFragment().getFragment(findIndex);
                fragments.add(findFragment);
            }
            if ((mTabThird == 2 || mTabThird == 4) && cityFragment == null) {
                cityIndex = 2;
                LogUtil.d("添加标题的标签：同城2-" + cityIndex);
                cityFragment = new CityFragment().getFragment(cityIndex);
                fragments.add(cityFragment);
            }
            if (mTabThird == 3 && newPersonFragment == null) {
                newPersonIndex = 2;
                LogUtil.d("添加标题的标签：新人2-" + newPersonIndex);
                newPersonFragment = new NewPersonFragment().getFragment(newPersonIndex);
                fragments.add(newPersonFragment);
            }

        }
    }

    /**
     * Reads positions 2, 0, 1, which again puts the selected tab's page at pager index 0. With tab
     * ids [1, 3, 2] and position 2 selected this gives cityIndex 0, findIndex 1, newPersonIndex 2.
     * Tab ids 2 and 4 both map to the CityFragment page.
     */
    private void initIndexThree(int currentTab) {
        int mIndex = currentTab;
        if (mIndex == 2) {
            // 当前为第一个Tab
            int mTabFirst = TopTableManager.getInstance().getTabId(2);
            // 标签值：1热门，2/4同城，3新人
            if (mTabFirst == 1 && findFragment == null) {
                findIndex = 0;
                LogUtil.d("添加标题的标签：热门-" + findIndex);
                findFragment = new FindFragment().getFragment(findIndex);
                fragments.add(findFragment);
            }
            if ((mTabFirst == 2 || mTabFirst == 4) && cityFragment == null) {
                cityIndex = 0;
                LogUtil.d("添加标题的标签：同城2-" + cityIndex);
                cityFragment = new CityFragment().getFragment(cityIndex);
                fragments.add(cityFragment);
            }
            if (mTabFirst == 3 && newPersonFragment == null) {
                newPersonIndex = 0;
                LogUtil.d("添加标题的标签：新人2-" + newPersonIndex);
                newPersonFragment = new NewPersonFragment().getFragment(newPersonIndex);
                fragments.add(newPersonFragment);
            }

            // 当前为第2个Tab
            int mTabSecond = TopTableManager.getInstance().getTabId(0);
            // 标签值：1热门，2/4同城，3新人
            if (mTabSecond == 1 && findFragment == null) {
                findIndex = 1;
                LogUtil.d("添加标题的标签：热门-" + findIndex);
                findFragment = new FindFragment().getFragment(findIndex);
                fragments.add(findFragment);
            }
            if ((mTabSecond == 2 || mTabSecond == 4) && cityFragment == null) {
                cityIndex = 1;
                LogUtil.d("添加标题的标签：同城-" + cityIndex);
                cityFragment = new CityFragment().getFragment(cityIndex);
                fragments.add(cityFragment);
            }
            if (mTabSecond == 3 && newPersonFragment == null) {
                newPersonIndex = 1;
                LogUtil.d("添加标题的标签：新人2-" + newPersonIndex);
                newPersonFragment = new NewPersonFragment().getFragment(newPersonIndex);
                fragments.add(newPersonFragment);
            }

            // 当前为第3个Tab
            int mTabThird = TopTableManager.getInstance().getTabId(1);
            // 标签值：1热门，2/4同城，3新人
            if (mTabThird == 1 && findFragment == null) {
                findIndex = 2;
                LogUtil.d("添加标题的标签：热门2-" + findIndex);
                findFragment = new FindFragment().getFragment(findIndex);
                fragments.add(findFragment);
            }
            if ((mTabThird == 2 || mTabThird == 4) && cityFragment == null) {
                cityIndex = 2;
                LogUtil.d("添加标题的标签：同城2-" + cityIndex);
                cityFragment = new CityFragment().getFragment(cityIndex);
                fragments.add(cityFragment);
            }
            if (mTabThird == 3 && newPersonFragment == null) {
                newPersonIndex = 2;
                LogUtil.d("添加标题的标签：新人2-" + newPersonIndex);
                newPersonFragment = new NewPersonFragment().getFragment(newPersonIndex);
                fragments.add(newPersonFragment);
            }
        }
    }

    /**
     * 加载同城数据
     */
    public void loadNearData() {
        // Does nothing until the same-city page has been created.
        if (cityFragment != null) {
            cityFragment.loadData();
        }
    }

    // 切换ViewPager
    private void changeViewPager(int index) {
        // Does nothing before initGirlFragment has bound the pager.
        if (viewPager2 != null) {
            viewPager2.setCurrentItem(index, false);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Reloads only the page that matches the current tab, with the "home" source; if that page
        // was never created, nothing happens.
        int currentIndex = TopTableManager.getInstance().getTabId(currentTab);
        if (currentIndex == 1) {
            if (findFragment != null) {
                findFragment.requestOnLineUser("home");
            }
        }
        if (currentIndex == 2 || currentIndex == 4) {
            if (cityFragment != null) {
                cityFragment.requestOnLineUser("home");
            }
        }

        if (currentIndex == 3) {
            if (newPersonFragment != null) {
                newPersonFragment.requestOnLineUser("home");
            }
        }
    }

    /**
     * Each return to the page restarts the home-page timer that onPause paused. It also refreshes
     * the greeting switches without running sayHelloLogic and updates the counter, the greeting
     * and notify entries, the verify dialog and the banner.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 首页定时器
        HomePageTimer.onResume(1);

        LogUtil.logLogic("FindTotal page onResume");
        initHello("resume");
        if (getView() != null) {
            // match_svg1 is bound in initView, so the animation starts only once a view exists.
            match_svg1.startAnimation();
        }
        // The counter moves on each resume by getNum(50, -50), a value from -50 to 48; for
        // example, 3999 plus 12 shows "4011人玩". The total carries across resumes and recycleRes
        // does not reset it.
        match_num += getNum(50, -50);
        video_match_num.setText(match_num + "人玩");
        LogUtil.d("导航栏 tab total onResume:" + currentTab + " isFirst:" + isFirst);
        // The first resume after initView uses up isFirst. Later resumes run sayHelloLogic and, if
        // no tab is stored yet, rebuild the page through initView.
        if (isFirst) {
            isFirst = false;
        } else {
            sayHelloLogic();
            if (currentTab == -1) {
                LogUtil.d("导航栏 tab total onResume2:" + currentTab);
                initView();
            }
        }

        // 刷新打招呼显隐
        AppUtil.updateSayHello(getActivity(), Constants.sayHelloShow);
        //更新在线招呼显隐
        AppUtil.updateOnlineNotifyGirl(getActivity(), CacheData.INSTANCE.getShowHomeOnlineNotify());

        HomeManager.getInstance().showRealPersonDialog(getActivity(), CacheData.INSTANCE.getShowVerifyGirlDialog(), false);

        // 更新标签
        if (isLoadTv) {
            // The banner comes back only after a tab callback has run, using the last number
            // stored in tabIndex.
            View view = getView();
            if (view != null) {
                TvBannerManager.getInstance().load(view.findViewById(R.id.tvBannerParent), tabIndex);
            }
        }
    }

    /**
     * Starting value of the displayed play counter; onResume adds a random step to it.
     */
    int match_num = 3999;

    /**
     * Returns a random int from end to start - 2 when start is positive, and 0 otherwise. With
     * (50, -50) the bound is 50 + 50 - 1 = 99, so nextInt gives 0..98, and adding -50 gives
     * -50..48. start - end - 1 must be positive, or Random.nextInt throws.
     */
    private int getNum(int start, int end) {
        if (start > 0)
            return new Random().nextInt(start - end - 1) + end;
        return 0;
    }

    private void uploadLocation() {
    }

    /**
     * When the network is back, the whole setup in initView runs again.
     */
    @Override
    public void doReConnected() {
        super.doReConnected();
        LogUtil.d("findTotalFragment--现在有网络了");
        initView();
    }

    /**
     * Keeps the location-settings dialog from opening twice; the dialog's click listener clears
     * it.
     */
    private boolean showDialog = false;

    /**
     * 校验位置权限
     */
    private void checkLocation() {
        // When InitConfig.isChangeOnePermission() is true, the permission request is made at most
        // once: the persisted status is saved before requesting, and later calls return here.
        // Otherwise every call requests again.
        if (InitConfig.isChangeOnePermission()) {
            boolean hasPostPermission = CacheData.INSTANCE.getPermissionFindTotalStatus();
            if (hasPostPermission) {
                return;
            }
            CacheData.INSTANCE.setPermissionFindTotalStatus(true);
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            LogUtil.d("推荐到的校验 1");
            PermissionAgent.request(activity, new CallbackInt() {
                @Override
                public void onBack(int what) {
                    // A result of 1 from PermissionAgent leads to uploadLocation and a reload of
                    // the same-city page. Any other value opens the location dialog unless one is
                    // already open.
                    if (what == 1) {
                        LogUtil.d("推荐到的校验 2");
                        uploadLocation();
                        loadNearData();
                    } else {
                        if (showDialog) {
                            return;
                        }
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            showDialog = true;
                            LogUtil.d("推荐到的校验 4");
                            new DialogHelper().openLocation(
                                    activity, v -> showDialog = false);
                        }
                    }
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In the one-time permission mode this call returns early, because the status was saved on
        // the first request.
        if (requestCode == 101) {
            // 去开启位置权限，完成回来后
            checkLocation();
        }
    }

    /**
     * 刷新打招呼
     *
     * @param tag
     */
    private void initHello(String tag) {
        // 查询打招呼开关状态
        MenuManager.requestUserInfo(getActivity(), "--findTotalFragment--", new RequestCallback() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int requestCode) {
                // initHello queries the user info and copies four switches into the shared
                // Constants fields, which sayHelloLogic and its update request read. Only the
                // "init" tag goes on to run sayHelloLogic; "resume" just refreshes the values. A
                // failure is only logged and keeps the earlier values.
                UserInfo user = (UserInfo) obj;
                LogUtil.d("更新打招呼开关1:" + user.getAuthHello());
                Constants.sayHelloSwitch = user.isSyncHelloMsg();
                Constants.sayHelloAuthSwitch = user.getAuthHello();
                Constants.locationSwitch = user.getShowLocation();
                Constants.richCharmSwitch = user.getHideLev();
                if ("init".equals(tag)) {
                    sayHelloLogic();
                }

            }

            @Override
            public void onFail(String msg, int code, int requestCode) {
                LogUtil.d("更新打招呼开关失败1:" + msg);
            }
        });
    }

    /**
     * Applies only to users whose sex value is not 1. The container is hidden on each call. The
     * button's listener sends a SayHelloInfo built from the current Constants switches. Success
     * sets sayHelloAuthSwitch to 0, shows a toast and hides the container; failure sets it to 1.
     */
    private void sayHelloLogic() {
        if (CacheData.INSTANCE.getMSex() == 1) {
            // 男生不处理
            return;
        }
        View view = getView();
        if (view == null) {
            return;
        }
        ImageView findHelloBt = view.findViewById(R.id.findHelloBt);
        LinearLayout findHelloContainer = view.findViewById(R.id.findHelloContainer);
        findHelloContainer.setVisibility(View.GONE);
        findHelloBt.setOnClickListener(v -> {
            AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_TurnOnAutomaticGreeting_InHP");
            // 开启自动打招呼授权
            new FindPresenter().updateSayHello(new SayHelloInfo(CacheData.INSTANCE.getMUserId(), Constants.sayHelloSwitch, 0, Constants.locationSwitch,
                    Constants.richCharmSwitch, null, null), new RequestBack() {
                @Override
                public void onFail(String msg, int code, int requestCode) {
                    super.onFail(msg, code, requestCode);
                    LogUtil.d("更新打招呼开关失败:" + msg);
                    Constants.sayHelloAuthSwitch = 1;
                }

                @Override
                public void onSuccess(Object result, String msg, int code, int requestCode) {
                    super.onSuccess(result, msg, code, requestCode);
                    LogUtil.d("更新打招呼开关成功:" + msg);
                    AppUtil.showToast(getActivity(), "自动打招呼授权已开启");
                    Constants.sayHelloAuthSwitch = 0;
                    findHelloContainer.setVisibility(View.GONE);
                }
            });
        });
    }

    /**
     * 重新加载数据
     */
    private void initReloadView(int value) {
        // A value of 1 shows the reload layout, whose button runs initView again; any other value
        // hides it. The tab callback passes 1 for the -11 result and 0 otherwise.
        View view = getView();
        if (view == null) {
            return;
        }
        LinearLayout linearLayout = view.findViewById(R.id.activity_reload_ll);
        // value=1  显示重新加载，否则不显示
        if (value == 1) {
            linearLayout.setVisibility(View.VISIBLE);
            View tvReload = view.findViewById(R.id.reload_text);
            tvReload.setOnClickListener(v -> {
                LogUtil.logWendy("加载数据失败重新加载 UI 点击事件--");
                initView();
            });
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleRes();
    }

    /**
     * Empties the page list and drops the child pages, the adapter, the pager and most cached
     * views. It then restores the indexes to -1 and isFirst, currentTab and isInit to their
     * starting values, so a later initView rebuilds the pages from the start. isShow and match_num
     * are not reset.
     */
    private void recycleRes() {
        LogUtil.d("销毁homeActivity fineTotal onDestroy");

        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }

        if (cityFragment != null) {
            cityFragment = null;
        }

        if (findFragment != null) {
            findFragment = null;
        }

        if (newPersonFragment != null) {
            newPersonFragment = null;
        }

        if (viewPager2 != null) {
            viewPager2 = null;
        }

        if (adapter != null) {
            adapter = null;
        }

        if (match_svg1 != null) {
            match_svg1 = null;
        }

        if (match_svg2 != null) {
            match_svg2 = null;
        }

        if (sayHelloIv != null) {
            sayHelloIv = null;
        }

        findIndex = -1;
        cityIndex = -1;
        newPersonIndex = -1;
        isFirst = true;
        currentTab = -1;
        isInit = true;

        if (imgRewardTaskTip != null) {
            imgRewardTaskTip = null;
        }

    }

    /**
     * Pauses the home-page timer that onResume restarts.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logLogic("FindTotal page onPause");

        // 首页定时器暂停
        HomePageTimer.onPause();
    }
}
