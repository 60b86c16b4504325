package zyxd.fish.live.ui.activity

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.HorizontalScrollView

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment

import com.callenia.baselibrary.bean.HelloCfg
import com.callenia.baselibrary.bean.HelloCfgList
import com.callenia.baselibrary.bean.ImSig
import com.callenia.baselibrary.bean.OssRespond
import com.callenia.baselibrary.bean.PersonaDynamicRespondList
import com.callenia.baselibrary.bean.QuickAccostUserResult
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.VersionCheck
import com.callenia.baselibrary.bean.VersionInfo
import com.callenia.baselibrary.bean.bannerList
import com.callenia.baselibrary.bean.bannerRequest
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.refreshHelloRequest
import com.callenia.baselibrary.callback.CallbackInt
import com.callenia.baselibrary.callback.CallbackLong
import com.callenia.baselibrary.eventbus.EventCallData
import com.callenia.baselibrary.eventbus.EventCalling
import com.callenia.baselibrary.eventbus.EventPermission
import com.callenia.baselibrary.loading.MyLoadViewManager
import com.callenia.baselibrary.manager.PageManager
import com.callenia.baselibrary.track.TrackAgent
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.google.gson.Gson
import com.open.hule.library.entity.AppUpdate
import com.open.hule.library.utils.UpdateManager
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.conversation.CallComing
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.conversation.NewConversationTask
import com.tencent.imsdk.conversation.NewHoneyFriendManager

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.Random

import kotlinx.android.synthetic.main.activity_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.live.R
import zyxd.fish.live.adapter.MyPagerAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.data.ScreenBannerData
import zyxd.fish.live.data.TvBannerData
import zyxd.fish.live.event.CheckHomeHeart
import zyxd.fish.live.event.Close
import zyxd.fish.live.event.callRoom
import zyxd.fish.live.event.service.ReceptionService
import zyxd.fish.live.event.verifyHomeEvent
import zyxd.fish.live.http.AppRequestAgent
import zyxd.fish.live.http.my.MyHttpManager
import zyxd.fish.live.manager.FestivalManager
import zyxd.fish.live.manager.FishInitManager
import zyxd.fish.live.manager.HeartAppManager
import zyxd.fish.live.manager.HomePageManager
import zyxd.fish.live.manager.HuaWeiAuthManager
import zyxd.fish.live.manager.IMLoginManager
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.manager.InitSdkPlat
import zyxd.fish.live.manager.LoginBgScroll
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.manager.MenuManager
import zyxd.fish.live.manager.PermissionsApply
import zyxd.fish.live.manager.ScreenScrollManager
import zyxd.fish.live.manager.TaskManager
import zyxd.fish.live.manager.TodayFateManager
import zyxd.fish.live.manager.TopTableManager
import zyxd.fish.live.manager.TvBannerManager
import zyxd.fish.live.manager.VideoFloatManager
import zyxd.fish.live.manager.YuanFenGirl
import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.mvp.contract.HomeContract
import zyxd.fish.live.mvp.presenter.EtcPresenter
import zyxd.fish.live.mvp.presenter.FindPresenter
import zyxd.fish.live.mvp.presenter.HelloPresenter
import zyxd.fish.live.mvp.presenter.HomePresenter
import zyxd.fish.live.page.HomeManager
import zyxd.fish.live.request.RequestBack
import zyxd.fish.live.request.RequestLocation
import zyxd.fish.live.thirdpush.OppoPushAgent
import zyxd.fish.live.trakerpoint.TrackerPoint
import zyxd.fish.live.ui.fragment.ChatTabFragment
import zyxd.fish.live.ui.fragment.DynamicFragment
import zyxd.fish.live.ui.fragment.FindTotalFragment
import zyxd.fish.live.ui.fragment.MineFragment2
import zyxd.fish.live.ui.view.GetMoneyDialog
import zyxd.fish.live.ui.view.YuJDialog
import zyxd.fish.live.utils.AppInfo
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DataUtil
import zyxd.fish.live.utils.DialogUtil
import zyxd.fish.live.utils.MFGT
import zyxd.fish.live.utils.NetUtil
import zyxd.fish.live.utils.SettingUtil
import zyxd.fish.live.utils.showToast

class HomeActivity : BaseActivity(), HomeContract.View, View.OnClickListener {
    private val TAG = "HomeActivity"
    private var isHome = false
    private var isInitView = false
    private var mAdapter: MyPagerAdapter? = null
    private val fidTotalFragmentHome by lazy { FindTotalFragment() }
    private val homeFragmentTopView by lazy { ChatTabFragment() }
    private val dynamicFragment by lazy { DynamicFragment() }
    private var mFloatingLayout: View? = null
    private var checkChat = false
    private var aaWindowManager: WindowManager? = null
    private var is_accostpd = true
    var shuaxinpd = true
    private var mFragments: MutableList<Fragment> = ArrayList()
    private var clickTagName = "home"
    private val mHelloPresenter by lazy { HelloPresenter() }
    private val mPresenter_etc by lazy { EtcPresenter() }
    val mPresenter by lazy { HomePresenter() }


    var tuisongpd = ""


    private val msgCallback: MsgCallback = object : MsgCallback {
        override fun onUpdate(status: Int) {
            // Any status from the hello update reloads YuanFenGirl. The status value itself is not
            // checked.
            YuanFenGirl.load(this@HomeActivity)
        }

    }

    fun updateSayHello(show: Boolean) {
        LogUtil.d(
            "是否展示一键打招呼2:" + show + " " + Thread.currentThread().name
        )
        fidTotalFragmentHome?.updateSayHello(show, msgCallback);
    }

    private fun recycle() {
        mFragments.clear()
        if (mAdapter != null) {
            mAdapter = null
        }
    }

    override fun initData() {
        mPresenter.attachView(this)
        getOssCfg()

        CacheData.iswindow = false
        CacheData.iscall = false
        CacheData.isanswer = false
        CacheData.isLogin = true
        AppUtils.getTitleBarHeight(this)

        //拿到各自要显示的Fragment
        mFragments.add(fidTotalFragmentHome)
        mFragments.add(dynamicFragment)
        mFragments.add(homeFragmentTopView)
        mFragments.add(MineFragment2().getFragment(3))
        mAdapter = MyPagerAdapter(this, mFragments)
        home_gold_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                home_gold_back_re.visibility = View.GONE
            }
        })
        home_gold_next.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                home_gold_back_re.visibility = View.GONE
            }
        })
        // Sex 1 loads the video effect config. Every other value loads quick accost users, whose
        // result starts the accost countdown.
        if (CacheData.mSex == 1) {
            mPresenter.getVideoEffectCfg(Test(CacheData.mUserId));

        } else {
            LogUtil.logLogic("搭讪助手女号 开始");
            mPresenter.getQuickAccostUser(Test(CacheData.mUserId));
        }

        TvBannerData.request(this)
        ScreenBannerData.request(this)
        HuaWeiAuthManager.show(this)
        PageManager.setCallbackInt(object : CallbackInt {
            override fun onBack(status: Int) {
                // Status 0 restarts the app. Other statuses are ignored.
                if (status == 0) {
                    LogUtil.logLogic("当前应用在 开始重启");
                    AppUtil.restartApp2(this@HomeActivity);
                }
            }
        })
    }

    private fun getOssCfg() {
        FindPresenter().getOssCfg(Test(CacheData.mUserId), object : RequestBack() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                LogUtil.d("获取Oss配置失败")
            }

            override fun onSuccess(`object`: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(`object`, msg, code, flag)
                LogUtil.d("获取Oss配置成功：")
                DataUtil.cacheConfig(this@HomeActivity, `object` as OssRespond)
            }
        })
    }


    override fun initView() {
        NetUtil.init(this)
        initTotalUnRead()
        LoginBgScroll.stop();
        PermissionsApply.checkHome(this)
        Constants.isInitConversation = false
        EventBus.getDefault().post(Close())
        //IM      登陆状态初始化
        IMLoginManager.init();
        initRadioBtn()
        // tuisongpd keeps its empty default when the launch intent has no "tuisong" extra.
        if (this.intent.getStringExtra("tuisong") != null) {
            tuisongpd = this.intent.getStringExtra("tuisong")!!
        }
        view_pager.adapter = mAdapter
        // With four pages, a limit of 4 keeps every fragment alive instead of recreating it on
        // each tab switch.
        view_pager.offscreenPageLimit = 4
        // Tabs change only through the bottom menu, so swiping cannot desync the pager from the
        // selected tab icons.
        view_pager.isUserInputEnabled = false//禁止滑动
        Log.e("usersex", CacheData.mSig.toString())
        initViewClick()
        mPresenter.getVersionInfo(
            VersionCheck(
                "tljy_baidu",
                AppInfo().getLocalVersionName(this@HomeActivity),
                CacheData.mUserId,
                packageName,
                Build.MODEL, Build.VERSION.RELEASE
            )
        );
        checkPushSwitchStatus()

        mPresenter.getHelloCfgV2(
            Test(
                CacheData.mUserId
            )
        );

        showGetMoneyDialog(CacheData.mSex)

        updateTopView("home")

        //开始获取今日缘分数据
        if (!TodayFateManager.getInstance().isDoing()) {
            TodayFateManager.getInstance().setDoing(true)
            ZyBaseAgent.HANDLER.postDelayed({
                TodayFateManager.getInstance().getChatUpListMan(this, 2)
            }, 3000)
        }

        initTopTabView()

        //判断权限
        showRequestOverlayPermissionDialog()

        if (CacheData.mSex == 0) {
            mPresenter.getbannerList(
                bannerRequest(
                    CacheData.mUserId,
                    packageName(this).toString()
                )
            )
        }
        initTaskManager()
        HeartAppManager.request()

        //获取玩法数据
        NewHoneyFriendManager.requestData()
    }

    private fun initTopTabView() {
        CacheData.activityQiXiShow = false
        isInitView = true
        updateByHome()
        changeViewPager(0)
    }


    private fun updateTopView(flag: String) {
        clickTagName = flag
        // Only "home" shows the top table. "dymamic" must keep that spelling to match
        // doDynamicLogic.
        if ("home".equals(flag)) {
            TopTableManager.getInstance().show()
        } else if ("dymamic".equals(flag)) {
            TopTableManager.getInstance().hidden()
        } else if ("chat".equals(flag)) {
            TopTableManager.getInstance().hidden()
        } else if ("mine".equals(flag)) {
            TopTableManager.getInstance().hidden()
        }
    }

    private fun showGetMoneyDialog(sex: Int) {
        if (InitConfig.showGetMoneyDialog() && sex == 0
            && !DataUtil.hasLogin(this@HomeActivity, CacheData.mUserId)
        ) {
            GetMoneyDialog(this@HomeActivity).show()
        }
    }

    private var imIsLogin = true;
    fun updateChat() {
    }

    private fun checkPushSwitchStatus() {
        val manager: NotificationManagerCompat = NotificationManagerCompat.from(this)
        val isOpen: Boolean = manager.areNotificationsEnabled()
        Log.i(TAG, "isOpen=" + isOpen)
        // When notifications are disabled, the settings screen opens on every initView.
        if (isOpen) {
            val currentimformation: String = "通知权限已经被打开" + "\n手机型号:" + Build.MODEL +
                    "\nSDK版本:" + Build.VERSION.SDK_INT + "\n系统版本:" + Build.VERSION.RELEASE +
                    "\n软件包名:" + packageName
            Log.i(TAG, currentimformation)
        } else {
            openPushPermission()
        }
    }

    /**
     * 打开推送权限
     */
    private fun openPushPermission() {
        val localIntent = Intent()
        try {
            // The settings action and package extra are set only on API 26+. The "app_package" and
            // "app_uid" extras are added on every level. Any exception from startActivity falls
            // back to a toast asking the user to open the permission manually.
            if (Build.VERSION.SDK_INT >= 26) {
                //android 8.0引导
                localIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                localIntent.putExtra(Settings.EXTRA_CHANNEL_ID, applicationInfo.uid)

            }
            localIntent.putExtra("app_package", packageName)
            localIntent.putExtra("app_uid", applicationInfo.uid)
            startActivity(localIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(this, "请去设置界面打开手机权限")
        }
    }

    //解绑服务
    private fun unBindForeground() {
        Log.e("ReceptionService", "unBindForeground")
        isBindForeground = false
        CacheData.isBindForeground2 = false
        stopService(intentService)
    }

    private val intentService by lazy {
        Intent(this@HomeActivity, ReceptionService::class.java)
    }
    private var isBindForeground = false
    private var showVerifyDialog = false
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        LogUtil.logLogic("MyLocationManager_入口2");
        RequestLocation.getInstance().upload(this)

        LogUtil.logLogic("HomeActivity_onCreate");
    }

    override fun onRestart() {
        super.onRestart()

        LogUtil.logLogic("来电消息处理 home onRestart");
        LogUtil.logLogic("HomeActivity_onRestart");


        Log.e("homeonress", "onrestart")

        mPresenter.getVersionInfo2(
            VersionCheck(
                "tljy_baidu",
                AppInfo().getLocalVersionName(this@HomeActivity),
                CacheData.mUserId,
                packageName,
                Build.MODEL, Build.VERSION.RELEASE
            )
        );
    }

    override fun onResume() {
        super.onResume()
        LogUtil.logLogic("Home onResume 开始");

        HomePageManager.cacheHomeActivity(this);
        ZyBaseAgent.cacheActivity(this)
        VideoFloatManager.onResume(this)
        LogUtil.logLogic("Home onResume 来电消息处理");

        LogUtil.logLogic("Home onResume AnswerActivity");

        LogUtil.logLogic("Home onResume " + IMAgent.isCalling + "_" + Constants.isShowFloatVideo);


        if (Constants.isCommunication) {  //是否是来电消息
            if (!Constants.isShowFloatVideo) { //是否显示悬浮视频窗口
                // callType is reset to 0 before launching, so a later onResume does not open the
                // same call screen again. Value 2 opens the answer screen and 1 opens the call
                // screen. Nothing happens while the floating video is shown.
                if (Constants.callType == 2) {    //消息中 接听状态
                    Constants.callType = 0;
                    LogUtil.logLogic("Home onResume 启动AnswerActivity 啟動Answer");
                    AppUtil.startAnswerActivity(this)
                } else if (Constants.callType == 1) { //消息中 呼叫状态
                    Constants.callType = 0;
                    LogUtil.logLogic("Home onResume 启动AnswerActivity 啟動Call");
                    AppUtil.startCallActivity(this)
                }
            }
        }

        if (CacheData.mSex == 0 && !is_accostpd) {
            LogUtil.logLogic("Home onResume QuickAccostUserResult 获取搭讪信息");
            mPresenter.getQuickAccostUser(Test(CacheData.mUserId));
        }

        if ("home".equals(clickTagName)) {
            LogUtil.logLogic("Home onResume 点位判断");
            TrackerPoint.getInstance().track(
                "HOMEPAGE_DEFAULT_TAB",
                "进入首页用户 onResume", true
            );
        }

        updateDynamicRed();

        LogUtil.d("主页 home onResume")


        Log.e("ReceptionService", "" + isBindForeground)

        if (DataUtil.hasCompleteRewardTask(this)) {
            updateMineRedCircle(false)
        }

        if (Constants.menuTag.equals("dynamic") || Constants.menuTag.equals("chat")) {
            LogUtil.d("homeOnResume 飘屏开始加载 ")
            ScreenScrollManager.show(this, screenScroll, true)
        }
        initTaskManager()

        if (Constants.isAutoHello) {
            Constants.isAutoHello = false
        }

        if (AppUtils.isFromNotify(intent)) {
            LogUtil.logLogic("暂停播放视频 homeFra onResume:");
            AppUtil.startChatActivity(this, intent)
        }

        HomePageManager.onResume(this)


        LogUtil.logLogic("Home onResume 完成");

        AppRequestAgent.init()
    }

    override fun start() {
        lastHeartTime = System.currentTimeMillis()
    }

    private var lastHeartTime = 0L
    private var firstPressedTime: Long = 0
    private var unReadMsgCount = 0L


    private var lastPosition = -1
    private var lastTag = -1

    fun doHomeLogic() {
        updateTopView("home")

        AppUtil.trackEvent(this, "click_NearbyTab")
        shuaxinpd = false;
        changeViewPager(0)
    }

    fun doDynamicLogic() {
        updateTopView("dymamic")
        shuaxinpd = false;
        AppUtil.trackEvent(this, "click_PrivateMessageTab")
        TopTableManager.getInstance().hidden()
        changeViewPager(1)


    }

    fun doChatLogic() {
        updateTopView("chat")
        shuaxinpd = false;
        AppUtil.trackEvent(this, "click_PrivateMessageTab")
        TopTableManager.getInstance().hidden()
        changeViewPager(2)
        //更新一次
        if (homeFragmentTopView != null && Constants.updateByCloseChat) {
            Constants.updateByCloseChat = false
            homeFragmentTopView.reload()
        }
    }

    fun doMineLogic() {
        updateTopView("mine")

        AppUtil.trackEvent(this, "click_MyTab")
        shuaxinpd = false;
        TopTableManager.getInstance().hidden()
        changeViewPager(3)
    }


    fun getLastPosition(): Int {
        return lastPosition
    }

    fun setLastPosition(position: Int) {
        lastPosition = position
    }

    /**
     * 切换viewpager到其他fragment
     *
     * @param position
     */
    private fun changeViewPager(position: Int) {
        // lastPosition changes only through setLastPosition, so a stale value can skip a switch.
        // Positions 0 to 3 match the order fragments are added in initData and the tags set in
        // initViewClick.
        if (lastPosition != position) {
            view_pager.setCurrentItem(position, false)
        }
    }


    private fun initViewClick() {
        // Each tag equals its pager position and is what onClick compares against. A tag of any
        // other value is ignored.
        menu_home_bottom.tag = 0
        menu_dynamic_bottom.tag = 1
        menu_chat_bottom.tag = 2
        menu_mine_bottom.tag = 3
        menu_dynamic_bottom.setOnClickListener(this)
        menu_home_bottom.setOnClickListener(this)
        menu_chat_bottom.setOnClickListener(this)
        menu_mine_bottom.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        val tag = v?.tag
        if (tag == 0) {
            LogUtil.d(
                "homestop",
                "点击首页"
            )
            MyLoadViewManager.getInstance().close()
            AppUtil.trackEvent(this, "click_HomeBT")
            isInitView = false
            updateByHome()
            // The today-fate load runs immediately, but only when home was not the last tab
            // tapped. The doing flag keeps it from overlapping a load already in progress.
            if (lastTag != 0) {
                lastTag = 0
                //如果是第一页，加载今日缘分数据
                LogUtil.logLogic("今日缘分 clickHomeTab入口");
                if (!TodayFateManager.getInstance().isDoing()) {
                    TodayFateManager.getInstance().setDoing(true)
                    TodayFateManager.getInstance().getChatUpListMan(this, 2)
                }
            }
            doHomeLogic()
        } else if (tag == 1) {
            lastTag = 1
            AppUtil.trackEvent(this, "click_MomentsTab")
            updateByDynamic()
            doDynamicLogic()
        } else if (tag == 2) {
            lastTag = 2
            clickChatTab()
            HomePageManager.showRemindGirlHello(this)
        } else if (tag == 3) {
            lastTag = 3
            updateByMine()
            doMineLogic()
            showRewardTaskTip(true, true)
        }
    }

    private fun clickChatTab() {
        if (CacheData.mSex == 0) {
            EventBus.getDefault().post("chat_accost");
        }
        TrackerPoint.getInstance()
            .track("CLICK_NEWS_TAB", "点击首页-聊天Tab", true)
        updateByChat()
        doChatLogic()
    }


    fun updateByHome() {
        checkChat = false
        Constants.menuTag = "home";
        Constants.showAppPush = true
        MenuManager.tabEvent(this, 1);
        ScreenScrollManager.hide(screenScroll);
        DialogUtil.closeChatRemind("home");
        updateDateByHome();

        menu_home_unCheck_icon.visibility = View.GONE//首页未选中
        menu_home_check_icon.visibility = View.VISIBLE//首页选中
        menu_dynamic_unCheck_icon.visibility = View.VISIBLE
        menu_dynamic_check_icon.visibility = View.GONE
        menu_chat_unCheck_icon.visibility = View.VISIBLE//聊天未选中
        menu_chat_check_icon.visibility = View.GONE//聊天选中
        mineTabUnCheck.visibility = View.VISIBLE
        menu_mine_check_icon.visibility = View.GONE

        menu_home_tv.setTextColor(Color.parseColor("#BC37BC"))
        menu_dynamic_tv.setTextColor(Color.parseColor("#999999"))
        menu_chat_tv.setTextColor(Color.parseColor("#999999"))
        menu_mine_tv.setTextColor(Color.parseColor("#999999"))
        TopTableManager.getInstance().playAnimation(menu_home_check_icon, 1)
        updateUnReadMsgView()
    }


    private fun updateDateByHome() {
        // The first call only marks home as current. A repeat tap on the home tab while it is
        // already current refreshes the list. The other tabs set isHome to false, so switching
        // back to home from them does not refresh.
        if (!isHome) {
            isHome = true
            return
        }

        AppUtil.trackEvent(this, "click_HomeBTToRefresh");
        changeViewPager(0)
        fidTotalFragmentHome.refreshData()
        updateDynamicRed()
    }

    fun updateByDynamic() {
        isHome = false
        checkChat = false;
        Constants.menuTag = "dynamic";
        Constants.showAppPush = true
        MenuManager.tabEvent(this, 2);
        ScreenScrollManager.show(this, screenScroll, false)
        DialogUtil.closeChatRemind("dynamic");
        menu_home_unCheck_icon.visibility = View.VISIBLE//首页未选中
        menu_home_check_icon.visibility = View.GONE//首页选中
        menu_dynamic_unCheck_icon.visibility = View.GONE
        menu_dynamic_check_icon.visibility = View.VISIBLE
        menu_chat_unCheck_icon.visibility = View.VISIBLE//聊天未选中
        menu_chat_check_icon.visibility = View.GONE//聊天选中
        mineTabUnCheck.visibility = View.VISIBLE
        menu_mine_check_icon.visibility = View.GONE

        TopTableManager.getInstance()
            .playAnimation(menu_dynamic_check_icon1, 2)

        menu_home_tv.setTextColor(Color.parseColor("#999999"))
        menu_dynamic_tv.setTextColor(Color.parseColor("#BC37BC"))
        menu_chat_tv.setTextColor(Color.parseColor("#999999"))
        menu_mine_tv.setTextColor(Color.parseColor("#999999"))
        updateDynamicRed()
        updateUnReadMsgView()
    }

    private fun updateDynamicRed() {
        // The dynamic red dot is shown in both the checked and unchecked icon states whenever the
        // unread count is above 0.
        if (CacheData.Dynamic_unreadNum > 0L) { //动态小红点
            unReadMsg_unCheck_dynamic.visibility = View.VISIBLE
            unReadMsg_check_dynamic.visibility = View.VISIBLE
        } else {
            unReadMsg_unCheck_dynamic.visibility = View.GONE
            unReadMsg_check_dynamic.visibility = View.GONE
        }
    }


    fun updateByChat() {
        isHome = false
        checkChat = true;
        Constants.menuTag = "chat"
        // Only the chat tab turns off app push display. The other three tabs set it back to true.
        Constants.showAppPush = false
        MenuManager.tabEvent(this, 3)
        ScreenScrollManager.show(this, screenScroll, false)
        DialogUtil.closeChatRemind("chat");
        menu_home_unCheck_icon.visibility = View.VISIBLE//首页未选中
        menu_home_check_icon.visibility = View.GONE//首页选中
        menu_dynamic_unCheck_icon.visibility = View.VISIBLE
        menu_dynamic_check_icon.visibility = View.GONE
        menu_chat_unCheck_icon.visibility = View.GONE//聊天未选中
        menu_chat_check_icon.visibility = View.VISIBLE//聊天选中
        mineTabUnCheck.visibility = View.VISIBLE
        menu_mine_check_icon.visibility = View.GONE

        TopTableManager.getInstance()
            .playAnimation(menu_chat_check_icon1, 3)


        menu_home_tv.setTextColor(Color.parseColor("#999999"))
        menu_dynamic_tv.setTextColor(Color.parseColor("#999999"))
        menu_chat_tv.setTextColor(Color.parseColor("#BC37BC"))
        menu_mine_tv.setTextColor(Color.parseColor("#999999"))
        updateDynamicRed()
        updateUnReadMsgView()
        MyHttpManager.getInstance().get()
    }

    fun updateByMine() {
        isHome = false
        checkChat = false;
        Constants.menuTag = "mine";
        Constants.showAppPush = true
        MenuManager.tabEvent(this, 4);
        ScreenScrollManager.hide(screenScroll);
        DialogUtil.closeChatRemind("mine");
        menu_home_unCheck_icon.visibility = View.VISIBLE//首页未选中
        menu_home_check_icon.visibility = View.GONE//首页选中
        menu_dynamic_unCheck_icon.visibility = View.VISIBLE
        menu_dynamic_check_icon.visibility = View.GONE
        menu_chat_unCheck_icon.visibility = View.VISIBLE//聊天未选中
        menu_chat_check_icon.visibility = View.GONE//聊天选中
        mineTabUnCheck.visibility = View.GONE
        menu_mine_check_icon.visibility = View.VISIBLE

        TopTableManager.getInstance().playAnimation(menu_mine_check_icon, 4)

        menu_home_tv.setTextColor(Color.parseColor("#999999"))
        menu_dynamic_tv.setTextColor(Color.parseColor("#999999"))
        menu_chat_tv.setTextColor(Color.parseColor("#999999"))
        menu_mine_tv.setTextColor(Color.parseColor("#BC37BC"))
        updateDynamicRed()
        updateUnReadMsgView()
    }


    private fun checkLocationPermission() {
        val rxPermissions = RxPermissions(this);
        rxPermissions
            .requestEachCombined(
                Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CALL_LOG
            )
            .subscribe { }
    }

    fun updateMineRedCircle(isHidden: Boolean) {
        if (isHidden) {
            mineRed.visibility = View.GONE
        } else {
            mineRed.visibility = View.VISIBLE
        }
    }

    private fun checkCameraPermission() {
        val rxPermissions = RxPermissions(this)
        rxPermissions.requestEachCombined(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        ).subscribe(object : Consumer<Permission> {
            override fun accept(permission: Permission) {
                // requestEachCombined emits one Permission that is granted only if both camera and
                // audio are granted. Both refusal branches show the same toast unless InitConfig
                // suppresses it.
                if (permission.granted) {
                    MFGT.gotoLiveRoomActivity(this@HomeActivity, null, false)
                } else if (permission.shouldShowRequestPermissionRationale) {
                    if (!InitConfig.isChangeOnePermission()) {
                        this@HomeActivity.showToast(
                            this@HomeActivity,
                            "为了您更好的体验，请打开此权限"
                        )
                    }
                } else {
                    if (!InitConfig.isChangeOnePermission()) {
                        this@HomeActivity.showToast(
                            this@HomeActivity,
                            "为了您更好的体验，请打开此权限"
                        )
                    }
                }
            }
        })
    }

    private fun initSdkData() {
        // 渠道数据初始化
        InitSdkPlat.init(this, 1)
        TrackAgent.init(application, InitConfig.getReYunAppId(), "tljy_baidu")
    }

    private fun actionHeart() {

    }

    override fun onStart() {
        super.onStart()
        LogUtil.logLogic("HomeActivity_onStart");
    }

    override fun onPause() {
        super.onPause()
        LogUtil.logLogic("HomeActivity_onPause");
        TvBannerManager.getInstance().stop();
    }

    override fun onDestroy() {
        super.onDestroy()
        NetUtil.unRegister(this)
        Constants.isInitConversation = false
        LogUtil.logLogic("HomeActivity_onDestroy");

        if (homeFragmentTopView != null) {
            homeFragmentTopView.onDestroy();
        }

        // The call flags are cleared here and again below, so none survive this activity.
        if (CacheData.iswindow) {
            CacheData.iswindow = false;
            if (CacheData.iscall) {
                CacheData.iscall = false;
                EventBus.getDefault().post(EventCalling().apply { actionType = 6 });
            }
            if (CacheData.isanswer) {
                CacheData.isanswer = false;
            }

        }

        if (aaWindowManager != null) {
            aaWindowManager!!.removeView(mFloatingLayout);
        }
        CacheData.isBindForeground2 = false;
        CacheData.useranim_msg = ""
        CacheData.useranim_num = 0
        CacheData.useranim_page = 0
        CacheData.iswindow = false;
        CacheData.iscall = false;
        CacheData.isanswer = false;
        getWeakContext().clear()
        unBindForeground()
        //内存回收
        mAdapter = null;
        if (mFragments.size > 0) {
            mFragments.clear()
        }
        // The bus is unregistered before fragments are cleared, so no subscriber method runs on a
        // half-torn-down activity.
        EventBus.getDefault().unregister(this)
        Log.i(TAG, "home onDestroy");
        mFragments.clear();
        TopTableManager.getInstance().recycleRes();
        recycle();
    }


    override fun followSuccess() {
    }

    val remindFriendsView: View
        get() {
            return remindFriendParent
        }
    val screenScroll: HorizontalScrollView
        get() {
            return findViewById(R.id.screenScroll)
        }


    override fun getrefreshHelloSuccess(te: refreshHello) {
    }

    override fun getHelloCfgSuccess(te: HelloCfgList) {
        // Entry 0 always drives the refresh request, so this callback assumes a non-null,
        // non-empty list. Entry 1, when present, only carries timing.
        mPresenter.getrefreshHello(
            refreshHelloRequest(
                CacheData.mUserId,
                (te.a!![0] as HelloCfg<Any?>).b,
                (te.a!![0] as HelloCfg<Any?>).c
            )
        )

        if (te.a.size > 1) {
            val showTipsTimeStr: String = (te.a!![1] as HelloCfg<Any?>)
                .a
                .substring(
                    0, (te.a!![1] as
                            HelloCfg<Any?>).a.indexOf("-")
                )
            val timerStr: String =
                (te.a!![1] as HelloCfg<Any?>).a.substring(
                    showTipsTimeStr.length + 1,
                    (te.a!![1] as HelloCfg<Any?>).a.length
                )
            // The part after the first "-" is taken as seconds. For example, "10-60" gives 60 *
            // 1000 = 60000 ms. A non-numeric tail makes toLong throw.
            val num = timerStr.toLong() * 1000
            Log.e("homeea", num.toString() + "")
        }
    }

    fun getNum2(end: Int, start: Int): Int {
        // Returns a random int in [start, end]. For example, end=10 and start=5 gives 5..10. It
        // requires end >= start, because nextInt throws IllegalArgumentException when end - start
        // + 1 is not positive. Any end of 0 or less returns 0 without drawing.
        return if (end > 0) {
            Random().nextInt(end - start + 1) + start
        } else {
            0
        }
    }

    override fun uploadHeartFail() {
        actionHeart()
    }

    override fun getQuickAccostUserSuccess(te: QuickAccostUserResult) {
        is_accostpd = true
        if (te.c != null && te.c.size > 0) {
            CacheData.accost_num++;
            // accost_msg grows by one JSON object plus a trailing comma per non-empty result, and
            // accost_num counts those appends.
            CacheData.accost_msg = CacheData.accost_msg + Gson().toJson(te) + ","
            LogUtil.d("搭讪助手--女--数据= " + CacheData.accost_msg);
            AppUtil.getAccostAide50Data();
            showOnlineNotify(CacheData.showHomeOnlineNotify);
        }
        // te.d is in seconds. For example, d = 30 starts a 30000 ms countdown ticking every 1000
        // ms. The countdown restarts on every success, even when te.c is empty.
        var num = te.d * 1000
        QuickAccostUserTimer(this@HomeActivity, num.toLong(), num.toLong(), 1000).start(num.toLong())
        LogUtil.d("getQuickAccostUser", CacheData.accost_msg);
    }

    fun getNum(endNum: Int, startnum: Int): Int {
        // Same rule as getNum2: a value in [startnum, endnum] when endNum > 0, otherwise 0. It
        // requires endNum >= startnum for nextInt to accept the bound.
        return if (endNum > 0) {
            Random().nextInt(endNum - startnum + 1) + startnum
        } else {
            0
        }
    }

    override fun showError(
        code: Int,
        msgCode: Int,
        msg: String
    ) {
        // Code -10 is silenced only while CacheData.isLogin is false. initData sets that flag to
        // true, so on this screen the error is normally shown.
        if (msgCode == -10 && !CacheData.isLogin) {
            return
        }
        if (msg.contains("获取搭讪配置失败")) {
            // Clearing is_accostpd makes onResume re-request quick accost users for sex 0. A later
            // success sets it back to true.
            is_accostpd = false
            // The error text before the marker is what the user sees. If the marker starts the
            // message, that part is an empty string.
            val strings: List<String> = msg.split("获取搭讪配置失败");
            if (!strings.isEmpty()) {
                SettingUtil.dealWithError(code, msgCode, this, strings.get(0));
            }
        } else {
            SettingUtil.dealWithError(code, msgCode, this, msg);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkHomeHeart(event: CheckHomeHeart) {
        if (event.type == 0) {
            return
        }

        if (event.type == 3) {
            return
        } else if(event.type==4){

            // imIsLogin acts as a one-shot latch. Only the first type-4 event requests an IM
            // signature, and further ones are ignored until a type-5 event sets it back to true.
            if(imIsLogin){
                imIsLogin=false
                mPresenter.getImSig(User(CacheData.mUserId))
            }

        }else if(event.type==5){
            imIsLogin=true
            Log.e("imutilslog","im登录成功")
            // Notification channels exist only from API 26. The channel is created before the push
            // agent is initialised, so that channel ID is in place when the agent starts.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mId = "yidui_oppo";
                val mName = "oppo_push_channel";
                val channel = NotificationChannel(mId, mName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("this is oppoPush");
                val notificationManager = getSystemService<NotificationManager>(NotificationManager::class.java);
                notificationManager.createNotificationChannel(channel);
            }
            OppoPushAgent.init(this)
        }else {
            val curTimeMillis = System.currentTimeMillis()
            // Any event type other than 0, 3, 4 or 5 restarts the heart timestamp only after more
            // than 40 whole seconds. For example, 41000 ms elapsed gives 41 > 40, while 40999 ms
            // gives 40, which is not enough.
            if ((curTimeMillis - lastHeartTime) / 1000 > 40) {
                start()
            }
        }
    }

    private var bundleData: String = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateBundle(event: String) {
        var temp = event
        // Every String posted on the bus lands here, including "chat_accost" from clickChatTab.
        // Each "%" is replaced before the value is stored.
        temp = temp.replace("%", "百分比")
        bundleData = temp
        Log.i("bundleData", event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun verifyHomeEvent_(event: verifyHomeEvent) {

        showRequestOverlayPermissionDialog()


    }


    override fun getImSigSuccess(imSig: ImSig) {
        CacheData.mSig = imSig.a
    }

    var code = 0
    var path = ""

    override fun getVersionInfoSuccess(versionInfo: VersionInfo) {

        LogUtil.d("版本更新xx:" + versionInfo.toString())

        if (versionInfo.a != 0) {
            path = versionInfo.b.toString()
            if (versionInfo.a == 2) {
                // A value of 2 makes the update forced (code 1). Any other non-zero value offers
                // an optional update (code 0), and 0 means no update. path carries the update text
                // passed to the dialog.
                code = 1
                startUpdate(versionInfo.c.toString())
            } else {
                code = 0
                startUpdate(versionInfo.c.toString())
            }
        }
    }

    override fun getVersionInfoSuccess2(versionInfo: VersionInfo) {
        // On restart only forced updates are offered, so an optional update is not re-prompted
        // every time the app returns.
        if (versionInfo.a != 0) {
            path = versionInfo.b.toString()
            if (versionInfo.a == 2) {
                code = 1
                startUpdate(versionInfo.c.toString())
            }
        }
    }

    override fun startUpdate(url: String) {
        // An empty URL shows no update dialog.
        if (!TextUtils.isEmpty(url)) {
            var build = AppUpdate.Builder()
                .newVersionUrl(url)
                .isSilentMode(false)
                .updateInfo(path)
                .updateResourceId(R.layout.dialog_update)
                .forceUpdate(code)
                .build()
            UpdateManager().startUpdate(this, build)
        }
    }

    override fun getbannerListSuccess(banner: bannerList, code: Int) {
        LogUtil.d(TAG, "首页加载活动数据---"+banner);
        if (CacheData.mSex == 0) {
            AppUtil.updateIsShowAdvertiseWoman(this, banner);
        } else {
            //男号
            AppUtil.updateIsShowAdvertiseMan(this, banner);
        }

        FishInitManager.getInstance().downLoadAdvertiseHome(this, banner)
    }

    override fun getsyncUserStartAppSuccess(test: refreshHello) {
        var curTimeMillis = System.currentTimeMillis()
        // lastHeartTime of 0 means start() has never run, and in that state this callback does not
        // start it.
        if (lastHeartTime != 0L && (curTimeMillis - lastHeartTime) / 1000 > 40) {
            start()
        }

    }

    override fun getrefreshVideoEffectSuccess(test: refreshHello) {

    }

    override fun getlikeDynamicSuccess(test: refreshHello) {

    }

    override fun getdynamicPlazaSuccess(test: PersonaDynamicRespondList) {
    }

    override fun getVideoEffectCfgSuccess(te: HelloCfgList) {
        if (te.a == null || te.a.isEmpty() || te.a.size < 0) {
            return
        }
        var index = 0
        // Unlike the hello config, the video effect timing comes from entry 0. An empty list
        // returns above before any parsing.
        var showTipsTimeStr = (te.a!![index] as HelloCfg<Any?>).a
            .substring(
                0, (te.a!![index] as
                        HelloCfg<Any?>).a.indexOf("-")
            )
        var timerStr = (te.a!![index] as HelloCfg<Any?>).a.substring(
            showTipsTimeStr.length + 1,
            (te.a!![index] as HelloCfg<Any?>).a.length
        )
        // timerStr and showTipsTimeStr are the two ends of an "a-b" config string, read as
        // "start-end" seconds. For example, "5-10" gives a random whole second from 5 to 10
        // inclusive, so num is 5000 to 10000 ms. With no "-" in the string, indexOf returns -1 and
        // the substring call above throws.
        var num = getNum2(
            Integer.parseInt(timerStr),
            Integer.parseInt(showTipsTimeStr)
        ) * 1000L
        Log.e("getVideoEffectCfgnum", num.toString() + "")
        VideoEffectCfgTimer(this@HomeActivity,index,te,showTipsTimeStr,timerStr,num, num, 1000).start(num)

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateNoticeStatus(event: callRoom) {
        DialogUtil.showRechargeDialog();
    }

    override fun showLoading() {}
    override fun hideLoading() {}

    override fun onBackPressed() {
        // Exit needs two back presses within 2000 ms. The first press only shows a toast and
        // records the time.
        if (System.currentTimeMillis() - firstPressedTime < 2000) {
            super.onBackPressed()
        } else {
            showToast(this, "再按一次退出")
            firstPressedTime = System.currentTimeMillis()
        }
    }

    override fun onStop() {
        super.onStop()
        Log.e("homestop", "homestop")
        ScreenScrollManager.hide(screenScroll)
    }


    /**
     * Returns the app's versionName, not its package name, or null when lookup fails. The caller's
     * toString() turns null into "null".
     */
    fun packageName(context: Context): String? {
        val manager: PackageManager = context.packageManager
        var name: String? = null
        try {
            val info: PackageInfo = manager.getPackageInfo(context.packageName, 0)
            name = info.versionName


        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return name
    }
    override fun attachLayoutRes(): Int =R.layout.activity_home

    private fun initRadioBtn() {}
    private var totalUnReadNum=0L  //信息未读总数
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.logLogic("授予权限申请,onActivityResult:" + requestCode + "_" + resultCode);
        // Request code 122 is handled only for sex 0. Other results are just logged.
        if (requestCode == 122 && CacheData.mSex == 0) {
            LogUtil.e(
                TAG, "权限弹框-222是否显示认证弹框-" + CacheData.showVerifyGirlDialog
            )
            LogUtil.d(
                TAG, "权限弹框122" + requestOverlayPermission()
            )
            requestOverlayPermission()
            LogUtil.logLogic(" requestFloatPermission onActivityResult ");
            HomeManager.getInstance().requestFloatPermission(this);
        }
    }

    private fun updateUnReadMsgView() {
        if (unReadMsgCount > 0) {
            // Only the badge for the current state of the chat tab is made visible. A count of 0
            // hides both badges.
            if (Constants.menuTag.equals("chat")) {
                unReadMsg_check_container.visibility = View.VISIBLE
            } else {
                unReadMsg_unCheck_container.visibility = View.VISIBLE
            }
        } else {
            unReadMsg_check_container.visibility = View.GONE
            unReadMsg_unCheck_container.visibility = View.GONE
        }
    }

    //成功获取hello
    override fun getHelloCfgV2Success(te: HelloCfgList) {
        if (te.a == null || te.a.isEmpty()) {
            return
        }

        LogUtil.d("home---getHelloCfgV2Success", "长度:" + te.a!!.size + "--值--" + te)
        // Entry 0 feeds the refresh request and entry 1 feeds the timer. A list of one entry
        // refreshes but starts no timer.
        var index = 1// 取第二个配置的值
        mPresenter.getrefreshHello(
            refreshHelloRequest(
                CacheData.mUserId,
                (te.a!![0] as HelloCfg<Any?>).b,
                (te.a!![0] as HelloCfg<Any?>).c
            )
        )
        if (te.a.size > 1) {
            var showTipsTimeStr = (te.a!![index] as HelloCfg<Any?>).a
                .substring(
                    0, (te.a!![index] as
                            HelloCfg<Any?>).a.indexOf("-")
                )
            var timerStr = (te.a!![index] as HelloCfg<Any?>).a.substring(
                showTipsTimeStr.length + 1,
                (te.a!![index] as HelloCfg<Any?>).a.length
            )
            // Same "start-end" parse as the video effect config, applied to the second entry. For
            // example, "30-60" yields 30000 to 60000 ms before the hello timer fires. getNum2
            // receives the end first and the start second.
            var num = getNum2(
                Integer.parseInt(timerStr),
                Integer.parseInt(showTipsTimeStr)
            ) * 1000L
            Log.e("homeea", "" + num)

            HelloCfgV2Timer(this@HomeActivity,index,te,showTipsTimeStr,timerStr,num, num, 1000).start(num)
        }
    }

    fun showRealPersonVerifyGirlDialog() {
        // The flag stops a second dialog from stacking. Because the dialog is not cancelable, only
        // the verify button dismisses it and clears the flag.
        if (showVerifyDialog) return
        showVerifyDialog = true
        val dialog = YuJDialog(this, R.layout.dialog_real_person_verify)
        dialog.setOnClick(R.id.btn_start_verify, object : View.OnClickListener {
            override fun onClick(v: View?) {
                showVerifyDialog = false
                dialog.dismiss()

                LoginManger.startActivity(this@HomeActivity, 15, false, false, TAG)
            }
        })
        dialog.setCancelable(false)
        dialog.show()
    }

    fun showRequestOverlayPermissionDialog() {
        // The check waits 1500 ms and applies only to sex 0. It runs for verifyType 0, and for
        // verifyType 1 only while showVerifyGirlDialog is set.
        ZyBaseAgent.HANDLER.postDelayed({
            if (CacheData.mSex == 0) {
                if (CacheData.verifyType == 0) {
                    LogUtil.e(TAG, "权限弹框0-是否显示认证弹框-" + CacheData.showVerifyGirlDialog)
                    LogUtil.d(TAG, "权限弹框0" + requestOverlayPermission())
                    requestOverlayPermission()
                } else if (CacheData.verifyType == 1 && CacheData.showVerifyGirlDialog) {
                    LogUtil.e(TAG, "权限弹框1-是否显示认证弹框-" + CacheData.showVerifyGirlDialog)
                    LogUtil.d(TAG, "权限弹框1" + requestOverlayPermission())
                    requestOverlayPermission()
                }
            }
        }, 1500)
    }

    fun requestOverlayPermission(): Boolean {
        return false
    }

    private val updateTotalUnReadTask=Runnable {
        // Counts of 100 or more display as "99+". unReadMsgCount then drives which badge container
        // is visible.
        if(totalUnReadNum>=100){
            LogUtil.logLogic("消息列表的消息啊，未读Home：99+")
            chat_unCheck_unRead_num.setText("99+")
            chat_check_unRead_num.setText("99+")
        }else{
            chat_unCheck_unRead_num.setText(totalUnReadNum.toString())
            chat_check_unRead_num.setText(totalUnReadNum.toString())
        }
        unReadMsgCount=totalUnReadNum;
        updateUnReadMsgView()
    }

    fun showRewardTaskTip(isShow: Boolean, isViewGone: Boolean) {
        LogUtil.d("是否展示每日任务奖励 tip:"+Thread.currentThread().name+"-"+isShow+"-"+isViewGone)
        fidTotalFragmentHome?.showRewardTaskTip(isShow,isViewGone)
    }

    fun showOnlineNotify(isShow: Boolean) {
        if(fidTotalFragmentHome==null)return
        fidTotalFragmentHome.showHomeOnlineNotify(isShow)
    }

    fun showActivityQiXiDialog() {
        if (Constants.isAppStart) {
            Constants.isAppStart = false;
            FestivalManager.getInstance().show(this)
        }
    }

    private fun initTaskManager() {
        LogUtil.d("初始化首页任务数据--"+CacheData.mSex+"--"+ haseInitTaskData)
        if (CacheData.mSex == 1) {
            LogUtil.logLogic("获取任务：入口:" + haseInitTaskData);
            // Tasks are fetched only for sex 1. The flag is set only when the callback fires, so
            // calls before that still issue requests.
            if (haseInitTaskData) return
            TaskManager.request(this,CacheData.mUserId, TaskManagerCallback(this))
        }
    }
    var haseInitTaskData=false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCalling(event: EventCallData) {
        LogUtil.logLogic("来电消息处理 电话操作类型 接收通话消息home")
        CallComing.acceptCallEvent(this, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPermission(event: EventPermission) {
        LogUtil.logLogic("MyLocationManager_ 获取权限信息,type:" + event.type);
        if (event.type == 1) {
            LogUtil.logLogic("MyLocationManager_入口1");
            RequestLocation.getInstance().upload(this)
        }

        if (event.type == 2) {
            initSdkData();
        }
    }
    private fun initTotalUnRead(){
        NewConversationTask.setTotalUnreadBack(object : CallbackLong {
            override fun onBack(num: Long) {
                LogUtil.logLogic("消息列表的消息啊，未读Home："+num)
                totalUnReadNum=num
                // The view update is posted through ZyBaseAgent.HANDLER rather than done inside
                // the callback, so totalUnReadNum is written first and read by the posted task.
                ZyBaseAgent.HANDLER.post(updateTotalUnReadTask)
            }

        })
    }
}
