/*
 * Lets the logged-in user replace the phone number bound to the account. On start it asks
 * SetPresenter for setting info, and only when that succeeds does it fill in the description and
 * attach the send-code and submit click handlers. Sending a code checks the input, disables the
 * send button and starts a one-second countdown on the shared ZyBaseAgent handler before asking
 * RegisterPresenter for a code. Submitting sends the user id, the number and the entered code
 * through bindAccount. Results come back through the NetCallback methods: success code 2 closes
 * the screen, and failures show a dialog or a toast.
 */
package zyxd.fish.live.ui.activity

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.callenia.baselibrary.bean.BindAccount
import com.callenia.baselibrary.bean.SettingInfo
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent

import org.jetbrains.anko.backgroundResource

import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.NetCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.mvp.bean.Code
import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.mvp.contract.RegisterContract
import zyxd.fish.live.mvp.contract.SetContract
import zyxd.fish.live.mvp.presenter.RegisterPresenter
import zyxd.fish.live.mvp.presenter.SetPresenter
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DialogHelper
import zyxd.fish.live.utils.showToast

class ChangePhoneActivity : BaseActivity(), RegisterContract.View,
    NetCallback, SetContract.View {

    private val TAG = "更换手机号页"

    /**
     * Both presenters are attached to this activity in initView. Before each request,
     * codePresenter also gets this activity as its NetCallback, so its results arrive in onSuccess
     * and onFail.
     */
    private val codePresenter by lazy { RegisterPresenter() }
    private val mPresenter by lazy { SetPresenter() }

    /**
     * Seconds shown on the send button. It counts down from 60 and is put back to 60 when the
     * countdown ends.
     */
    private var allTime = 60
    /**
     * Number read from the input. It is read again on every send and submit, so edits made after
     * the page loads are used.
     */
    private var phoneNumber = ""

    override fun attachLayoutRes(): Int {
        return R.layout.activity_phone_verify_layout
    }

    override fun initData() {
    }

    override fun initView() {
        codePresenter.attachView(this)
        mPresenter.attachView(this)
        initBackView()
    }

    override fun start() {
        // The page has no click handlers until this request returns, because only
        // getSettingInfoSuccess calls initPhoneView, which attaches them.
        mPresenter.getSettingInfo(User(CacheData.mUserId))
    }

    private fun initBackView() {
        AppUtil.initBackView(
            this@ChangePhoneActivity,
            getString(R.string.change_phone_title),
            0,
            false,
            null
        )
    }

    private fun initPhoneView(settingInfo: SettingInfo?) {
        findViewById<TextView>(R.id.change_phone_des)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.change_phone_des)?.text =
            getString(R.string.change_phone_des, settingInfo?.g)
        findViewById<EditText>(R.id.phoneVerifyNumInput).hint =
            getString(R.string.change_phone_input_new)
        findViewById<TextView>(R.id.phoneVerifySubmit).backgroundResource =
            R.drawable.ui1_radius40_b857f4_bg
        phoneNumber = AppUtils.getEditText(findViewById<EditText>(R.id.phoneVerifyNumInput))

        findViewById<RelativeLayout>(R.id.phoneVerifySendCode).setOnClickListener {
            sendCode()
        }
        findViewById<TextView>(R.id.phoneVerifySubmit).setOnClickListener {
            doSubmit()
        }
    }

    /**
     * 发送验证码
     */
    private fun sendCode() {
        LogUtil.d(TAG, "发送验证码")
        // An empty input stops here with a toast, before the button is disabled or the countdown
        // starts.
        phoneNumber = AppUtils.getEditText(findViewById<EditText>(R.id.phoneVerifyNumInput))
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(this@ChangePhoneActivity, "请输入手机号")
            return
        }
        LogUtil.d(TAG, "发送验证码号码：$phoneNumber")
        val code = Code()
        code.b = phoneNumber
        code.c = "tljy_baidu"
        // Only countdownTask makes the button clickable again, so even a failed request waits out
        // the whole countdown.
        findViewById<RelativeLayout>(R.id.phoneVerifySendCode).isClickable = false

        // 开始倒计时
        countdown()

        codePresenter.setNetCallback(this@ChangePhoneActivity)
        codePresenter.getTelCode(code)
    }

    /**
     * 提交绑定
     */
    private fun doSubmit() {
        LogUtil.d(TAG, "提交手机号")

        // 检测号码是否已输入
        phoneNumber = AppUtils.getEditText(findViewById<EditText>(R.id.phoneVerifyNumInput))
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(this@ChangePhoneActivity, "请输入手机号")
            return
        }

        // 检测验证码是否已输入
        val vCode =
            AppUtils.getEditText(findViewById<EditText>(R.id.phoneVerifyCodeInput))
        // Both checks run before the request, so an empty number or an empty code never reaches
        // bindAccount.
        if (TextUtils.isEmpty(vCode)) {
            showToast(this@ChangePhoneActivity, "验证码不能为空")
            return
        }

        LogUtil.d(TAG, "提交手机号：$phoneNumber")

        codePresenter.setNetCallback(this@ChangePhoneActivity)
        codePresenter.bindAccount(BindAccount(CacheData.mUserId, 1, phoneNumber, vCode, "", ""))

    }


    /**
     * 发送验证码倒计时
     */
    @SuppressLint("SetTextI18n")
    private fun countdown() {
        // The first frame shows a bare 60, and later frames add the s suffix.
        findViewById<TextView>(R.id.tvPhoneVerifySendCode).text = "" + allTime.toString()
        ZyBaseAgent.HANDLER.postDelayed(countdownTask, 1000)
    }


    /**
     * 执行倒计时
     */
    @SuppressLint("SetTextI18n")
    private val countdownTask: Runnable = object : Runnable {
        override fun run() {
            // Trace: 60 becomes 59s after one second and reaches 1s after 59 seconds. On the 60th
            // tick this branch restores the resend label and the button and posts nothing further.
            if (allTime == 1) {
                allTime = 60
                findViewById<TextView>(R.id.tvPhoneVerifySendCode).text = "重新发送"
                findViewById<RelativeLayout>(R.id.phoneVerifySendCode).isClickable = true

                ZyBaseAgent.HANDLER.removeCallbacks(this)
            } else {
                allTime--
                findViewById<TextView>(R.id.tvPhoneVerifySendCode).text = "${allTime}s"
                ZyBaseAgent.HANDLER.postDelayed(this, 1000)
            }
        }
    }

    override fun onDestroy() {
        // Pending ticks are removed so the runnable stops touching this activity's views once it
        // is destroyed.
        ZyBaseAgent.HANDLER.removeCallbacks(countdownTask)
        super.onDestroy()
    }

    override fun getSettingInfoSuccess(settingInfo: SettingInfo) {
        initPhoneView(settingInfo)
    }

    override fun bindPhoneSuccess() {

    }

    override fun getTelCodeSuccess() {

    }

    override fun showLoading() {
        showLoadingDialog()
    }

    /**
     * 获取数据过程中出现错误，用于提示用户
     *
     * @param code    错误类型
     * @param msgCode 错误码
     * @param msg     错误信息
     */
    override fun showError(code: Int, msgCode: Int, msg: String) {
        // Both loading hooks are called, but only hideLoadingDialog has a body here.
        hideLoading()
        hideLoadingDialog()
        showToast(this@ChangePhoneActivity, msg)
    }

    override fun hideLoading() {
    }

    override fun onSuccess(code: Int, msg: String) {
        // Only code 2 is handled; any other success code leaves the screen as it is.
        when (code) {
            2 -> {
                // 更换手机号
                LogUtil.d(TAG, "修改号码成功-$phoneNumber")
                showToast(this@ChangePhoneActivity, "修改号码成功")
                finish()
            }
        }
    }

    override fun onFail(code: Int, msg: String) {
        LogUtil.d("绑定手机号出错")
        hideLoading()
        hideLoadingDialog()
        // Code 3 opens a DialogHelper dialog showing the server message, and any other code shows
        // that message as a toast.
        when (code) {
            3 -> {
                DialogHelper().changePhoneSameDialog(this@ChangePhoneActivity, msg)
            }

            else -> {
                showToast(this@ChangePhoneActivity, msg)
            }
        }
    }


}
