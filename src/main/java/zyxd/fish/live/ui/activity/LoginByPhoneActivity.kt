/*
 * Runs phone-number login with an SMS code. initView attaches the register presenter, stops the
 * login background scroll, clears the cached login number, fills in the saved phone and wires the
 * buttons, which onClick tells apart by tag. A send-code tap is held to once a minute and goes on
 * only when InitConfig.isInit reports code 1; then the number is checked, a 60-second countdown
 * runs on mHandler and mPresenter2 requests the code. A login tap checks the number and code,
 * stores the number in CacheData and passes both to PhoneLoginManager; network callbacks close the
 * loading dialog, and a Close event finishes the screen.
 */
package zyxd.fish.live.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import com.callenia.baselibrary.bean.LoginResponse
import com.callenia.baselibrary.utils.AppUtils

import kotlinx.android.synthetic.main.activity_phone_login_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.EventCallback
import zyxd.fish.live.callback.EventType
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.callback.NetCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.Close
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.manager.LoginBgScroll
import zyxd.fish.live.mvp.bean.Code
import zyxd.fish.live.mvp.bean.Country
import zyxd.fish.live.mvp.contract.RegisterContract
import zyxd.fish.live.mvp.presenter.LoginPresenter
import zyxd.fish.live.mvp.presenter.RegisterPresenter
import zyxd.fish.live.page.PhoneLoginManager
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.showToast
import zyxd.fish.live.utils.WeakHandler

/**
 * Serves as the register presenter's view, as the handler target for mHandler, as the click
 * listener for both buttons and as the NetCallback for the code request.
 */
class LoginByPhoneActivity : BaseActivity(), RegisterContract.View,
    WeakHandler.IHandler, View.OnClickListener, NetCallback {

     private val mPresenter: LoginPresenter by lazy {
        LoginPresenter()
    }

     /**
      * Created on first use in initView, where it is attached before any getTelCode call can reach
      * it.
      */
     private val mPresenter2: RegisterPresenter by lazy {
        RegisterPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_phone_login_layout
    }

    override fun initView() {
        mPresenter2.attachView(this)
        //停止背景滚屏
        LoginBgScroll.stop()
        // Emptied so a number from an earlier attempt is not kept; startLogin sets it again just
        // before login.
        CacheData.loginNumber = ""
        //设置默认号码
        if (CacheData.login_phone != null && !CacheData.login_phone.equals("")) {
            login_phone_input.setText(CacheData.login_phone)
            loginPhoneClear.visibility = View.VISIBLE
        }
        initClickView()
        // Same call the failure paths below use, so the send-code tap's one-minute check starts
        // fresh on this screen.
        AppUtils.resetUpdateViewTime()
    }

    override fun initData() {

    }

    private var isOpen: Boolean = false

    private fun initClickView() {
        // onClick compares these tags, so a changed tag must also be changed there.
        login_send_code.tag = 2
        login_button.tag = 3
        login_send_code.setOnClickListener(this)
        login_button.setOnClickListener(this)
        initBackView()
        //电话输入框清除按钮设置
        phoneClear()
        //眼睛控制逻辑
        eyesLogic()
    }

    //顶部返回
    private fun initBackView() {
        AppUtil.initBackView(this, "手机登录", 0, false, object : EventCallback {
            override fun callback(type: EventType?) {
                if (type == EventType.TOP_VIEW_BACK) {
                    finish()
                }
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun start() {

    }

    override fun onClick(v: View?) {
        if (v?.getTag() == 2) {//获取验证码
            // 1000 * 60 * 1 = 60000 ms, so a second tap within a minute is ignored unless a
            // failure path has reset the time.
            if (AppUtils.updateViewTime(1000 * 60 * 1)) {//一分钟防重复点击
                InitConfig.isInit(
                    this@LoginByPhoneActivity,
                    object : MsgCallback {
                        override fun onUpdate(code: Int) {
                            // Any code other than 1 resets the throttle so the user can tap again
                            // at once.
                            if (code == 1) {
                                sendConfirmCode()
                            } else {
                                AppUtils.resetUpdateViewTime()
                                showToast(
                                    this@LoginByPhoneActivity,
                                    this@LoginByPhoneActivity,
                                    "验证码发送失败，请重试"
                                )
                            }
                        }
                    })
            }
        } else if (v?.getTag() == 3) {//登录
            startLogin()
        }
    }

    //电话号码清除按钮
    private fun phoneClear() {
        // The type 0 watcher shows the clear button on every change and hides it once the field is
        // empty.
        login_phone_input.addTextChangedListener(getTextChangeListener(0))
        loginPhoneClear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                login_phone_input.setText("")
                login_phone_input.requestFocus()
                loginPhoneClear.visibility = View.GONE
            }
        })
    }

    private fun eyesLogic() {
    }

    /**
     * type picks the field: 0 drives the phone clear button; 1 keeps the code input's cursor at
     * the end and swaps eyesContainer with the send-code button depending on whether the text is
     * empty.
     */
    private fun getTextChangeListener(type: Int): TextWatcher {
        return object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when (type) {
                    0 -> {
                        loginPhoneClear.visibility = View.VISIBLE
                    }
                    1 -> {
                        login_code_input.setSelection(s.toString().length)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                when (type) {
                    0 -> {
                        if (TextUtils.isEmpty(s.toString())) {
                            loginPhoneClear.visibility = View.GONE
                        }

                    }
                    1 -> {
                        if (TextUtils.isEmpty(s.toString())) {
                            eyesContainer.visibility = View.GONE
                            login_send_code.visibility = View.VISIBLE
                        } else {
                            eyesContainer.visibility = View.VISIBLE
                            login_send_code.visibility = View.GONE
                        }
                    }
                }

            }
        }
    }

    /**
     * Seconds left in the countdown; it is back at 60 both after a run ends and before each new
     * one.
     */
    private var mCurrentNum = 60

    private val TIME = 1000L

    private val mHandler = WeakHandler(this)

    /**
     * Shows mCurrentNum - 1 and counts down once per TIME. sendConfirmCode shows "60s"; one second
     * later this shows "59s" and mCurrentNum becomes 59; when it is 1 the tick shows "0s", then
     * puts back the resend label, resets to 60 and enables the button again without posting
     * another tick.
     */
    private val mRefreshRunnable: Runnable = object : Runnable {
        override fun run() {
            tvSendCode.text = "${mCurrentNum - 1}s"
            if (mCurrentNum == 1) {
                mCurrentNum = 60
                mHandler.removeCallbacks(this)
                login_send_code.isClickable = true
                tvSendCode.text = getString(R.string.send_code_again)
                Log.i("8888", "停止定时器")
            } else {
                mCurrentNum--
                mHandler.postDelayed(this, TIME)
            }
        }

    }

    private fun sendConfirmCode() {
        val telNum = AppUtil.getEditText(login_phone_input)
        // Empty input or a trimmed length other than 11 resets the throttle, shows a toast and
        // stops; trim only cuts the ends, so "138 0013 8000" (13 characters) is rejected.
        if (TextUtils.isEmpty(telNum)) {
            AppUtils.resetUpdateViewTime()
            showToast(this@LoginByPhoneActivity, this@LoginByPhoneActivity, "请输入电话号码")
            return
        }
        if (telNum.trim().length != 11) {
            AppUtils.resetUpdateViewTime()
            showToast(this@LoginByPhoneActivity, this@LoginByPhoneActivity, "电话号码格式错误")
            return
        }
        val bean = Code()
        bean.setB(telNum)
        bean.setC("tljy_baidu")
        mCurrentNum = 60
        // Kept off until the countdown's last tick turns it back on.
        login_send_code.isClickable = false
        tvSendCode.text = "$mCurrentNum" + "s"
        mPresenter2.setNetCallback(this)
        // Removes any pending tick before posting, so only one countdown runs; two would lower the
        // number twice per second.
        reset()
        mHandler.postDelayed(mRefreshRunnable, TIME)
        // The result comes back through onSuccess or onFail, because the presenter was given this
        // activity as its NetCallback just above.
        mPresenter2.getTelCode(bean)
    }

    private fun reset() {
        // Removing a runnable that is not posted is harmless; the try only logs an exception if
        // one is thrown.
        try {
            mHandler.removeCallbacks(mRefreshRunnable)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun startLogin() {
        val telNum = AppUtil.getEditText(login_phone_input)
        // Same phone checks as sendConfirmCode, plus a check that the code field is not empty.
        if (TextUtils.isEmpty(telNum)) {
            AppUtils.resetUpdateViewTime()
            showToast(this@LoginByPhoneActivity, this@LoginByPhoneActivity, "请输入电话号码")
            return
        }
        if (telNum.trim().length != 11) {
            AppUtils.resetUpdateViewTime()
            showToast(this@LoginByPhoneActivity, this@LoginByPhoneActivity, "电话号码格式错误")
            return
        }
        val code = AppUtil.getEditText(login_code_input)
        if (TextUtils.isEmpty(code)) {
            AppUtils.resetUpdateViewTime()
            showToast(this@LoginByPhoneActivity, this@LoginByPhoneActivity, "请输入验证码")
            return
        }
        val codenew = code.replace("\\n", "")
        // initInfo copies this value into account and userPhoneNumber.
        CacheData.loginNumber = telNum
        //登录
        PhoneLoginManager.getInstance().login(
            this@LoginByPhoneActivity, 1, telNum, codenew, 0)
    }

    /**
     * Keeps the typed phone for the next prefill, sets login type 1 and state 0, copies the login
     * number into the account fields, logs a tracking event and closes the screen.
     */
    private fun initInfo(info: LoginResponse) {
        CacheData.login_phone = login_phone_input.text.toString()
        var type = 1
        val state = 0
        CacheData.loginstate = state
        CacheData.loginType = type
        CacheData.account = CacheData.loginNumber
        CacheData.userPhoneNumber = CacheData.loginNumber
        AppUtil.trackEvent(this@LoginByPhoneActivity, "click_PhoneBT_inLoginPage")
        finish()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The !! throws if getDialog() returns null.
        getDialog()!!.hide() //防止当前loading框架没有正常关闭
        // Stops the countdown so no tick updates views after the activity is destroyed.
        reset()
    }

    override fun handleMsg(msg: Message?) {
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1001 with RESULT_OK is handled; the Country extra is read and only logged.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            val country = data?.getSerializableExtra("country_info") as Country
            Log.i("onActivityResult", "country=$country")
        }
    }

    //关闭当前界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeCurrentView(event: Close) {
        // EventBus calls this on the main thread when a Close event is posted.
        finish()
    }

    // 获取版本名
    fun packageName(context: Context): String? {
        // Returns the app's versionName, or null when the package lookup throws
        // NameNotFoundException.
        val manager = context.packageManager
        var name: String? = null
        try {
            val info = manager.getPackageInfo(context.packageName, 0)
            name = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return name
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
    }

    override fun onSuccess(code: Int, msg: String) {
        // showLoading and hideLoading wrap the same dialog calls, so the dialog is closed
        // whichever way it was opened.
        hideLoading()
        hideLoadingDialog()
    }

    override fun onFail(code: Int, msg: String) {
        hideLoading()
        hideLoadingDialog()
        // Shows the message from the failed request as a toast after closing the dialog.
        showToast(this@LoginByPhoneActivity, this@LoginByPhoneActivity, msg.toString())
    }

    override fun getTelCodeSuccess() {

    }

    override fun bindPhoneSuccess() {

    }
}
