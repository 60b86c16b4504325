/*
 * Login screen that, once created, either sends a logged-in user straight to HomeActivity, opens a
 * verification page for an account still needing it, or shows the quick-login, phone and WeChat
 * login options. onCreate sets up the SDKs and calls initView. initView first runs initBase, which
 * wires the agreement checkbox and buttons, then picks the route. Accepting the agreement leads to
 * checkCameraPermission, and permission results come back over EventBus into eventPermissions,
 * which calls initSdkData. The startVerify flag, set by the two verify methods, stops initView
 * before the login UI is built. onResume reapplies button and customer-entry visibility each time,
 * and HomePresenter returns version data to getVersionInfoSuccess, which builds the update dialog.
 */
package zyxd.fish.live.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.callenia.baselibrary.bean.HelloCfgList
import com.callenia.baselibrary.bean.ImSig
import com.callenia.baselibrary.bean.PersonaDynamicRespondList
import com.callenia.baselibrary.bean.QuickAccostUserResult
import com.callenia.baselibrary.bean.VersionCheck
import com.callenia.baselibrary.bean.VersionInfo
import com.callenia.baselibrary.bean.bannerList
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.eventbus.EventPermission
import com.callenia.baselibrary.eventbus.EventUpdatePhoneBt
import com.callenia.baselibrary.track.TrackAgent
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.Cache
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.GlideUtil
import com.callenia.baselibrary.utils.LogUtil
import com.open.hule.library.entity.AppUpdate
import com.open.hule.library.utils.UpdateManager

import kotlinx.android.synthetic.main.login_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.live.R
import zyxd.fish.live.callback.EventCallback
import zyxd.fish.live.callback.EventType
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.Close
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.manager.InitSdkPlat
import zyxd.fish.live.manager.LoginBgScroll
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.manager.PermissionsApply
import zyxd.fish.live.manager.StartAppManager
import zyxd.fish.live.manager.WxAgent
import zyxd.fish.live.mvp.contract.HomeContract
import zyxd.fish.live.mvp.presenter.HomePresenter
import zyxd.fish.live.mvp.presenter.LoginPresenter
import zyxd.fish.live.openinstall.OpenInstallAgent
import zyxd.fish.live.page.LoginPageManger
import zyxd.fish.live.request.RequestHomeIndexTab
import zyxd.fish.live.ui.view.AgreementDialog
import zyxd.fish.live.utils.AppInfo
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.IMFunc
import zyxd.fish.live.utils.MFGT
import zyxd.fish.live.utils.ToastUtil
import zyxd.fish.live.utils.showToast

/**
 * 登录页
 */
class LoginActivity : MyBaseActivity(), HomeContract.View {
    companion object {
        private const val RC_SIGN_IN = 9001

        private const val TAG = "GoogleActivity"
    }

    /**
     * Passed to forceUpdate in startUpdate; getVersionInfoSuccess sets it to 1 when versionInfo.a
     * is 2 and to 0 for any other non-zero value.
     */
    var code: Int = 0

    /**
     * Tick state of the agreement checkbox on this instance, starting false on each creation,
     * unlike CacheData.isAgree; checkHuaWei blocks every login action while it is false and the
     * agreement dialog is enabled.
     */
    private var isCheck = false

    private val loginTag = "LoginActivity"

    /**
     * When either verify method sets this, initView returns before the home redirect, the event
     * callback and the quick-login panels are set up.
     */
    private var startVerify = false

    /**
     * Created on first use; attachView in onCreate is that first use, so version results reach
     * this activity's HomeContract.View methods.
     */
    private val mPresenter: HomePresenter by lazy { HomePresenter() }
    private val mPresenter2: LoginPresenter by lazy { LoginPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        AppUtils.setTransBg(this)
        setContentView(R.layout.login_layout)
        GlideUtil.clearTwo(this)

        AppUtil.recycleOnLoginPage()
        // Needed for the @Subscribe methods below (Close, EventUpdatePhoneBt, EventPermission),
        // which all run on the main thread.
        EventBus.getDefault().register(this)

        Log.d(
            loginTag,
            loginTag + "domestic_ onCreate:tljy_baidu height:" + login_img_bg.height
        )
        // 初始化相关sdk
        InitConfig.init(this, CacheData.isLogin)

        // 初始化分享服务
        if (InitConfig.isNewShare()) {
            // Gets the launch intent here; intents that arrive later reach the same agent through
            // onNewIntent.
            OpenInstallAgent.initAndGetData(this, intent)
        }
        CacheData.mInviteUserId = ""
        initData()
        // initView may call finish() and start another activity, but finish() does not end
        // onCreate, so the young-model check and the requests below still run afterwards.
        initView()
        // When checkYoungModel returns true, neither the home-tab preload nor the version check
        // runs.
        if (AppUtil.checkYoungModel(this)) {
            return
        }
        // Logged-in users with an account preload home tab data; everyone else gets a version
        // check, whose result arrives in getVersionInfoSuccess.
        if (CacheData.isLogin) {
            if (!TextUtils.isEmpty(CacheData.account)) {
                LogUtil.d("首页数据：启动加载")
                RequestHomeIndexTab.getInstance().request(CacheData.mUserId, null)
            }
        } else {
            //版本更新
            mPresenter.getVersionInfo(
                VersionCheck(
                    "tljy_baidu",
                    AppInfo().getLocalVersionName(this),
                    CacheData.mUserId,
                    packageName,
                    Build.MODEL, Build.VERSION.RELEASE
                )
            )
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        OpenInstallAgent.onNewIntent(intent)
    }

    fun initData() {
        CacheData.wxlogin = 0
    }


    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("$loginTag onDestroy")
        // startMyVerify opens the verification page only while this flag is false, so clearing it
        // lets the next instance do that again.
        Constants.fromMyVerify = false
        // Stops the animation that startInitCustomer(true) starts on the rewards button.
        AppUtil.stopAnimation(loginGetRewards)
        OpenInstallAgent.onDestroy()
    }

    /**
     * 未完成认证时跳转认证页
     */
    private fun startMyVerify() {
        if (!TextUtils.isEmpty(CacheData.account)) {
            // 实名认证和视频认证都已通过则不处理
            if (CacheData.realNameVerifyState == 1 && CacheData.videoVerifyState == 1) {
                return
            }
            // Defaults to false when nothing is stored; when true, the verification page is not
            // opened.
            val get = Cache.getInstance(this).get("outLoginPage", false)
            val baseInfoState = AppUtils.getBaseInfoState(this)

            LogUtil.d(
                loginTag,
                "isOutLoginPage 是否退出登录:" + get + " 认证状态：" + baseInfoState + " fromMyVerify:" + Constants.fromMyVerify
            )
            // fromMyVerify acts as a toggle across calls: with false and outLoginPage false, this
            // call opens the page and sets it to true; the next call finds it true, resets it to
            // false and lets the login UI show.
            when {
                !Constants.fromMyVerify && !get -> {
                    startVerify = true
                    // 跳转到认证页
                    Constants.fromMyVerify = true
                    // baseInfoState 0 opens LoginManger page 0; any other value opens page 4, both
                    // with the flag true.
                    when (baseInfoState) {
                        0 -> LoginManger.startActivity(
                            this,
                            0,
                            true
                        )

                        else ->
                            LoginManger.startActivity(
                                this,
                                4,
                                true
                            )
                    }
                }

                else -> {
                    Constants.fromMyVerify = false
                }
            }


        }
    }

    /**
     * 新版实名认证
     */
    private fun startNewMyVerify() {
        if (!TextUtils.isEmpty(CacheData.account)) {
            // 非实名认证
            if (CacheData.realNameVerifyState == 1) {
                return
            }
            // Only realNameVerifyState gates this path; the video state is not checked here.
            val baseInfoState = AppUtils.getVerifyBaseState(this)

            LogUtil.d(
                loginTag,
                "isOutLoginPage 是否退出登录2:" + CacheData.newVerifyGirlHeadLocal + " 认证状态：" + baseInfoState
            )
            when {
                // startVerify is set whenever mSex is 0, even when newVerifyGirlHeadLocal is false
                // and no page is opened, so initView still returns early then; for any other mSex
                // the login UI proceeds.
                CacheData.mSex == 0 -> {
                    startVerify = true
                    if (CacheData.newVerifyGirlHeadLocal) {
                        LoginManger.startActivity(this, 13, true)
                    }
                }
            }
        }
    }


    /**
     * initBase runs first in every case, so agreement and permission handling start even when the
     * page forwards at once. A logged-in user with an account goes straight to HomeActivity;
     * otherwise the verification checks run, and only if neither leaves the page are the event
     * callback and the login panels set up.
     */
    fun initView() {
        val intent = intent
        val extras = intent.extras
        initBase()  // 初始化登录按钮及协议
        if (CacheData.isLogin && !TextUtils.isEmpty(CacheData.account)) {
            // A present extKey is forwarded as the tuisong extra. With extras but no extKey, a
            // vivo device forwards the literal "vivo" and others go through startHomeActivity with
            // last argument 2; without extras the last argument is 3.
            if (extras != null) {
                val extKey = extras.getString("extKey")
                if (extKey != null) {
                    Log.e("zdynr", extKey)
                    val intent = Intent(this, HomeActivity::class.java)
                    intent.putExtra("tuisong", extKey)
                    startActivity(intent);
                    finish();
                } else if (IMFunc.isBrandVivo()) {

                    val intent = Intent(this, HomeActivity::class.java)
                    intent.putExtra("tuisong", "vivo")
                    startActivity(intent);
                    finish();
                } else {
                    LoginManger.startHomeActivity(this, 6, true, 2)
                }
            } else {
                LoginManger.startHomeActivity(this, 6, true, 3)
            }
            return
        }
        LogUtil.d("是否是验证返回来的：" + Constants.fromMyVerify + " 实名认证状态" + CacheData.verifyType)
        Cache.getInstance(this).save("myNickName", "")
        // verifyType 1 selects startNewMyVerify; any other value uses startMyVerify.
        if (CacheData.verifyType == 1) {
            startNewMyVerify()
        } else {
            startMyVerify()
        }
        if (startVerify) {
            return
        }
        // Reached only when logged in with an empty account; with extras but no extKey nothing is
        // started and the page goes on into the login UI.
        if (CacheData.isLogin) {
            if (extras != null) {
                val extKey = extras.getString("extKey")
                extKey?.let { key ->
                    LogUtil.d("zdynr", key)
                    val intent = Intent(this, HomeActivity::class.java).putExtra("tuisong", key)
                    startActivity(intent)
                    finish()
                }

            } else {
                LoginManger.startHomeActivity(this, 6, true, 4)
            }
        }

        // 初始化事件回调
        initEventCallback()
        // The token is logged only as *** or an empty string, not its value.
        LogUtil.d(
            loginTag,
            "快捷登录查看状态--id--" + CacheData.mUserId + "--token--" + (if (TextUtils.isEmpty(CacheData.mToken)) "" else "***") + "--loginState--" + CacheData.loginVerifyState
        )
        // 快捷登录
        if (CacheData.mUserId != 0L && !TextUtils.isEmpty(CacheData.mToken) && CacheData.loginVerifyState == 5) {
            login_lin1.visibility = View.VISIBLE
            login_lin2.visibility = View.GONE
            login_name.text = CacheData.mNick
            GlideUtil.loadRoundIv(this, login_img, CacheData.mAvatar)
            quickLogin()
        } else {
            login_lin1.visibility = View.GONE
            login_lin2.visibility = View.VISIBLE
        }
    }

    private fun initBase() {
        // When the agreement dialog is disabled there is no checkbox gate and permissions are
        // checked at once; when it is enabled and the user already agreed, permissions are checked
        // and taps on login_parent toggle the box; otherwise showAgreeDialog takes over.
        if (InitConfig.showAgreeDialog()) {
            if (CacheData.isAgree) {
                checkCameraPermission()
                login_check_icon_click.visibility = View.VISIBLE
                if (isCheck) {
                    login_check_icon_click.setImageResource(R.mipmap.login_check_icon)
                }
                // Unticking only clears isCheck; CacheData.isAgree stays true once set.
                login_parent.setOnClickListener {
                    if (!isCheck) {
                        isCheck = true
                        CacheData.isAgree = true
                        login_check_icon_click.setImageResource(R.mipmap.login_check_icon)
                    } else {
                        isCheck = false
                        login_check_icon_click.setImageResource(R.mipmap.login_uncheck_icon)
                    }
                }
            } else {
                showAgreeDialog()
            }
        } else {
            checkCameraPermission()
        }
        // 用户协议
        login_user_agreement.setOnClickListener { MFGT.gotoWebAgentActivity(this, 2) }
        // 隐私政策
        login_user_private.setOnClickListener { MFGT.gotoWebAgentActivity(this, 1) }

        loginByPhone.setOnClickListener { initPhoneBt() }
        // Returning false lets the click listener still fire after the pressed overlay is toggled.
        loginByPhone.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                phonePress.visibility = View.VISIBLE
            }
            if (event.action == MotionEvent.ACTION_UP) {
                phonePress.visibility = View.GONE
            }
            false
        }
        loginByWx.setOnClickListener { initWeChatBt() }
        loginByWx.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                wxPress.visibility = View.VISIBLE
            }
            if (event.action == MotionEvent.ACTION_UP) {
                wxPress.visibility = View.GONE
            }
            false
        }
    }

    private fun showAgreeDialog() {
        //展示隐私弹框
        login_check_icon_click.visibility = View.VISIBLE
        login_parent.setOnClickListener {
            if (!isCheck) {
                isCheck = true
                CacheData.isAgree = true
                login_check_icon_click.setImageResource(R.mipmap.login_check_icon)
            } else {
                isCheck = false
                login_check_icon_click.setImageResource(R.mipmap.login_uncheck_icon)
            }
        }
        // Confirming the dialog saves isAgree and checks permissions; the box is ticked then only
        // when InitConfig.autoCheckAgree returns false, otherwise the user must tick it.
        if (!CacheData.isAgree) {
            val dialog = AgreementDialog(this)
            dialog.show()
            dialog.setCallback(object : AgreementDialog.Callback {
                override fun OnCallback() {
                    dialog.dismiss()
                    CacheData.isAgree = true

                    if (!InitConfig.autoCheckAgree()) {
                        isCheck = true
                        login_check_icon_click.setImageResource(R.mipmap.login_check_icon)
                    }

                    checkCameraPermission()
                }
            })
        }
        // The dialog is confirmed later, not during show(), so this branch applies only if isAgree
        // was already true on entry.
        if (CacheData.isAgree) {
            checkCameraPermission()
            isCheck = true
            login_check_icon_click.setImageResource(R.mipmap.login_check_icon)
        }
    }

    /**
     * Returns true, after a toast, when the agreement dialog is enabled and the box is unticked;
     * callers stop on true.
     */
    private fun checkHuaWei(): Boolean { // 协议勾选
        if (InitConfig.showAgreeDialog() && !isCheck) {
            AppUtil.showToast(this, "请先勾选同意隐私协议")
            return true
        }
        return false
    }

    private fun initEventCallback() {
        // Lets LoginManger send events to the same handlers as the on-screen buttons, so WeChat
        // and phone events also pass the agreement check.
        LoginManger.setEventCallback(object : EventCallback {
            override fun callback(type: EventType?) {
                when (type) {
                    EventType.LOGIN_BY_WE_CHAT -> initWeChatBt()
                    EventType.LOGIN_BY_PHONE -> initPhoneBt()
                    EventType.USER_PROTOCOL -> MFGT.gotoWebAgentActivity(
                        this@LoginActivity,
                        2
                    )

                    EventType.PRIVACY_POLICY -> MFGT.gotoWebAgentActivity(this@LoginActivity, 1)
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * 微信登陆
     */
    private fun initWeChatBt() {
        if (checkHuaWei()) {
            return
        }
        if (!WxAgent.isWXAppInstalled(this)) {
            showToast(this@LoginActivity, this@LoginActivity, "您还未安装微信客户端！")
        } else {
            loginByWechat()
        }
    }

    /**
     * 微信登陆
     */
    fun loginByWechat() {
        WxAgent.login(this)
    }

    /**
     * 初始化手机登陆按钮
     */
    private fun initPhoneBt() {
        if (checkHuaWei()) {
            return
        }
        // Opens LoginManger page 7 with false, the same page PhoneBackCallback opens on success.
        LoginManger.startActivity(this, 7, false)
    }

    /**
     * 关闭登陆/注册页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeCurrentView(event: Close) {
        // Any Close event posted on EventBus finishes this page.
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // 滚动停止
        LogUtil.d("退出应用")
        // Stops the background scroll after the default back handling; onPause stops it as well.
        LoginBgScroll.stop()
    }


    /**
     * 检查登录页权限，已申请过时直接初始化sdk
     */
    private fun checkCameraPermission() {
        // With isChangeOnePermission on, the request is made only once: the first call sets
        // permissionLoginStatus and asks, and later calls go straight to initSdkData. With it off,
        // every call asks again.
        if (InitConfig.isChangeOnePermission()) {
            if (!CacheData.permissionLoginStatus) {
                checkCameraPermissionNew()
            } else {
                initSdkData()
            }
        } else {
            checkCameraPermissionNew()
        }
    }

    /**
     * 申请登录页权限
     */
    private fun checkCameraPermissionNew() {
        // Set before asking, so a later call goes to initSdkData even if this request is denied.
        CacheData.permissionLoginStatus = true
        LogUtil.logLogic("LoginActivity申请权限")
        // eventPermissions handles type-0 EventPermission results by calling initSdkData.
        PermissionsApply.checkLogin(this)
    }

    // 初始化sdk数据
    private fun initSdkData() {
        InitSdkPlat.init(this, 0)
        // 分享独立注册
        if (!InitConfig.isActiveRegisterTogether()) {
            TrackAgent.init(application, InitConfig.getReYunAppId(), "tljy_baidu")
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so visibility follows the latest InitConfig and CacheData values,
        // and the customer entry returns to its non-recovery layout each time.
        initWxBt()
        initPhoneBtView()
        initCustomer()
        AppUtil.recycleOnLoginPage()
        // 头像滚动
        LoginBgScroll.start(scroll_layout, login_img_bg)
    }

    override fun onPause() {
        super.onPause()
        // 滚动停止，onResume 时重新开始
        LoginBgScroll.stop()
    }

    /**
     * 版本更新
     */
    override fun getVersionInfoSuccess(versionInfo: VersionInfo) {
        LogUtil.d("版本更新xx:" + versionInfo.toString())
        // a of 0 does nothing; 2 gives code 1 (forced), any other non-zero value gives code 0. b
        // is kept in path and c is passed as the URL. Example: a=2 leads to forceUpdate(1).
        if (versionInfo.a != 0) {
            path = versionInfo.b
            //1不强制，2强制
            if (versionInfo.a == 2) {
                code = 1
                startUpdate(versionInfo.c)
            } else {
                code = 0
                startUpdate(versionInfo.c)
            }
        }
    }

    /**
     * Set by getVersionInfoSuccess just before startUpdate reads it as the update text.
     */
    var path: String = ""
    override fun startUpdate(url: String) {
        // An empty URL shows no update dialog.
        if (!TextUtils.isEmpty(url)) {
            val build = AppUpdate.Builder()
                .newVersionUrl(url)
                .isSilentMode(false)
                .updateInfo(path)
                .updateResourceId(R.layout.dialog_update)
                .forceUpdate(code)
                .build()

            UpdateManager().startUpdate(this, build)
        }
    }

    private fun initWxBt() {
        if (InitConfig.hideWxLogin()) {
            loginWxParent.visibility = View.GONE
        } else {
            loginWxParent.visibility = View.VISIBLE
        }
    }


    private fun initCustomer() {
        // InitCustomerCallback later passes its request result to startInitCustomer, which may
        // switch to the recovery layout.
        startInitCustomer(false)
    }

    /**
     * 初始化客服
     * @param showZhaoHui Boolean 是否显示找回账号
     */
    fun startInitCustomer(showZhaoHui: Boolean) {
        // Two switches: InitConfig decides whether a customer entry shows at all, and showZhaoHui
        // picks which entry and which panel. A later false call does not hide loginCustomerParent2
        // if an earlier true call showed it.
        if (InitConfig.showCustomerInLogin()) {
            if (showZhaoHui) {
                loginCustomerParent2.visibility = View.VISIBLE
                loginCustomer2.setOnClickListener { AppUtil.startCustomerWeb(this) }
            } else {
                loginCustomerParent.visibility = View.VISIBLE
                loginCustomer.setOnClickListener { AppUtil.startCustomerWeb(this) }
            }
        }
        if (showZhaoHui) {
            loginParentOne.visibility = View.GONE
            loginParentTwo.visibility = View.VISIBLE
            // Stopped again in onDestroy.
            AppUtil.playAnimation(loginGetRewards)
            // 修改点击手机登录
            loginGetRewards.setOnClickListener { initPhoneBt() }
        } else {
            loginParentOne.visibility = View.VISIBLE
            loginParentTwo.visibility = View.GONE
        }
    }

    /**
     * 快捷登录
     */
    private fun quickLogin() {
        // The agreement check runs on each tap, so ticking the box later enables quick login
        // without resetting the listener.
        login_next.setOnClickListener {
            if (checkHuaWei()) {
                return@setOnClickListener
            }
            StartAppManager.getInstance().init("login")
            AppUtil.trackEvent(this@LoginActivity, "click_LogInImmediatelye_InLoginPage")
            LoginPageManger.getInstance().quickLogin(this@LoginActivity)
        }
    }

    private fun initPhoneBtView() {
        // Only when isHuaweiCheckServer is on does CacheData.showPhoneLogin decide; otherwise the
        // phone panel always shows. updatePhoneLongBt can change it until the next onResume
        // applies this again.
        if (InitConfig.isHuaweiCheckServer()) {
            if (CacheData.showPhoneLogin) {
                loginPhoneParent.visibility = View.VISIBLE
            } else {
                loginPhoneParent.visibility = View.GONE
            }
        } else {
            // 默认展示手机登陆
            loginPhoneParent.visibility = View.VISIBLE
        }
    }

    /**
     * 修改手机登陆按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePhoneLongBt(event: EventUpdatePhoneBt) {
        if (loginPhoneParent != null) {
            // State 0 shows the phone panel; any other state hides it.
            if (event.state == 0) {
                loginPhoneParent.visibility = View.VISIBLE
            } else {
                loginPhoneParent.visibility = View.GONE
            }
        }
    }

    // 权限申请页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPermissions(event: EventPermission) {
        // Only type 0 is handled; initSdkData runs whatever the result, and the toast appears only
        // when isChangeOnePermission is off and the result is 0.
        if (event.type == 0) {
            LogUtil.logLogic("获取权限信息 login event:${event.result}")
            initSdkData()
            if (!InitConfig.isChangeOnePermission() && event.result == 0) {
                ToastUtil.showToast("为了更好的体验，请打开此权限")
            }
        }
    }

    /**
     * This and the callbacks below are left empty; this page asks mPresenter only for version
     * info, which arrives in getVersionInfoSuccess.
     */
    override fun getVersionInfoSuccess2(versionInfo: VersionInfo) {

    }

    override fun hideLoading() {

    }

    override fun showLoading() {

    }

    override fun showError(code: Int, msgCode: Int, msg: String) {

    }

    override fun getHelloCfgSuccess(te: HelloCfgList) {

    }


    override fun uploadHeartFail() {

    }

    override fun followSuccess() {

    }

    override fun getbannerListSuccess(banner: bannerList, pageSource: Int) {
    }


    override fun getrefreshHelloSuccess(te: refreshHello) {
    }

    override fun getImSigSuccess(imSig: ImSig) {

    }

    override fun getQuickAccostUserSuccess(te: QuickAccostUserResult) {

    }

    override fun getHelloCfgV2Success(te: HelloCfgList) {

    }

    override fun getVideoEffectCfgSuccess(te: HelloCfgList) {
    }

    override fun getrefreshVideoEffectSuccess(te: refreshHello) {
    }

    override fun getlikeDynamicSuccess(te: refreshHello) {
    }

    override fun getsyncUserStartAppSuccess(te: refreshHello) {
    }

    override fun getdynamicPlazaSuccess(te: PersonaDynamicRespondList) {
    }

}
