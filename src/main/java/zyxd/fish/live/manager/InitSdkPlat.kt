/*
 * Starts the app's third-party services in one fixed sequence: WeChat, the optional watchdog, the
 * HTTP response cache, Umeng with Bugly and the crash screen, event tracking, offline push, then
 * the notification, page and call-event callbacks, ending with AppRequestAgent. init decides how
 * that sequence runs. Type 0 runs it at once on the calling thread. Any other type runs it on a
 * new thread and drops repeat calls that come within three seconds. Many steps catch and print
 * their own exceptions, so a failing service does not stop the ones after it. The object also
 * holds one lazily built TRTCCalling for callers of initSCall.
 */
package zyxd.fish.live.manager

import android.content.Context
import android.net.http.HttpResponseCache
import android.util.Log
import com.callenia.baselibrary.bean.ImMsgInfo
import com.callenia.baselibrary.callback.CallBackObj
import com.callenia.baselibrary.callback.CallEventTypeCallback
import com.callenia.baselibrary.crash.CrashConfig
import com.callenia.baselibrary.eventbus.EventCallData
import com.callenia.baselibrary.manager.CallEventManager
import com.callenia.baselibrary.manager.IMsgManager
import com.callenia.baselibrary.manager.MyCheckAgent
import com.callenia.baselibrary.manager.MyNotifyManager
import com.callenia.baselibrary.manager.PageManager
import com.callenia.baselibrary.utils.CacheData
import com.callenia.baselibrary.utils.KBaseAgent
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.SystemUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.conversation.CallComing
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.File
import zyxd.fish.live.App
import zyxd.fish.live.R
import zyxd.fish.live.http.AppRequestAgent
import zyxd.fish.live.pushoffline.PushOffLineAgent
import zyxd.fish.live.trakerpoint.TrackConfiguration
import zyxd.fish.live.trakerpoint.TrackerPoint
import zyxd.fish.live.trakerpoint.UploadCategory
import zyxd.fish.live.ui.activity.SplashActivity
import zyxd.fish.live.ui.video.TRTCCalling
import zyxd.fish.live.ui.video.TRTCCallingImpl
import zyxd.fish.live.utils.OaidUtil

object InitSdkPlat {
    /**
     * Time in milliseconds of the last accepted non-zero-type call; 0 means none has been accepted
     * yet, and type 0 calls never read or change it.
     */
    private var lastInitTime: Long = 0

    fun init(context: Context, initType: Int) {
        // Type 0 blocks the caller for the whole sequence and is not debounced, so repeated type 0
        // calls each run it again.
        if (initType == 0) {
            startInit(context, initType)
        } else {
            // 3秒内重复调用时跳过
            if (lastInitTime != 0L) {
                // With the stamp at 10000, a call at 12000 is dropped (2000 < 3000) without moving
                // the stamp, while a call at 13500 passes and moves the stamp to 13500.
                if (System.currentTimeMillis() - lastInitTime < 3000) {
                    LogUtil.logLogic("开始初始化，启动,已经初始化")
                    return
                }
                lastInitTime = System.currentTimeMillis()
            }
            // This handles the very first call, when the block above was skipped because the stamp
            // was still 0.
            if (lastInitTime == 0L) {
                lastInitTime = System.currentTimeMillis()
            }
            // The sequence runs off the caller's thread, so the caller returns before any service
            // is ready.
            Thread {
                LogUtil.logLogic("开始初始化，启动")
                startInit(context, initType)
            }.start()
        }
    }

    fun startInit(context: Context, initType: Int) {

        initWeChat(context)//初始化微信sdk
        // Only synchronous type 0 starts the watchdog.
        if (initType == 0) {
            initWatchMan()//启动看门狗
        }
        initHttpCache() //初始化缓存
        initUm(context)
        initTrackerPoint()//只埋点

        initIm(context)
        // Unlike initWeChat and initUm, this reads the application from KBaseAgent rather than the
        // passed context, and it is not wrapped, so an exception here skips the remaining steps.
        PushOffLineAgent.getInstance().init(KBaseAgent.application)//启动第三方推送

        initNotify()
        initCalling()

        initPageLiftCycle()

        initCallEventType()

        AppRequestAgent.init()
    }

    /**
     * Volatile so the null checks in initSCall outside the lock see an instance fully built by
     * another thread.
     */
    @Volatile
    var sCall: TRTCCalling? = null

    /**
     * Double-checked locking builds at most one TRTCCallingImpl. If the constructor throws, the
     * error is printed and a NullPointerException is thrown instead of returning null.
     */
    fun initSCall(context: Context): TRTCCalling {
        try {
            if (sCall == null) {
                synchronized(InitSdkPlat::class.java) { if (sCall == null) sCall = TRTCCallingImpl(context) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (sCall != null) {
            return sCall!!
        } else {
            throw NullPointerException()
        }
    }

    fun initHttpCache() {
        try {
            val context = App.context.applicationContext
            val cacheDir = context.cacheDir
            // 1024 * 1024 * 128 = 134217728 bytes.
            var maxSize = 1024 * 1024 * 128 //128MB
            val cacheMaxSize: Long = maxSize.toLong()
            val cacheDirFile = File(cacheDir, "http")
            // Installs the process-wide response cache in an "http" folder under the app cache
            // directory, which is taken from App.context rather than a parameter.
            HttpResponseCache.install(cacheDirFile, cacheMaxSize)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initWeChat(context: Context) {
        try {
            WxAgent.init(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var mWxApi: IWXAPI? = null

    //初始化友盟
    fun initUm(context: Context) {
        try {
            Log.d("ZyDomestic_", "ZyDomestic_初始化友盟")
            // Logging is set before UMConfigure.init so it applies from the start.
            UMConfigure.setLogEnabled(false)
            UMConfigure.init(
                context,
                InitConfig.getUmAppId(),
                "tljy_baidu",
                UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_PUSH_SECRET"
            ) //消息推送密钥
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO) //页面数据采集模式设置为自动
            UMConfigure.setProcessEvent(true)

            OaidUtil.initByUm(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // These run outside the try, so Bugly and the crash screen still start when the Umeng
        // setup throws.
        initTencentBugly()
        initCrash()
    }

    private fun initNotify() {
        // Every notification callback value is cast to ImMsgInfo; a value of another type throws
        // ClassCastException inside the callback.
        MyNotifyManager.setCallBackObj(CallBackObj { obj ->
            val info = obj as ImMsgInfo
            MyNotify.getInstance().showNotification(KBaseAgent.context, info)
        });
    }

    private fun initCalling() {

        IMsgManager.setCallBackObj(CallBackObj { obj ->
            val imMsgInfo = obj as ImMsgInfo
        });
    }

    private fun initPageLiftCycle() {
        // Each page callback, whatever its value, makes MyNotify recheck the call state.
        PageManager.setCallback(CallBackObj { obj ->
            MyNotify.getInstance().checkCallState()
        });
    }

    fun initTencentBugly() {
        try {
            val userStrategy: CrashReport.UserStrategy = CrashReport.UserStrategy(App.context)
            userStrategy.setAppChannel("tljy_baidu") //设置渠道
            userStrategy.setAppVersion(SystemUtil.getAppVer(App.context)) //App的版本
            userStrategy.setAppPackageName("com.xld.tljy") //App的包名
            userStrategy.setDeviceModel(SystemUtil.getModelAndModel())
            // The third argument is passed as false, and the strategy built above supplies the
            // channel, version, package name and device model.
            CrashReport.initCrashReport(
                App.context,
                InitConfig.getBuglyAppId(),
                false,
                userStrategy
            )
            // The user id is read once here, so a later change to CacheData.mUserId is not sent to
            // Bugly by this code.
            CrashReport.setUserId(CacheData.mUserId.toString())

            LogUtil.logLogic("初始化Bugly参数--appId= " + InitConfig.getBuglyAppId() + "--userId= " + CacheData.mUserId)
            LogUtil.d(
                "初始化Bugly参数--appChannel= tljy_baidu--appVersion= "
                    + SystemUtil.getAppVer(App.context)
            )
            LogUtil.d(
                "初始化Bugly参数--appPackageName= com.xld.tljy--deviceModel="
                    + SystemUtil.getModelAndModel()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initTrackerPoint() {
        try {
            // Tracking events are set to upload in real time.
            val configuration = TrackConfiguration()
                .setUploadCategory_2(UploadCategory.REAL_TIME.value)
            TrackerPoint.getInstance().init(App.context, configuration)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initIm(context: Context) {

    }

    fun initWatchMan() {
        try {
            MyCheckAgent.getInstance().init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initCrash() {
        try {
            // Crashes less than 2000 ms apart are handled by this setting; the error screen shows
            // details and a restart button that opens SplashActivity.
            CrashConfig.Builder.create()
                .backgroundMode(0)
                .enabled(true)
                .showRestartButton(true)
                .showErrorDetails(true)
                .trackActivities(true)
                .minTimeBetweenCrashesMs(2000)
                .errorDrawable(R.mipmap.app_icon)
                .restartActivity(SplashActivity::class.java)
                .apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun initCallEventType() { //处理来电事件
        CallEventManager.setCallBackObj(object : CallEventTypeCallback {
            // Every call event, including a null one, is passed on together with whatever activity
            // ZyBaseAgent currently reports.
            override fun back(data: EventCallData?) {
                LogUtil.logLogic("来电消息处理 电话操作类型 接收通话消息home")
                // Without a current activity null is passed; acceptCallEvent then still handles
                // actions on a running call and only skips opening the answer page.
                CallComing.acceptCallEvent(ZyBaseAgent.getActivity(), data);
            }
        })
    }
}
