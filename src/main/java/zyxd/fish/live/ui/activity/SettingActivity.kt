/*
 * Builds the settings screen: initView wires each row to the page it opens, shows the installed
 * version and asks the server whether a newer build exists. The version answer is stored in mInfo,
 * and the about-app row reads it when tapped to pass code, description and URL on. Until that
 * answer arrives, or if the request fails, the row opens with an empty map. updateState sends
 * every switch value in one request, and only on success copies the selected one into Constants.
 * Some rows depend on cached flags: the bind-phone row is hidden under the check-server condition,
 * and the young-mode row follows CacheData3.youngSetting.
 */
package zyxd.fish.live.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.callenia.baselibrary.bean.SayHelloInfo
import com.callenia.baselibrary.bean.VersionCheck
import com.callenia.baselibrary.bean.VersionInfo
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.CacheData3
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.SystemUtil
import com.luck.picture.lib.tools.SPUtils
import com.m7.imkfsdk.utils.permission.PermissionXUtil
import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback

import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.manager.LoginOutManager
import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.mvp.presenter.FindPresenter
import zyxd.fish.live.page.NotifyMsgPage
import zyxd.fish.live.page.YoungModelPage
import zyxd.fish.live.request.RequestBack
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.MFGT

/**
 * 设置界面
 */
class SettingActivity : BaseActivity() {
    private val TAG = "SettingActivity"
    /**
     * Latest answer from checkUpdate; it stays null until that request succeeds, and the about-app
     * click handler reads it to fill its extras.
     */
    private var mInfo: VersionInfo? = null

    override fun initView() {
        // Reset so the about-app row sends an empty map until this screen's own version check has
        // succeeded.
        mInfo = null
        initAccountView()
        initBackView()
        initRest()
        initClickListener()
        // The stored country, defaulting to "CN", is read only to be logged.
        val country = SPUtils.getInstance().getString("sp_country", "CN")
        LogUtil.d(TAG, "ActivityLifecycle——languageStatus = $country")
        //初始化app版本号
        findViewById<TextView>(R.id.aboutUsVersion).text =
            "当前版本:" + SystemUtil.getAppVer(this)
        //检查更新
        checkUpdate()
        initState()
        //初始化消息通知
        initNotifyMsg()
        //初始化青少年模式
        initYoungModel()
    }

    private fun initState() {
        initHello()
        initAuth()
        initLocation()
    }

    private fun initHello() {
        findViewById<FrameLayout>(R.id.layout_private).setOnClickListener {
            val intent = Intent(this, PrivateSetActivity::class.java)
            startActivity(intent)
        }
    }

    //检查新版本
    private fun checkUpdate() {
        val curVersion = SystemUtil.getAppVer(this)
        // The request carries the channel literal, the current app version, the cached user id,
        // the package name, the device model and the OS release; the callback runs later, so mInfo
        // is still null right after this call.
        FindPresenter().checkVersion(this, VersionCheck(
            "tljy_baidu",
            curVersion,
            CacheData.mUserId,
            packageName,
            Build.MODEL,
            Build.VERSION.RELEASE
        ), object : RequestBack() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                LogUtil.d(TAG, "checkVersion fail:$msg")
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                // The success payload is cast directly, so any object that is not a VersionInfo
                // would throw ClassCastException here.
                val t = obj as VersionInfo
                mInfo = t
                LogUtil.d(TAG, "版本信息：$t")
                // Any nonzero a counts as a newer version and shows the badge; nothing here hides
                // the badge again.
                if (t.a != 0) {//有新版本
                    findViewById<View>(R.id.aboutUsToast).visibility = View.VISIBLE
                }
            }
        })
    }

    //更新配置项
    private fun updateState(type: Int, hello: Int, auth: Int, location: Int, giftLv: Int) {
        // All switch values plus giftLv go to the server in one SayHelloInfo, and the last two
        // fields are sent as null.
        FindPresenter().updateSayHello(
            SayHelloInfo(CacheData.mUserId, hello, auth, location, giftLv, null, null),
            object : RequestBack() {
                override fun onFail(msg: String?, code: Int, flag: Int) {
                    super.onFail(msg, code, flag)
                    LogUtil.d(TAG, "更新失败")
                }

                override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(obj, msg, code, flag)
                    // Only the switch named by type is written back, e.g. type 2 copies auth into
                    // Constants.sayHelloAuthSwitch; any type other than 1, 2 or 3 updates nothing
                    // locally.
                    when (type) {
                        1 -> {
                            Constants.sayHelloSwitch = hello
                            updateHello()
                        }

                        2 -> {
                            Constants.sayHelloAuthSwitch = auth
                            updateAuth()
                        }

                        3 -> {
                            Constants.locationSwitch = location
                            updateLocation()
                        }
                    }
                }
            })
    }

    private fun updateHello() {

    }

    private fun updateAuth() {

    }

    private fun updateLocation() {

    }

    private fun initAuth() {

    }

    private fun initLocation() {

    }

    private fun initRest() {

    }

    private fun initBackView() {
        AppUtil.initBackView(this, "设置", 0, true, null)
    }

    private fun initClickListener() {
        //退出登录
        findViewById<RelativeLayout>(R.id.btn_login_out).setOnClickListener {
            LogUtil.logLogic("视频通话流程_IM初始化流程_退出登录啊")
            // Logging out is delegated to LoginOutManager with flag 1.
            LoginOutManager.loginOut(this@SettingActivity, 1)
        }

        //关于app界面
        findViewById<RelativeLayout>(R.id.layout_about_app).setOnClickListener {
            // Filled only when a version answer exists; otherwise AboutAppActivity receives no
            // code, desc or url entries.
            val map: MutableMap<String, Any> = HashMap()
            if (mInfo != null) {
                map["code"] = mInfo!!.a
                map["desc"] = mInfo!!.b
                map["url"] = mInfo!!.c
            }

            AppUtils.startActivity(
                this@SettingActivity,
                AboutAppActivity::class.java,
                map,
                false
            )
        }

        //帮助与反馈
        findViewById<FrameLayout>(R.id.layout_help_and_feedback).setOnClickListener {
            MFGT.gotoHelpActivity(this)
        }

        //黑名单
        findViewById<RelativeLayout>(R.id.layout_black_list).setOnClickListener {
            MFGT.gotoRelationActivity(this, 4)
        }

        //绑定手机
        findViewById<RelativeLayout>(R.id.bind_phone_ll).setOnClickListener {
            AppUtils.startActivity(this@SettingActivity, AccountManagerActivity::class.java, false)
        }

        //打开应用详情设置
        findViewById<RelativeLayout>(R.id.layout_cache).setOnClickListener {
            // Opens the system app-details page for this package; FLAG_ACTIVITY_NEW_TASK starts it
            // as its own task.
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // API 9 and above use the package: URI with APPLICATION_DETAILS_SETTINGS; lower levels
            // address the settings component by class name and pass the package as an extra.
            // Between them the two conditions cover every SDK level, so exactly one branch runs.
            if (Build.VERSION.SDK_INT >= 9) {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", packageName, null)
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.action = Intent.ACTION_VIEW
                intent.setClassName(
                    "com.android.settings",
                    "com.android.setting.InstalledAppDetails"
                )
                intent.putExtra("com.android.settings.ApplicationPkgName", packageName)
            }
            startActivity(intent)
        }

        //价格设置
        findViewById<FrameLayout>(R.id.layout_price_set).setOnClickListener {
            MFGT.gotoVisualSettingActivity(this)
            // Navigation happens for everyone, but the tracking event is sent only when mSex is 1.
            if (CacheData.mSex == 1) {
                AppUtil.trackEvent(this, "click_ChargeSetting_InMyPage_Male")
            }
        }

        //主播美颜设置
        findViewById<FrameLayout>(R.id.layout_beauty_set).setOnClickListener {
            openBeautySetting()
        }

        //真人认证
        findViewById<FrameLayout>(R.id.layout_verify).setOnClickListener {
            // As with price settings, only mSex 1 is tracked before LoginManger opens target 12.
            if (CacheData.mSex == 1) {
                AppUtil.trackEvent(this, "click_Certification_InMyPage")
            }
            LoginManger.startActivity(this, 12, false)
        }
    }

    /**
     * 主播美颜设置页面
     */
    private fun openBeautySetting() {
        // A true "iswindow" flag in these preferences blocks the page with a toast and returns
        // before any camera permission is requested.
        val preferences = getSharedPreferences("kotlin_demo_file", Context.MODE_PRIVATE)
        val isOpenFront = preferences.getBoolean("iswindow", false)
        if (isOpenFront) {
            AppUtil.showToast(this, "正在通话中，请稍后再试")
            return
        }
        // The camera permission is checked first, and only the success callback opens a page:
        // BeautyActivity when mSex is 0, BeautyActivityMan for any other value.
        PermissionXUtil.check(this, object : OnRequestCallback {
            override fun requestSuccess() {
                if (CacheData.mSex == 0) {
                    AppUtils.startActivity(this@SettingActivity, BeautyActivity::class.java, false)
                } else {
                    AppUtils.startActivity(this@SettingActivity, BeautyActivityMan::class.java, false)
                }
            }
        }, Manifest.permission.CAMERA)
    }

    override fun initData() {

    }

    private fun initAccountView() {
        // The bind-phone row is hidden only when both check-server conditions hold; otherwise it
        // keeps its layout visibility.
        if (InitConfig.isHuaweiCheckServer() && CacheData.isCheckServer) {
            findViewById<RelativeLayout>(R.id.bind_phone_ll).visibility = View.GONE
        }
    }

    override fun start() {
        val localUser = User()
        localUser.a = CacheData.mUserId
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_setting
    }

    /**
     * 初始化消息通知
     */
    private fun initNotifyMsg() {
        // Tapping the row opens NotifyMsgPage.
        findViewById<LinearLayout>(R.id.notifyMsgLayout).setOnClickListener {
            val intent = Intent(this, NotifyMsgPage::class.java)
            startActivity(intent)
        }
    }

    /**
     * 初始化青少年模式
     */
    private fun initYoungModel() {
        // Visibility follows the cached flag; the click listener is attached in both cases, but a
        // GONE row cannot be tapped.
        val status = CacheData3.youngSetting
        if (status) {
            findViewById<LinearLayout>(R.id.youngModelLayout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.youngModelLayout).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.youngModelLayout).setOnClickListener {
            val intent = Intent(this, YoungModelPage::class.java)
            startActivity(intent)
        }
    }
}
