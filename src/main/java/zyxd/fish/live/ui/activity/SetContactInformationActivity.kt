/*
 * Shows the user's cached phone number and WeChat ID, each falling back to "未设置" when absent, and
 * opens a dedicated edit page when either is tapped. The footer tips are chosen by CacheData.mSex
 * together with InitConfig.isRemoveExchangeContactOnVip(). onResume calls initView again, so
 * values saved on the edit pages appear on return, and every view setup step is re-run each time.
 * initPhone can hide the whole phone row.
 */
package zyxd.fish.live.ui.activity

import android.view.View
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.LogUtil
import kotlinx.android.synthetic.main.activity_set_contact_information.*
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.utils.AppUtil

/**
 * 设置联系方式页面
 * 包括设置手机号码和微信ID
 */
class SetContactInformationActivity : BaseActivity() {

    companion object {
        private const val TAG = "设置联系方式页"
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_set_contact_information
    }


    override fun initData() {
    }

    /**
     * onResume also calls this, so each step here must be safe to repeat. Texts, visibility and
     * click listeners are simply overwritten on each run.
     */
    override fun initView() {
        initPhone()
        initBackView()
        initSetContactInformationView()
    }

    override fun start() {
    }

    /**
     * 初始化返回视图
     */
    private fun initBackView() {
        AppUtil.initBackView(this, "设置联系方式", 0, true, null)
    }

    /**
     * 初始化设置联系方式视图
     */
    private fun initSetContactInformationView() {
        setContactInformationTopView()
        setContactInformationBottomView()
    }

    /**
     * 设置联系方式层
     */
    private fun setContactInformationTopView() {
        // Read from CacheData on every resume, so a number saved by SetPhoneNumberActivity shows
        // up as soon as the user comes back.
        val phoneNumber = CacheData.setPhoneNumber // 手机号
        val weChatId = CacheData.setWeChatId // 微信号
        LogUtil.d(TAG, "初始化设置联系方式：手机号-$phoneNumber-微信号-$weChatId")

        // Null, empty and whitespace-only values all show "未设置".
        if (!phoneNumber.isNullOrBlank()) {
            tv_set_phone_number.text = phoneNumber
        } else {
            tv_set_phone_number.text = "未设置"
        }

        if (!weChatId.isNullOrBlank()) {
            tv_set_wechat_id.text = weChatId
        } else {
            tv_set_wechat_id.text = "未设置"
        }

        // 设置手机号码视图点击跳转
        tv_set_phone_number.setOnClickListener {
            jumpToSetPhoneNumberPage()
        }
        // 设置微信ID视图点击跳转
        tv_set_wechat_id.setOnClickListener {
            jumpToSetWeChatIDPage()
        }
    }

    /**
     * 设置联系方式底部层
     */
    private fun setContactInformationBottomView() {
        // When mSex is 0, tip3 is always shown. With the flag on, tip1 and tip2 are hidden and
        // tip3 uses woman_tip3; otherwise all three are visible and tip3 uses woman_tip2.
        if (CacheData.mSex == 0) {
            if (InitConfig.isRemoveExchangeContactOnVip()) {
                set_contact_tip1.visibility = View.GONE
                set_contact_tip2.visibility = View.GONE
                set_contact_tip3.text = getString(R.string.set_contact_woman_tip3)
            } else {
                set_contact_tip1.visibility = View.VISIBLE
                set_contact_tip2.visibility = View.VISIBLE
                set_contact_tip3.text = getString(R.string.set_contact_woman_tip2)
            }
            set_contact_tip3.visibility = View.VISIBLE
            // tip1's text is set even when the branch above has hidden it.
            set_contact_tip1.text = getString(R.string.set_contact_woman_tip1)
            // 点击跳转优质女嘉宾页面
            set_contact_tip2.setOnClickListener {
                // 跳转优质女页面
                jumpToHighQualityPrivilegeWomanPage()
            }
        } else {
            // In this branch only tip1 stays in use, and its visibility is not touched here; the
            // flag only picks which string it shows.
            set_contact_tip2.visibility = View.GONE
            set_contact_tip3.visibility = View.GONE
            if (InitConfig.isRemoveExchangeContactOnVip()) {
                set_contact_tip1.text = getString(R.string.set_contact_man_tip_2)
            } else {
                set_contact_tip1.text = getString(R.string.set_contact_man_tip)
            }
        }
    }


    /**
     * 跳转设置手机号页面
     */
    private fun jumpToSetPhoneNumberPage() {
        LogUtil.d(TAG, "跳转设置手机号页面")
        AppUtils.startActivity(this, SetPhoneNumberActivity::class.java, false)
    }

    /**
     * 跳转设置微信号页面
     */
    private fun jumpToSetWeChatIDPage() {
        LogUtil.d(TAG, "跳转设置微信号页面")
        AppUtils.startActivity(this, SetWeChatIDActivity::class.java, false)
    }

    /**
     * 跳转优质女嘉宾特权页面
     */
    private fun jumpToHighQualityPrivilegeWomanPage() {
        LogUtil.d(TAG, "跳转优质女嘉宾特权页面")
        // Opens the high-quality female guest privilege page through AppUtil's web view helper.
        AppUtil.jumpToMyWebViewNoScreenshots(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Re-runs the full view setup so the cached contact values and config-dependent tips are
        // refreshed.
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initPhone() {
        // Both checks must be true. The row is only ever hidden here and never made visible again,
        // so once hidden it stays hidden for this activity instance.
        if (InitConfig.isHuaweiCheckServer() && CacheData.isCheckServer) {
            connectPhoneParent.visibility = View.GONE
        }
    }
}
