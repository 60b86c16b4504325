/*
 * Shows a verification screen built from a MineVerifyView seeded with CacheData values, and routes
 * that view's event ids to login or verify screens, or to back navigation. On every resume while
 * CacheData.isLogin is false, it asks MyVerifyManager to log in with the cached user data. The
 * login callback pushes fresh real-name and video states into the view and may jump to the home
 * screen. Back handling branches on login state: logged-in users just leave, while others get
 * flags cached and a login screen started.
 */
package zyxd.fish.live.ui.activity

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.Cache
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil

import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.Callback
import zyxd.fish.live.callback.EventCallback
import zyxd.fish.live.callback.EventType
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.mvp.contract.LoginContract
import zyxd.fish.live.mvp.presenter.LoginPresenter
import zyxd.fish.live.page.MyVerifyManager
import zyxd.fish.live.ui.view.BaseView
import zyxd.fish.live.ui.view.MineVerifyView
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.WeakHandler

class MyVerifyPage : BaseActivity(), LoginContract.View, WeakHandler.IHandler, View.OnClickListener {
    override fun attachLayoutRes(): Int {
        return R.layout.activity_my_verify_layout
    }

    private val mPresenter: LoginPresenter by lazy {
        LoginPresenter()
    }
    override fun initData() {}
    /**
     * Built lazily on first access in initView, so it captures the CacheData values of that
     * moment; later state reaches it only through the update calls in initInfo.
     */
    private val contentView: MineVerifyView by lazy {
        MineVerifyView(
            this,
            CacheData.userPhoneNumber,
            CacheData.realNameVerifyRefuse,
            CacheData.videoVerifyRefuse,
            CacheData.realNameVerifyState,
            CacheData.videoVerifyState,
            CacheData.isLogin
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logLogic("认证页面 onCreate")
    }

    override fun initView() {
        LogUtil.logLogic("认证页面 initView")
        AppUtils.cacheBaseInfoState(this, 1)
        // Cleared on entry here; doBack sets it to true when the user leaves without being logged
        // in.
        Cache.getInstance(this).save("outLoginPage", false)
        mPresenter.attachView(this)
        // This first access to contentView creates it, so it is built after the presenter is
        // attached.
        findViewById<LinearLayout>(R.id.myVerifyContainer).addView(contentView)
        contentView.setCallback(object : BaseView.Callback {
            override fun onCallback(id: Int) {
                doEvent(id)
            }
        })
        // Visibility is decided once here and not re-checked in onResume, so a login made later
        // does not change this row until the page is recreated.
        if (CacheData.isLogin) {
            findViewById<RelativeLayout>(R.id.myVerifyLine).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.myVerifyLine).visibility = View.GONE
        }
        initBackView()
    }

    // Event ids 0-2 open the corresponding login/verify step, 3 goes back
    private fun doEvent(id: Int) {
        when (id) {
            0 -> {
                LoginManger.startActivity(this, 1, true)
            }

            1 -> {
                LoginManger.startActivity(this, 2, true)
            }

            2 -> {
                LoginManger.startActivity(this, 3, true)
            }

            3 -> doBack()
        }
    }


    override fun onClick(v: View) {}

    /**
     * Shared by event id 3, the hardware back key and the top bar's back event, so all three paths
     * behave the same.
     */
    fun doBack() {
        LogUtil.d("认证页面是否已经登录:" + CacheData.isLogin)
        if (CacheData.isLogin) {
            finish()
        } else {
            // Both flags are written before the screen with mode 9 is started.
            Constants.fromMyVerify = true
            Cache.getInstance(this).save("outLoginPage", true)
            LoginManger.startActivity(this, 9, true)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.logLogic("认证页面 onResume")
        LogUtil.d(
            "认证页面onResume:userId:" + CacheData.mUserId
                    + " 登录类型:" + CacheData.loginType
                    + " 电话号码:" + CacheData.userPhoneNumber
        )
        // Runs on each resume, including the first one after initView and each return from a
        // screen opened by doEvent, so the states are fetched again after every step.
        if (!CacheData.isLogin) {
            MyVerifyManager.getInstance().login(
                this,
                CacheData.loginType,
                CacheData.userPhoneNumber,
                "",
                CacheData.mUserId,
                object : Callback {
                    override fun onCallback() {
                        initInfo()
                    }
                })
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.logLogic("认证页面 onPause")
    }

    /**
     * When logged in, super.onBackPressed runs and doBack still follows and calls finish; when not
     * logged in, only doBack runs, so the key never closes the page directly.
     */
    override fun onBackPressed() {
        if (CacheData.isLogin) {
            super.onBackPressed()
        }
        doBack()
    }

    override fun start() {}

    /**
     * Errors are only logged; the view keeps the states it already shows.
     */
    override fun showError(code: Int, msgCode: Int, msg: String) {
        LogUtil.d("认证刷新错误：")
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    private fun initInfo() {
        LogUtil.d("认证刷新成功：")
        LogUtil.d(
            "实名认证状态:" + CacheData.realNameVerifyState
                    + " 视频认证状态:" + CacheData.videoVerifyState
        )
        contentView.updateVideoVerifyState(CacheData.videoVerifyRefuse, CacheData.videoVerifyState)
        contentView.updateRealNameVerifyState(
            CacheData.realNameVerifyRefuse,
            CacheData.realNameVerifyState,
            0
        )
        // Example: not logged in, realNameVerifyState 1 and videoVerifyState 1 start the home
        // screen with last argument 5; if either state has any other value, the page stays.
        if (!CacheData.isLogin && 1 == CacheData.realNameVerifyState && 1 == CacheData.videoVerifyState) {
            LoginManger.startHomeActivity(this, 6, true, 5)
        }
    }

    override fun handleMsg(msg: Message) {}
    private fun initBackView() {
        val callback = object : EventCallback {
            override fun callback(type: EventType) {
                if (type == EventType.TOP_VIEW_RIGHT_ICON) {
                    AppUtil.trackEvent(this@MyVerifyPage, "click_JumpOverBT_InCertificationPage")
                    // The top bar's right icon logs a tracking event and then opens home with last
                    // argument 6, where initInfo passes 5.
                    LoginManger.startHomeActivity(this@MyVerifyPage, 6, true, 6)
                } else {
                    doBack()
                }
            }
        }
        // The lambda passed here reacts only to TOP_VIEW_BACK; any other event type does nothing
        // in it.
        AppUtil.initBackView(this, "我要认证", 0, false, { type ->
            if (type == EventType.TOP_VIEW_BACK) {
                doBack()
            }
        })
    }
}
