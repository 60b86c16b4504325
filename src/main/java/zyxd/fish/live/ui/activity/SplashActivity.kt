/*
 * Routes the app at launch. onCreate finishes at once while Constants.answerFinish is false. When
 * the launch comes from a notification, a logged-in user whose id matches the myselfId extra goes
 * straight to the home screen. Every other launch initialises StartAppManager with "splash", and
 * initShowAdvPage then chooses between the advertisement page and the login page. The
 * advertisement is chosen only when a splash URL is cached and the stored expiry string compares
 * at or above the current time. onStart keeps the window full-screen, and back presses only log.
 */
package zyxd.fish.live.ui.activity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.CacheData3
import com.callenia.baselibrary.utils.CacheDataUtils
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil

import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.manager.StartAppManager
import zyxd.fish.live.utils.AppUtil

//启动打开的页面
class SplashActivity : MyBaseActivity2() {
    private val TAG = "启动页："
    override fun onStart() {
        super.onStart()
        //全屏并隐藏导航栏
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 the flags give a full-screen layout with hidden navigation that stays
            // immersive; lower levels get only FULLSCREEN. The flags are reapplied on every
            // onStart, so returning to the page restores them.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
        LogUtil.logLogic("开屏页 onStart")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Cleared before super.onCreate, which removes the window background drawable.
        window.setBackgroundDrawable(null)
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG, TAG + "onCreate:tljy_baidu")
        LogUtil.logLogic("开屏页 onCreate")
        if (!Constants.answerFinish) {
            LogUtil.logLogic("开屏页 !Constants.answerFinish")
            // The page closes without starting any other screen.
            finish()
            return
        }

        AppUtil.isFromOfflinePush(intent)

        //消息通知栏拉起
        if (AppUtils.isFromNotify(intent)) {
            LogUtil.logLogic("开屏页 isFromNotify")
            if (CacheDataUtils.loginState) {
                // A missing extra reads as 0L, and a mismatch with the cached id falls through to
                // the normal splash path below.
                val userId = intent.getLongExtra("myselfId", 0L)
                LogUtil.logLogic("开屏页 loginState：${CacheData.mUserId}_$userId")
                if (CacheData.mUserId == userId) {
                    LogUtil.logLogic("开屏页 当前的用户id和通知栏用户id:" + CacheData.mUserId + " _" + intent.getStringExtra("userId"))
                    //如果本地sp缓存的注册id和通知栏携带的注册id一致，跳转直接进入首页
                    AppUtil.startHomeActivity(this, intent)
                    // Finishing after starting home keeps the splash page out of the back stack.
                    finish()
                    return
                }
            }
        }
        LogUtil.logLogic("开屏页 next")
        StartAppManager.getInstance().init("splash")
        initShowAdvPage()
    }

    //广告页面
    private fun initShowAdvPage() {
        val advertiseExpirationTime = CacheData.advertiseExpirationTime
        val splashUrl = CacheData3.splashUrl
        LogUtil.logLogic("当前开屏的链接：$splashUrl")
        // A null or empty URL goes straight to login, and so does a null or blank expiry string.
        if (TextUtils.isEmpty(splashUrl)) {
            jumpToLoginPage()
        } else {
            if (advertiseExpirationTime == null || advertiseExpirationTime.isBlank()) {//如果获取的时间为空，判定广告失效
                jumpToLoginPage()
            } else {
                //比较广告是否失效
                if (comparisonDate(advertiseExpirationTime)) {
                    LogUtil.d(TAG, "闪屏未过期")
                    jumpAdvertiseActivityPage()
                } else {
                    jumpToLoginPage()
                }
            }
        }
    }

    //跳转登录注册页面
    private fun jumpToLoginPage() {
        LogUtil.d(TAG, "跳转登录注册页")
        LoginManger.startActivity(this, 9, true)
    }

    //跳转广告页面
    private fun jumpAdvertiseActivityPage() {
        LogUtil.d(TAG, "跳转闪屏广告页")
        AppUtils.startActivity(this, AdvertiseActivity::class.java, true)
    }

    //判断广告是否已过期
    private fun comparisonDate(advExceptionTime: String): Boolean {
        var flag = false
        try {
            // Both values are compared as strings, one character at a time, not as numbers: stored
            // "1800000000000" against current "1700000000000" gives true because '8' sorts after
            // '7'. If an exception is caught, the result stays false.
            flag = advExceptionTime >= System.currentTimeMillis().toString()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d(TAG, "比较日期大小异常：$e")
        }
        return flag
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onBackPressed() {
        // super is not called, so pressing back does not close the splash page; it is only logged.
        LogUtil.d(TAG, "退出应用")
    }
}
