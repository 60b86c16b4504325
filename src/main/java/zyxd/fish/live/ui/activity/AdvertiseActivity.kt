/*
 * Shows a splash advertisement with a skip countdown and then moves on to the login flow. onCreate
 * sets the layout and runs InitConfig.init, then initData schedules a countdown runnable on the
 * shared ZyBaseAgent handler, and initView loads the background and wires up the skip button and
 * the optional ad tap. The skip tap and the ad tap remove the pending runnable before navigating,
 * so the countdown cannot also navigate afterwards. onDestroy and onBackPressed remove it as well.
 */
package zyxd.fish.live.ui.activity

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import zyxd.fish.live.R
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.page.AdvertisePageManager
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.ClickProxy
import zyxd.fish.live.web.CommonWeb
import zyxd.fish.live.web.MyWebPage

class AdvertiseActivity : MyBaseActivity2() {
    private val TAG = "InitAdvActivity"
    private var advLocalPicUrl = ""
    /**
     * Copied from CacheData in initData; a blank value leaves the background image unclickable.
     */
    private var advJumpUrl = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG,TAG+"onCreate:tljy_baidu");

        AppUtils.setTransBg(this)
        setContentView(R.layout.activity_splash_qixi)
        InitConfig.init(this, CacheData.isLogin)
        // Must run before initView, because jumpAdvertiseWebViewPage reads advJumpUrl, which
        // initData sets.
        initData()
        initView()
    }

    private fun initData() {
        advLocalPicUrl = Environment.getExternalStorageDirectory().toString() + "/yidui_splash/advertise.jpg"
        advJumpUrl = CacheData.advertiseJumpUrl
        initTaskRunnable()
        // The first tick runs one second after creation.
        ZyBaseAgent.HANDLER.postDelayed(taskRunnable, 1000)
    }

    /**
     * 获取本地缓存的闪屏信息,并且加载到页面
     */
    private fun initView() {
        // 加载背景图
        loadGlideBg();
        // 点击跳过事件
        jumpNextClick()
        // 跳转至活动页或者注册登录
        jumpAdvertiseWebViewPage()
    }

    /**
     * 加载背景图
     */
    private fun loadGlideBg() {
        LogUtil.d(TAG, "加载本地闪屏图片$advLocalPicUrl")
        AdvertisePageManager.getInstance().loadBgIv(this)
    }

    /**
     * 跳过处理点击事件
     */
    private fun jumpNextClick() {
        findViewById<LinearLayout>(R.id.splash_jump_time_ll).setOnClickListener(ClickProxy(object : View.OnClickListener {

            override fun onClick(v: View) {
                LogUtil.d(TAG, "跳过点击事件")
                AppUtil.trackEvent(this@AdvertiseActivity, "click_SplashScreen_JumpBT")
                removeTaskRunnable()
                jumpToLoginPage()
            }
        }))
    }

    /**
     * 跳转到登录注册页
     */
    private fun jumpToLoginPage() {
        LogUtil.d(TAG, "跳转登录注册页")
        LoginManger.startActivity(this@AdvertiseActivity, 9, true)
    }

    /**
     * 跳转至活动页,如果没有配置活动跳转页,不可点击背景图片
     */
    private fun jumpAdvertiseWebViewPage() {
        // isNullOrBlank also treats a whitespace-only link as having no link.
        if (advJumpUrl.isNullOrBlank()) {
            findViewById<ImageView>(R.id.splash_img_bg).isClickable = false
        } else {
            findViewById<ImageView>(R.id.splash_img_bg).isClickable = true
            findViewById<ImageView>(R.id.splash_img_bg).setOnClickListener(ClickProxy(object : View.OnClickListener {

                override fun onClick(v: View) {
                    LogUtil.d(TAG, "背景点击事件")
                    AppUtil.trackEvent(this@AdvertiseActivity, "click_SplashScreen")
                    removeTaskRunnable()
                    // Extras for MyWebPage: the title, the URL, and a splashAdvertise value chosen
                    // from the login state, "Home" when logged in and "Login" otherwise.
                    val bundle = HashMap<String, Any>()
                    bundle[CommonWeb.WEB_TITLE] = "活动"
                    bundle[CommonWeb.WEB_URL] = advJumpUrl
                    if (CacheData.isLogin) {
                        bundle["splashAdvertise"] = "Home"
                    } else {
                        bundle["splashAdvertise"] = "Login"
                    }
                    AppUtils.startActivity(this@AdvertiseActivity, MyWebPage::class.java, bundle, true)
                }
            }))
        }
    }

    private lateinit var taskRunnable: Runnable

    /**
     * 初始化
     */
    private fun initTaskRunnable() {
        // A local captured by the runnable and shared across all its runs; starting at 4 means the
        // first tick shows 3.
        var nowCount = 4
        taskRunnable = object : Runnable {
            override fun run() {
                nowCount--
                if (nowCount in 0..4) {
                    findViewById<TextView>(R.id.splash_jump_time).text = "跳过" + nowCount + "s"
                }
                // When the count reaches 0, about four seconds after creation, the runnable
                // navigates and returns before reposting, which ends the loop.
                if (nowCount == 0) {
                    LogUtil.d(TAG, "倒计时结束进入登录注册页---$nowCount")
                    removeTaskRunnable()
                    jumpToLoginPage()
                    // 倒计时结束后不再重新调度
                    return
                }
                // Reposts itself for the next one-second tick.
                ZyBaseAgent.HANDLER.postDelayed(this, 1000)
            }
        }
    }

    /**
     * 把倒计时跳转页面删除
     */
    private fun removeTaskRunnable() {
        // Reading the lateinit property needs initTaskRunnable to have run; onCreate does this
        // through initData before any caller here can run.
        if (taskRunnable != null) {
            LogUtil.d(TAG, "移除定时任务")
            ZyBaseAgent.HANDLER.removeCallbacks(taskRunnable)
        }
    }

    /**
     * Removing the runnable here stops a pending tick from navigating after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeTaskRunnable()
        LogUtil.d(TAG, "onDestroy")
    }

    /**
     * 当按返回键返回时，移除倒计时任务
     */
    override fun onBackPressed() {
        // super is not called, so the back key does not close the page; it only stops the
        // countdown, leaving skip or the ad tap as the only ways to leave.
        LogUtil.d(TAG, "退出应用")
        removeTaskRunnable()
    }
}
