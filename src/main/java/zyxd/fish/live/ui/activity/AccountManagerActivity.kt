/*
 * Shows the account management screen: initView attaches the presenter, start asks it for setting
 * info, and getSettingInfoSuccess fills in the phone row and chooses which page a tap on that row
 * opens. Each onResume fetches an H5 link and stores its logoutH5 value in resetAccountUrl, which
 * the title bar's right item opens once that value is non-empty. A BindPhone event, delivered on
 * the main thread, marks the cached settings as bound and replays getSettingInfoSuccess, so the
 * row switches to the change-phone flow without a new request.
 */
package zyxd.fish.live.ui.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.callenia.baselibrary.bean.HtmlInfo
import com.callenia.baselibrary.bean.SettingInfo
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.LogUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.EventType
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.BindPhone
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.mvp.contract.SetContract
import zyxd.fish.live.mvp.presenter.SetPresenter
import zyxd.fish.live.request.RequestBack
import zyxd.fish.live.request.RequestManager
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.SettingUtil

class AccountManagerActivity : BaseActivity(), SetContract.View {
    private val TAG = "AccountManagerActivity账户管理--"
    /**
     * Created lazily on first use, which is attachView in initView, so it is attached before start
     * sends the request.
     */
    private val mPresenter: SetPresenter by lazy { SetPresenter() }

    /**
     * Empty until requestHtmlInfo succeeds; while empty, tapping the right title item does
     * nothing.
     */
    private var resetAccountUrl: String=""


    override fun attachLayoutRes() = R.layout.activity_account_manager
    override fun initData() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        initRest()
    }

    /**
     * The right title item gets a label when both Huawei check-server conditions hold, or else
     * when InitConfig.isLoginOut() is true; otherwise an empty label is passed.
     */
    private fun initRest() {
        if (InitConfig.isHuaweiCheckServer() && CacheData.isCheckServer){
            initBackView("注销")
        }else{
            if (InitConfig.isLoginOut()) {
                initBackView("注销")
            } else {
                initBackView("")
            }
        }
    }

    private fun initBackView( string: String) {
        AppUtil.initBackView(
            this,
            "账户管理",
            0,
            true,
            string
        ) { type: EventType ->
            if (type == EventType.TOP_VIEW_RIGHT_ICON) {
                LogUtil.d(TAG, "账户管理页点击${resetAccountUrl}")
                // Covers a tap made before the link request has returned, or after it returned an
                // empty logoutH5.
                if (resetAccountUrl.isNotEmpty()) {
                    AppUtil.jumpToMyWebPage(
                        this,
                        resetAccountUrl,
                        "注销",
                        false
                    )
                }
            } else {
                finish()
            }
        }
    }

    override fun start() {
        //请求账户管理页面的接口
        mPresenter.getSettingInfo(User(CacheData.mUserId))
    }

    /**
     * Null until the first successful settings response, so adminUpdate does nothing before then.
     */
    private var mSettingInfo: SettingInfo? = null
    override fun getSettingInfoSuccess(settingInfo: SettingInfo) {
        LogUtil.d(TAG, "请求账户管理设置接口成功：$settingInfo")
        mSettingInfo = settingInfo
        // Only bindStatus 1 shows the stored phone and routes taps to the change-phone page; any
        // other value shows the not-bound text and routes to binding. Each call replaces the row's
        // click listener, so a replay swaps the target page.
        if (settingInfo.bindStatus == 1) {
            findViewById<TextView>(R.id.account_phone)
                ?.text = settingInfo.phone

            findViewById<FrameLayout>(R.id.account_phone_ll)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    jumpToChangePhonePage()
                }
            })
        } else {
            findViewById<TextView>(R.id.account_phone)?.text = getString(R.string.tv_no_bind)
            findViewById<FrameLayout>(R.id.account_phone_ll)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    jumpToBindPhonePage()
                }
            })
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
        //统一处理错误
        SettingUtil.dealWithError(code, msgCode, this, msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun adminUpdate(event: BindPhone) {
        // Changes only the flag on the cached object; the phone text shown afterwards is whatever
        // that object already holds.
        mSettingInfo?.bindStatus = 1
        mSettingInfo?.let { getSettingInfoSuccess(it) }
    }

    //跳转到绑定手机号页面
    private fun jumpToBindPhonePage() {
        LogUtil.d(TAG, "跳转绑定手机页面")
        LoginManger.startActivity(
            this,
            1,
            false,
            false,
            "AccountManagerActivity"
        )
    }

    //注销
    private fun requestHtmlInfo() {
        // Only onSuccess is overridden here; on any other outcome resetAccountUrl keeps its
        // previous value.
        RequestManager.getHtmlUrl(this,CacheData.mUserId,object : RequestBack(){
            override fun onSuccess(any: Any, result: String, code: Int, tag: Int) {
                super.onSuccess(any, result, code, tag)
                // Smart-casts the result for the lines below; a result that is not an HtmlInfo
                // throws ClassCastException.
                any as HtmlInfo
                LogUtil.d(TAG, "请求H5链接成功取值--${any}")
                resetAccountUrl = any.logoutH5
                LogUtil.d(TAG,"注销 Url: $resetAccountUrl")
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Refetched on every resume, so the link is refreshed after returning from the web page or
        // from other screens.
        requestHtmlInfo()
    }

    //跳转到更换手机号页面
    private fun jumpToChangePhonePage() {
        LogUtil.d(TAG, "跳转更换手机号页面")
        AppUtils.startActivity(this, AccountChangeActivity::class.java,false)
    }
}
