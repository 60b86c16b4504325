/*
 * Sets up the application process. The companion holds the global context, a video cache proxy
 * built on first use, and the default refresh header and footer creators. attachBaseContext
 * installs MultiDex before onCreate runs. onCreate stores the application context before anything
 * reads it, such as DisplayManager or sCall, then fills shared static fields and starts helper
 * libraries. Third-party SDKs start here only when InitConfig.showAgreeDialog() returns false.
 */
package zyxd.fish.live

import android.content.Context
import android.content.res.Resources

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.danikula.videocache.HttpProxyCacheServer
import com.callenia.baselibrary.utils.CacheData3
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.DisplayManager
import com.callenia.baselibrary.utils.GlideUtil
import com.callenia.baselibrary.utils.KBaseAgent
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.mm.opensdk.openapi.IWXAPI

import kotlin.properties.Delegates

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig

import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.manager.InitSdkPlat
import zyxd.fish.live.manager.StartAppManager
import zyxd.fish.live.ui.video.TRTCCalling
import zyxd.fish.live.utils.AppInit
import zyxd.fish.live.utils.MyFileNameGenerator

class App : MultiDexApplication() {

    companion object {
        lateinit var mWxApi: IWXAPI

        // APP的全局context
        var context by Delegates.notNull<Context>()
            /**
             * Set only in onCreate. The notNull delegate throws IllegalStateException on any read
             * before that, so sCall and newProxy must not run earlier.
             */
            private set

        //APP的TAG
        private const val TAG = "APPlog"
        private var proxy: HttpProxyCacheServer? = null

        // 设置全局的刷新头部和底部
        init {
            // Runs once when the App class is initialized, before onCreate, so every
            // SmartRefreshLayout created later gets a classic header and footer.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { ctx, _ -> ClassicsHeader(ctx) }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { ctx, _ -> ClassicsFooter(ctx) }
        }

        /**
         * SDK实例
         */
        fun sCall(): TRTCCalling {
            return InitSdkPlat.initSCall(context)
        }

        /**
         * Builds the cache server on the first call and returns that same instance afterwards. The
         * argument's application context must be an App, or the cast throws.
         */
        fun getProxy(context: Context): HttpProxyCacheServer {
            val app = context.applicationContext as App
            return if (proxy == null) {
                val p = newProxy()
                proxy = p
                p
            } else {
                proxy!!
            }
        }

        private fun newProxy(): HttpProxyCacheServer {
            // The cache cap is 1024 * 1024 * 1024 bytes, which is 1 GiB. The server is built from
            // the global context, not the caller's.
            return HttpProxyCacheServer.Builder(context).maxCacheSize(1024 * 1024 * 1024)
                .fileNameGenerator(MyFileNameGenerator())         //自定义视频文件名
                .build()
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing here lets classes from secondary dex files load before onCreate.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        val ctx: Context = this
        GlideUtil.clearCache(ctx) // 清除Glide缓存
        Constants.isAppStart = true//启动后设置为true
        context = applicationContext

        // 获取 Application 上下文
        KBaseAgent.context = applicationContext
        KBaseAgent.application = this

        CacheData3.CHANNEL = "tljy_baidu" // 渠道
        // 获取 Application 上下文
        ZyBaseAgent.cacheApplication(this)
        CacheData3.dailyBoyHello = ""

        StartAppManager.getInstance().init("app")
        //日志初始化
        initConfig()
        DisplayManager.init(context)

        val autoSizeConfig = AutoSizeConfig.getInstance()
        autoSizeConfig.isCustomFragment = true
        AutoSize.initCompatMultiProcess(ctx)
        MultiDex.install(ctx)
        AppInit.getInstance().init(ctx)

        // 第三方 SDK 注册
        if (!InitConfig.showAgreeDialog()) {
            InitSdkPlat.init(ctx, 0)
        }
    }

    /**
     * Adds a pretty-format Logger adapter with thread info, no stack method lines and the class
     * loader's class name as tag. isLoggable returns BuildConfig.DEBUG, so release builds drop
     * every log whatever its priority.
     */
    private fun initConfig() {
        val strategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(true)
            .methodCount(0)
            .methodOffset(7)
            .tag(classLoader.javaClass.name)
            .build()
        Logger.addLogAdapter(object : AndroidLogAdapter(strategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return BuildConfig.DEBUG
            }
        })
    }

    /**
     * Resets any system font scale to 1 before returning, so sp text keeps its default size. For
     * example, a 1.3 scale set in system settings is undone. The final !! throws if the framework
     * returns null.
     */
    override fun getResources(): Resources {
        val resources: Resources? = super.getResources()
        //禁止app字体大小跟随系统字体大小调节
        if (resources != null && resources.configuration.fontScale != 1f) {
            val configuration = resources.configuration
            configuration.fontScale = 1f
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources!!
    }


}
