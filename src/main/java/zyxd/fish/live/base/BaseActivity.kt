/*
 * Base activity that gives every screen the same setup, network handling and incoming match popup.
 * onCreate styles the status bar, sets the subclass layout, locks portrait, registers with
 * EventBus, and then calls the template hooks in a fixed order: initTipView, initData, initView,
 * start, initListener. Network events from EventBus add a tip bar to the window while offline, and
 * remove it and re-run start once the network is back. A Baseevent carrying JSON shows a floating
 * match popup through the application's WindowManager. onDestroy unregisters from EventBus and
 * detaches every overlay still attached.
 */
package zyxd.fish.live.base

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.matchMsg
import com.callenia.baselibrary.loading.ShapeLoadingDialog
import com.callenia.baselibrary.manager.DialogManger
import com.callenia.baselibrary.manager.PageManager
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.PkgConfig
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.callenia.baselibrary.widget.MultipleStatusView
import com.google.gson.Gson

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.live.R
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.Baseevent
import zyxd.fish.live.event.NetWorkError
import zyxd.fish.live.event.NetworkChangeEvent
import zyxd.fish.live.event.NetworkChangeReceiver
import zyxd.fish.live.manager.RemindFriends
import zyxd.fish.live.mvp.model.matchModel
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.MFGT
import zyxd.fish.live.utils.Preference
import zyxd.fish.live.utils.SystemUtil
import zyxd.fish.live.utils.showToast

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Reads and writes go through the Preference delegate under the key has_network, with true as
     * the default.
     */
    protected var hasNetwork by Preference("has_network", true)
    /**
     * Built lazily on first use and handed to the loading dialog builder; onDestroy clears it,
     * after which get() returns null.
     */
    private val mWeakContext by lazy {
        WeakReference<Context>(
            this
        )
    }

    /**
     * Home-as-up shows the back arrow, whose clicks arrive as android.R.id.home in
     * onOptionsItemSelected and are routed to onBackPressed.
     */
    protected fun initToolbar(toolbar: Toolbar, homeAsUpEnabled: Boolean, title: String) {
        toolbar.title = title
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(homeAsUpEnabled)
    }


    /**
     * Created on first access, so whichever of show, hide, getDialog, onNetworkError or onDestroy
     * runs first builds it.
     */
    private val mDialog: ShapeLoadingDialog by lazy {
        ShapeLoadingDialog.Builder(mWeakContext).loadText(getText(R.string.login_ing)).build()
    }

    private val model: matchModel by lazy { matchModel() }

    /**
     * 通用控制的lodingDialog
     */
    fun getDialog(): ShapeLoadingDialog {
        return mDialog
    }

    fun showLoadingDialog() {
        mDialog.show()
    }

    fun hideLoadingDialog() {
        DialogManger.getInstance().dismiss(mDialog)
    }


    fun getWeakContext(): WeakReference<Context> {
        return mWeakContext
    }


    /**
     * getIdentifier returns 0 when the platform has no status_bar_height dimen, so the result then
     * stays 0 and no padding is added.
     */
    open fun getStatusBarHeight(): Int {
        val resources = resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var result = 0
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Each branch assigns the whole flag set instead of OR-ing into it. With dark true,
     * LIGHT_STATUS_BAR (dark icons) and LAYOUT_FULLSCREEN are set; with dark false, the light flag
     * is dropped and LAYOUT_STABLE is set instead.
     */
    fun setAndroidNativeLightStatusBar(activity: Activity, dark: Boolean) {
        val decorView = activity.window.decorView
        if (dark) {
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    /**
     * aaWindowManager and mParamsbase belong to the match popup; showFloatingWindowView2 sets them
     * and removeFloatingLayout uses the manager to detach it.
     */
    private var aaWindowManager: WindowManager? = null
    var mParamsbase: WindowManager.LayoutParams? = null
    /**
     * The status-bar styling and ZyBaseAgent.cacheActivity run before super.onCreate.
     * setContentView and the hooks run after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        PageManager.onCreate(this)
        LogUtil.logLogic("当前聊天页面 base onCreate()")

        // localClassName is a name relative to the package, so this is a substring match: any name
        // containing ChatActivity, such as one ending in GroupChatActivity, also takes the else
        // branch.
        if (!localClassName.contains("ChatActivity") && !localClassName.contains("ReportActivity")) {

            if (Build.VERSION.SDK_INT >= 21) {
                val decorView = window.decorView
                val option =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                decorView.systemUiVisibility = option
                window.statusBarColor = Color.TRANSPARENT
            }

            // 过滤返回一些没有背景已经处理好的背景
            if (!PkgConfig.filterActivitybg(localClassName)) {
                val content =
                    window.decorView.rootView.findViewById<View>(android.R.id.content) as FrameLayout
                content.setPadding(0, getStatusBarHeight(), 0, 0)

                // 加白色背景
                content.setBackgroundColor(Color.WHITE)
            }

        } else {
            // Chat and report pages set only the light-icon flag, without LAYOUT_FULLSCREEN, so
            // their content stays below the bar and gets no padding. Any exception is printed and
            // swallowed.
            try {
                val window = window
                val decorView = window.decorView
                val window_status = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                decorView.systemUiVisibility = window_status
                if (Build.VERSION.SDK_INT >= 21) {
                    window.statusBarColor = Color.TRANSPARENT
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        ZyBaseAgent.cacheActivity(this)

        super.onCreate(savedInstanceState)
        Log.e("baseloge", localClassName)
        if (PkgConfig.filterActivity(localClassName)) {
            AppUtil.forbidVideoPage(this)
        }
        setContentView(attachLayoutRes())
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // onDestroy calls useEventBus again to decide whether to unregister, so an override must
        // return the same value both times.
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }

        // initListener runs last so that it sees the mLayoutStatusView assigned in initView. A
        // status view assigned later gets no retry listener.
        initTipView()
        initData()
        initView()
        start()
        initListener()

    }

    fun getQuickMatchCfg(videoCall: Test) {
        Log.i("matchpre", videoCall.toString())
    }


    /**
     * checkNetwork calls this on every connected event while enableNetworkTip is true, so start()
     * can run many times per activity.
     */
    open fun doReConnected() {
        start()
    }

    /**
     * 根据
     * isAvailable 判断当前网络状态
     */
    open fun onNetChange(isAvailable: Boolean) {}

    /**
     * Returning false turns off both the tip bar and the restart on reconnect; onNetChange is
     * still called.
     */
    open fun enableNetworkTip(): Boolean {
        return true
    }

    open fun useEventBus(): Boolean {
        return true
    }

    abstract fun initData()
    protected abstract fun attachLayoutRes(): Int
    abstract fun initView()

    abstract fun start()

    /**
     * mWindowManager and mLayoutParams are lateinit and set in initTipView, so reading them before
     * onCreate throws.
     */
    protected lateinit var mWindowManager: WindowManager
    protected var mLayoutStatusView: MultipleStatusView? = null
    protected var mTipView: View? = null
    protected lateinit var mLayoutParams: WindowManager.LayoutParams
    protected var mNetworkChangeReceiver: NetworkChangeReceiver? = null

    /**
     * The tip view is inflated with no parent and is only kept here; checkNetwork attaches and
     * detaches it. Its window is full width at the top, and the not-focusable and not-touchable
     * flags let input pass through to the page.
     */
    private fun initTipView() {
        mTipView = layoutInflater.inflate(R.layout.layout_network_tip, null)
        mWindowManager =
            getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mLayoutParams = WindowManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT
        )
        mLayoutParams.gravity = Gravity.TOP
        mLayoutParams.x = 0
        mLayoutParams.y = 0

        mLayoutParams.windowAnimations = R.style.anim_float_view
    }

    /**
     * Open so a subclass can replace the retry action; initListener attaches it to the status
     * view.
     */
    open val mRetryClickListener = View.OnClickListener { v: View? -> start() }

    private fun initListener() {
        if (mLayoutStatusView != null) {
            mLayoutStatusView!!.setOnClickListener(
                mRetryClickListener
            )
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBaseevent(event: Baseevent) {
        // Only the page cached last shows the popup, so pages further back add no copies.
        if (ZyBaseAgent.getActivity() !== this) return
        // isanswer must be non-null here, because the !! throws otherwise. While a popup is still
        // visible the event is dropped; otherwise a fresh popup replaces any hidden one.
        if ((!CacheData.iscall) && (!CacheData.isanswer!!)) {
            val msg = Gson().fromJson(event.string, matchMsg::class.java)
            if (null != mFloatingLayout) {
                if (mFloatingLayout?.visibility == View.VISIBLE) {
                    Log.e("visibc", "显示")
                    return
                }
                Log.e("visibc", "隐藏")
            }
            showFloatingWindowView2(msg)
        }
    }

    /**
     * Reject and the timer only set this view to GONE, so it stays attached until the next popup
     * or onDestroy.
     */
    private var mFloatingLayout: View? = null

    private fun removeFloatingLayout() {
        // removeViewImmediate is called only when the view has a parent, meaning it is attached to
        // a window.
        val layout = mFloatingLayout ?: return
        if (layout.parent != null) aaWindowManager?.removeViewImmediate(layout)
    }

    /**
     * Example: msg.type 2 shows the video text, and reject tracks click_VideoDate_RefuseBT. A type
     * other than 1 or 2 shows the video text and tracks nothing.
     */
    fun showFloatingWindowView2(msg: matchMsg) {
        removeFloatingLayout()
        val inflater = LayoutInflater.from(applicationContext)
        //获取浮动窗口视图所在布局
        mFloatingLayout = inflater.inflate(R.layout.call_mach, null)
        if (msg.type == 1) {
            mFloatingLayout?.findViewById<TextView>(R.id.match_base_text)?.setText("用户发来语音速配")
        } else {
            mFloatingLayout?.findViewById<TextView>(R.id.match_base_text)?.setText("用户发来视频速配")

        }
        mFloatingLayout?.findViewById<TextView>(R.id.match_base_text2)
            ?.setText("${msg.price}金币/分钟")
        mFloatingLayout?.findViewById<ImageView>(R.id.call_match_accept)?.setOnClickListener { }

        mFloatingLayout?.findViewById<ImageView>(R.id.call_match_reject)?.setOnClickListener {
            mFloatingLayout?.visibility = View.GONE
            showToast(this, this, "已拒绝")
            if (msg.type == 1) {
                AppUtil.trackEvent(this, "click_VoiceDate_RefuseBT")
            } else if (msg.type == 2) {
                AppUtil.trackEvent(this, "click_VideoDate_RefuseBT")
            }
            //拒绝速配
        }

        // The application context's manager does not tie the popup to this activity's window. The
        // overlay types from getParams2 need the draw-over-other-apps permission, or addView
        // throws.
        aaWindowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mParamsbase = getParams2()
        aaWindowManager?.addView(mFloatingLayout,mParamsbase)

        // Hides the popup 5000 ms after it is shown; the 1000 ms ticks do nothing.
        val timer: CountDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(leftTime: Long) {}
            override fun onFinish() {
                mFloatingLayout?.setVisibility(View.GONE)
            }
        }
        timer.start()
    }

    private fun getParams2(): WindowManager.LayoutParams {
        //设置浮动窗口布局参数
        val params = WindowManager.LayoutParams()
        // From API 26 on, an app overlay must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY//android8.0新特性
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        // NOT_FOCUSABLE leaves keys and back presses with the activity, and NOT_TOUCH_MODAL passes
        // touches outside the popup to the windows behind it.
        params.flags =
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
        params.format = PixelFormat.TRANSLUCENT
        // For example, on a 1080px-wide screen where 92dp converts to 276px, the popup is 804px
        // wide.
        params.width = SystemUtil.getWidthPx(this) - AppUtil.dip2px(this, 92f)
        params.height = AppUtil.dip2px(this, 70f)
        params.gravity = Gravity.LEFT
        // The y value is an offset of -200px from the position that gravity gives. Gravity sets
        // only the horizontal side here.
        params.y = -200
        return params
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent(event: NetworkChangeEvent) {
        // The subclass hook runs before the base tip and restart logic.
        onNetChange(event.isConnected)
        checkNetwork(event.isConnected)

    }

    private var errorMsg = ""

    /**
     * Runs on the main thread, so closing the loading dialog here is done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkError(event: NetWorkError) {
        LogUtil.logWendy("网络连接异常--toast 提示文案= " + event.errorMsg)
        errorMsg = event.errorMsg
        if (mDialog.isShowing) {
            mDialog.dismiss()
        }
    }

    fun showError(str: String) {}

    /**
     * The parent checks keep the tip view from being added while already attached, which addView
     * rejects, or removed while detached.
     */
    private fun checkNetwork(isHasNetwork: Boolean) {
        if (enableNetworkTip()) {
            if (isHasNetwork) {
                doReConnected()
                if (mTipView != null && mTipView!!.parent != null) {
                    mWindowManager.removeView(mTipView)
                }
            } else {
                if (mTipView != null && mTipView!!.parent == null) {
                    mWindowManager.addView(mTipView, mLayoutParams)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Example: with two fragment entries, back pops one and the activity stays; with zero entries,
     * the default back behaviour runs.
     */
    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * Caching on every resume keeps ZyBaseAgent.getActivity() pointing at the foreground page,
     * which onBaseevent compares against. While isBindForeground2 is true, any page other than
     * HomeActivity navigates to home on resume.
     */
    override fun onResume() {
        PageManager.onResume(this)
        LogUtil.logLogic("当前聊天页面 base onResume()")
        if (!localClassName.contains("HomeActivity")) {
            if (CacheData.isBindForeground2) {
                Log.e("baseonres", "22222222222")
                MFGT.gotoHomeActivity(this)
            }
        }
        ZyBaseAgent.cacheActivity(this)
        super.onResume()
        RemindFriends.getInstance().onResume(this)
        AppUtil.restartAnswerActivity(this)
    }

    override fun onRestart() {
        super.onRestart()
    }


    /**
     * The window is being torn down, so overlays are removed immediately. The weak context is
     * cleared last, after the dialog that uses it has been dismissed.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("BaseActivity", "onDestroy")
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss()
        }
        if (mTipView != null && mTipView!!.parent != null) {
            mWindowManager.removeViewImmediate(mTipView)
        }
        removeFloatingLayout()
        mWeakContext.clear()
    }

    /**
     * Detaching the tip here keeps it off screen during the closing animation. The parent check in
     * onDestroy then skips a second removal.
     */
    override fun finish() {
        super.finish()
        if (mTipView != null && mTipView!!.parent != null) {
            mWindowManager.removeView(mTipView)
        }
    }

    /**
     * 禁止系统字体变化改变UI布局
     */
    override fun getResources(): Resources {
        // Runs on every call but updates only when the scale differs from 1. For example, a user
        // font scale of 1.3 is reset to 1, so sp sizes render like dp.
        val res = super.getResources()
        if (res != null && res.configuration.fontScale != 1f) {
            val config = res.configuration
            config.fontScale = 1f
            res.updateConfiguration(config, res.displayMetrics)
        }
        return res!!
    }

    /**
     * Pairs with the PageManager.onResume and RemindFriends.onResume calls made in onResume.
     */
    override fun onStop() {
        super.onStop()
        LogUtil.logLogic("当前聊天页面 base onStop():" + localClassName)
        PageManager.onStop(this)
        RemindFriends.getInstance().onStop(this)
    }

}
