/*
 * Shows a verification screen that embeds a MineVerifyView built from cached verification values,
 * and refreshes those values each time the screen resumes. onResume picks one of two presenter
 * requests based on CacheData.verifyType. The matching success callback writes the response into
 * CacheData and posts the view updates to ZyBaseAgent.HANDLER. Taps inside the view arrive in
 * doEvent as integer tags, which launch other screens through LoginManger, open a web page or
 * close this screen.
 */
package zyxd.fish.live.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.callenia.baselibrary.bean.H5menuResult
import com.callenia.baselibrary.bean.UserAuthInfoRespond
import com.callenia.baselibrary.bean.certifiInfo
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.EventCallback
import zyxd.fish.live.callback.EventType
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.mvp.contract.EtcTwoContract
import zyxd.fish.live.mvp.presenter.EtcTwoPresenter
import zyxd.fish.live.ui.view.BaseView
import zyxd.fish.live.ui.view.MineVerifyView
import zyxd.fish.live.utils.AppUtil

/**
 * 认证页面
 */
class VerifyInAppPage : BaseActivity(), EtcTwoContract.View {

    /**
     * Created lazily on first use in initView, so it takes the CacheData values present at that
     * moment; later changes reach it only through the update calls in the success callbacks.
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

    private val mPresenter: EtcTwoPresenter by lazy { EtcTwoPresenter() }

    // Handles the tags reported by the content view's callback
    private fun doEvent(tag: Int) {
        // Tags 0, 1, 2 and 5 launch screens through LoginManger with different numeric codes and
        // flags; 3 closes the screen and 4 opens the web page; any other tag does nothing.
        when (tag) {
            0 -> {
                LoginManger.startActivity(
                    this@VerifyInAppPage,
                    1,
                    false,
                    false,
                    "VerifyInAppPage"
                )
            }
            1 -> {
                LoginManger.startActivity(
                    this@VerifyInAppPage,
                    2,
                    true,
                    false,
                    "VerifyInAppPage"
                )
            }
            2 -> {
                LoginManger.startActivity(
                    this@VerifyInAppPage,
                    3,
                    true,
                    false,
                    "VerifyInAppPage"
                )
            }

            3 -> {//返回
                doBack()
            }
            4 -> {
                // idCardAddH5 is empty here unless getUserAuthInfoSuccess has already taken its g
                // == 0 branch with a non-empty i.
                AppUtil.gotoMyRealPersonVerifyWebView(this, idCardAddH5)
            }
            5 -> {
                LoginManger.startActivity(
                    this,
                    15,
                    false,
                    false,
                    "VerifyInAppPage"
                )
            }

        }
    }

    private fun doBack() {
        finish()
    }

    override fun initView() {
        // The presenter is attached before any request is sent from onResume, since its results
        // come back through this activity's callbacks.
        mPresenter.attachView(this@VerifyInAppPage)
        val layout = findViewById<LinearLayout>(R.id.myVerifyContainer)
        layout.addView(contentView)
        contentView.setCallback(BaseView.Callback { tag ->
            doEvent(tag)
        })
        val lineView = findViewById<RelativeLayout>(R.id.myVerifyLine)
        lineView.visibility = View.VISIBLE
        initBackView()
    }

    override fun onResume() {
        super.onResume()
        // verifyType 1 selects getUserAuthInfo, and any other value selects certifiInfo; running
        // on every resume refreshes the states after returning from a screen opened by doEvent.
        if (CacheData.verifyType == 1) {
            mPresenter.getUserAuthInfo(H5menuResult(CacheData.mUserId))
        } else {
            mPresenter.certifiInfo(H5menuResult(CacheData.mUserId))
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        doBack()
    }

    override fun certifiInfoSuccess(info: certifiInfo) {
        LogUtil.d("旧认证接口请求成功:" + info)
        // Fields a to e map directly onto the cached phone, states and refuse texts, and the
        // real-name row always gets mode 0.
        CacheData.userPhoneNumber = info.a
        CacheData.realNameVerifyState = info.b
        CacheData.videoVerifyState = info.c
        CacheData.realNameVerifyRefuse = info.d
        CacheData.videoVerifyRefuse = info.e
        // Caching happens first so the posted block reads the new CacheData values when it runs on
        // the handler.
        ZyBaseAgent.HANDLER.post {
            LogUtil.d("更新认证状态")
            contentView.updatePhone(CacheData.userPhoneNumber)
            contentView.updateVideoVerifyState(
                CacheData.videoVerifyRefuse,
                CacheData.videoVerifyState
            )
            contentView.updateRealNameVerifyState(
                CacheData.realNameVerifyRefuse,
                CacheData.realNameVerifyState,
                0
            )
        }
    }

    /**
     * Link for the real-person web view opened by tag 4; only the new-interface callback sets it.
     */
    private var idCardAddH5 = ""

    override fun getUserAuthInfoSuccess(userAuthInfoRespond: UserAuthInfoRespond) {
        LogUtil.logLogic("新认证接口请求成功:" + userAuthInfoRespond)
        CacheData.userPhoneNumber = userAuthInfoRespond.a
        CacheData.realNameVerifyState = userAuthInfoRespond.b
        CacheData.videoVerifyState = userAuthInfoRespond.e
        CacheData.realName = userAuthInfoRespond.d
        // The new interface has no cached real-name refuse text, so it is cleared; the refuse text
        // shown comes from h in the branches below.
        CacheData.realNameVerifyRefuse = ""
        CacheData.videoVerifyRefuse = userAuthInfoRespond.f
        ZyBaseAgent.HANDLER.post {
            LogUtil.logLogic("更新认证状态--身份证状态= " + userAuthInfoRespond.g)
            contentView.updatePhone(CacheData.userPhoneNumber)
            contentView.updateVideoVerifyState(
                CacheData.videoVerifyRefuse,
                CacheData.videoVerifyState
            )
            // g == 0 with a non-empty i stores i for tag 4 and shows h with mode 1; g == 2 shows h
            // with mode 0; anything else, such as g == 0 with an empty i, shows the cached state
            // from b with empty refuse text.
            if (userAuthInfoRespond.g == 0 && !TextUtils.isEmpty(userAuthInfoRespond.i)) {
                idCardAddH5 = userAuthInfoRespond.i
                contentView.updateRealNameVerifyState(
                    userAuthInfoRespond.h,
                    userAuthInfoRespond.g,
                    1
                )
            } else if (userAuthInfoRespond.g == 2) {
                contentView.updateRealNameVerifyState(
                    userAuthInfoRespond.h,
                    userAuthInfoRespond.g,
                    0
                )
            } else {
                contentView.updateRealNameVerifyState(
                    "",
                    CacheData.realNameVerifyState,
                    0
                )
            }
        }
    }

    /**
     * 页面返回按钮
     */
    private fun initBackView() {
        // Only the TOP_VIEW_BACK event closes the screen; other event types from the top bar are
        // ignored.
        AppUtil.initBackView(this, "我要认证", 0, false, EventCallback { type ->
            if (type == EventType.TOP_VIEW_BACK) {
                doBack()
            }
        })
    }

    override fun initData() {
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_my_verify_layout
    }

    override fun start() {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
    }

}
