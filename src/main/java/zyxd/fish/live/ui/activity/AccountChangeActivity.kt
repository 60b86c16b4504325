/*
 * Shows the phone number bound to the account and opens the screen that changes it. The presenter
 * is attached in initView and detached in onDestroy. Between those, every onResume asks it for the
 * cached user's settings, so coming back from ChangePhoneActivity reloads the value. The presenter
 * answers through getSettingInfoSuccess, or through showError, which hands the error to
 * SettingUtil.
 */
package zyxd.fish.live.ui.activity

import android.widget.TextView

import com.callenia.baselibrary.bean.SettingInfo
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.LogUtil

import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.mvp.contract.SetContract
import zyxd.fish.live.mvp.presenter.SetPresenter
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.SettingUtil

class AccountChangeActivity : BaseActivity(), SetContract.View {

    private val TAG: String = "AccountChangeActivity--"

    private val mPresenter: SetPresenter by lazy {
        SetPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_account_change
    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        initBackView()
    }

    private fun initBackView() {
        val getStringPhone = getString(R.string.change_phone_title)
        AppUtil.initBackView(this, getStringPhone, 0, true, null)
    }

    /**
     * Runs after each successful request and puts the f value of settingInfo into the phone text.
     * setOnClickListener replaces the earlier listener, so repeated resumes do not stack handlers.
     * The ?. calls skip any view the layout lacks.
     */
    override fun getSettingInfoSuccess(settingInfo: SettingInfo) {
        LogUtil.d(TAG, "请求账户管理设置接口成功：$settingInfo")
        findViewById<TextView>(R.id.account_change_phone)?.text = settingInfo.f
        findViewById<TextView>(R.id.change_phone_btn)?.setOnClickListener {
            jumpToChangePhonePage()
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
        SettingUtil.dealWithError(code, msgCode, this, msg)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.getSettingInfo(User(CacheData.mUserId))
    }

    private fun jumpToChangePhonePage() {
        LogUtil.d(TAG, "跳转更换手机号页面")
        AppUtils.startActivity(this, ChangePhoneActivity::class.java, false)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

}
