/*
 * Lets the user enter a phone number, request a verification code for it, and submit the number
 * with the code. sendCode disables the send button, starts a 60-second on-screen countdown and
 * asks codePresenter for the code. doSubmit sends the user id, number and code through
 * mPresenter.setContactDetails. On setContactDetailsSuccess the number is written to
 * CacheData.setPhoneNumber and the page finishes. Failures from either presenter show the server
 * message as a toast.
 */
package zyxd.fish.live.ui.activity

import android.text.TextUtils
import com.callenia.baselibrary.bean.ChangeContactData
import com.callenia.baselibrary.bean.TaskInfoResponds
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import kotlinx.android.synthetic.main.activity_phone_verify_layout.*
import org.jetbrains.anko.backgroundResource
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.NetCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.mvp.bean.Code
import zyxd.fish.live.mvp.contract.DailyRewardContract
import zyxd.fish.live.mvp.contract.RegisterContract
import zyxd.fish.live.mvp.presenter.DailyRewardPresenter
import zyxd.fish.live.mvp.presenter.RegisterPresenter
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.showToast

/**
 * 设置手机号页面
 */
class SetPhoneNumberActivity : BaseActivity(), RegisterContract.View, NetCallback,
    DailyRewardContract.View {

    companion object {
        private const val TAG = "设置手机号页"
    }
    /**
     * Created lazily on first access, which happens in initView when the presenters attach this
     * view.
     */
    private val codePresenter: RegisterPresenter by lazy { RegisterPresenter() }
    private val mPresenter: DailyRewardPresenter by lazy { DailyRewardPresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_phone_verify_layout
    }

    /**
     * Holds the number read at the latest sendCode or doSubmit. setContactDetailsSuccess stores
     * whatever this holds when the response arrives.
     */
    private var phoneNumber: String = ""
    /**
     * Seconds left on the resend countdown. It is reset to 60 when the countdown ends.
     */
    var allTime = 60
    /**
     * Kept so onDestroy can cancel the tick that is still pending.
     */
    private var countdownTask: Runnable? = null

    override fun initData() {
    }

    override fun initView() {
        codePresenter.attachView(this)
        mPresenter.attachView(this)
        initBackView()
        initPhoneView()
    }

    override fun start() {
    }
    /**
     * 初始化返回视图
     */
    private fun initBackView() {
        AppUtil.initBackView(this, "手机号", 0, false, null)
    }

    /**
     * 初始化手机号视图
     */
    private fun initPhoneView() {
        phoneVerifyNumInput.hint = "请输入手机号"
        phoneVerifySubmit.backgroundResource = R.drawable.ui1_radius40_b857f4_bg
        phoneNumber = AppUtils.getEditText(phoneVerifyNumInput)
        // 发送验证码按钮
        phoneVerifySendCode.setOnClickListener {
            sendCode()
        }
        // 提交按钮
        phoneVerifySubmit.setOnClickListener {
            // The tracking event fires on every tap, including taps where doSubmit returned early
            // because a field was empty.
            doSubmit()
            if (CacheData.mSex == 0) {
                AppUtil.trackEvent(this, "click_SubmitPhoneNum_InSetContactDetails_Female")
            } else {
                AppUtil.trackEvent(this, "click_SubmitPhoneNum_InSetContactDetails_Male")
            }
        }
    }

    /**
     * 发送验证码
     */
    private fun sendCode() {
        LogUtil.d(TAG, "发送验证码")
        phoneNumber = AppUtils.getEditText(phoneVerifyNumInput)
        // Only emptiness is checked here; the number's format is not validated.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(this, "请输入手机号");
            return;
        }
        LogUtil.d(TAG, "发送验证码号码：$phoneNumber")
        val code = Code();
        code.b = phoneNumber
        code.c = "tljy_baidu"
        // The button is disabled before the request and re-enabled only when the countdown reaches
        // zero. A failed request does not re-enable it.
        phoneVerifySendCode.isClickable = false;
        countdown();
        // The callback is registered before the request so that onSuccess and onFail reach this
        // activity.
        codePresenter.setNetCallback(this);
        codePresenter.getTelCode(code)
    }

    /**
     * 提交绑定手机号
     */
    private fun doSubmit() {
        LogUtil.d(TAG, "提交手机号")
        phoneNumber = AppUtils.getEditText(phoneVerifyNumInput)
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(this, "请输入手机号")
            return
        }
        val code = AppUtils.getEditText(phoneVerifyCodeInput)
        if (TextUtils.isEmpty(code)) {
            showToast(this, "验证码不能为空")
            return
        }
        LogUtil.d(TAG, "提交手机号：$phoneNumber")
        val changeContactData = ChangeContactData(CacheData.mUserId, phoneNumber, code)
        mPresenter.setContactDetails(this, changeContactData)
    }

    /**
     * 计时器，同时控制发送验证码按钮
     */
    private fun countdown() {
        // Each call shows allTime and schedules one tick 1000 ms later. The tick decrements the
        // count and calls countdown again while the count is above zero. Example: the display
        // shows 60, 59 and so on down to 1. On the next tick allTime becomes 0, so it resets to
        // 60, shows "重新发送" and unlocks the button after about 60 seconds in total.
        tvPhoneVerifySendCode.text = "" + allTime.toString()
        // Replaced on every tick, so it always references the single runnable still waiting in the
        // handler.
        countdownTask = object : Runnable {
            override fun run() {
                allTime--
                if (allTime > 0) {
                    countdown()
                } else {
                    // 倒计时结束，恢复发送按钮
                    allTime = 60
                    tvPhoneVerifySendCode.text = "重新发送"
                    phoneVerifySendCode.isClickable = true
                }
            }
        }.also { ZyBaseAgent.HANDLER.postDelayed(it, 1000) }
    }

    override fun onDestroy() {
        // Removes the pending tick so it cannot update views after the activity is destroyed.
        countdownTask?.let { ZyBaseAgent.HANDLER.removeCallbacks(it) }
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun bindPhoneSuccess() {
    }

    override fun getTelCodeSuccess() {
    }

    override fun showLoading() {
        // hideLoading is empty; the dialog is closed by the hideLoadingDialog calls in the error
        // and success callbacks.
        showLoadingDialog();
    }

    override fun hideLoading() {
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
        hideLoading();
        hideLoadingDialog();
        showToast(this, msg);
    }

    override fun onFail(code: Int, msg: String) {
        hideLoading();
        hideLoadingDialog();
        showToast(this, msg);
    }

    override fun onSuccess(code: Int, msg: String) {
        hideLoading();
        hideLoadingDialog();
    }

    override fun uploadUserAuthDataSuccess(code: Int, msg: String) {
    }

    override fun setContactDetailsSuccess(code: Int, msg: String) {
        // phoneNumber here is the value read at the most recent doSubmit or sendCode.
        LogUtil.d(TAG, "设置手机号成功存储-$phoneNumber")
        showToast(this, "手机号绑定成功")
        // Saved before finishing so SetContactInformationActivity shows the new number when it
        // resumes.
        CacheData.setPhoneNumber = phoneNumber
        finish()
        // The tracking call runs after finish(), still using this activity as its context.
        if (CacheData.mSex == 0) {
            AppUtil.trackEvent(this, "click_SuccessPhoneNum_InSetContactDetails_Female")
        } else {
            AppUtil.trackEvent(this, "click_SuccessSubmitPhoneNum_InSetContactDetails_Male")
        }
    }

    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {
    }
}
