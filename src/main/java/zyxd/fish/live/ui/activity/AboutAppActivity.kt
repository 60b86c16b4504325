/*
 * Shows the app's name and version, opens three web pages, and offers an update check whose state
 * comes only from the launching intent's "code", "desc" and "url" extras. initView wires every
 * view and then calls checkUpdateInfo. That method sets the red dot and the update row's tap
 * action, which hands off to startUpdate to build an AppUpdate for UpdateManager. As a
 * CopyListener, the class also puts copied text on the system clipboard and confirms with a toast.
 */
package zyxd.fish.live.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.SystemUtil
import com.open.hule.library.entity.AppUpdate
import com.open.hule.library.utils.UpdateManager

import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.EventCallback
import zyxd.fish.live.callback.EventType
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.CopyListener
import zyxd.fish.live.utils.showToast
import zyxd.fish.live.utils.MFGT

class AboutAppActivity : BaseActivity(), CopyListener {
    override fun attachLayoutRes(): Int {
        return R.layout.activity_about_app
    }

    override fun initData() {}
    override fun start() {}

    override fun onBackPressed() {
        super.onBackPressed()
        back()
    }

    private fun initBackView() {
        // Both the title-bar back control and the system back press end in back().
        AppUtil.initBackView(this, "关于我们", 0, false, object : EventCallback {
            override fun callback(type: EventType) {
                back()
            }
        })
    }

    private fun back() {
        finish()
    }

    override fun initView() {
        initBackView()
        findViewById<FrameLayout>(R.id.layout_privacy_policy).setOnClickListener {
            MFGT.gotoWebAgentActivity(
                this,
                1
            )
        }
        findViewById<FrameLayout>(R.id.layout_user_service).setOnClickListener {
            MFGT.gotoWebAgentActivity(
                this,
                0
            )
        }
        findViewById<FrameLayout>(R.id.layout_app_user_manager).setOnClickListener {
            MFGT.gotoWebAgentActivity(
                this,
                4
            )
        }
        findViewById<TextView>(R.id.about_name).text = SystemUtil.getAppName(this)
        // packageName returns the version name, not the package name. If the lookup fails it
        // returns null, and the label shows that value.
        val versionCode = packageName(this)
        findViewById<TextView>(R.id.version_code).text = "版本号:$versionCode"

        // A long press rewrites the version label to add the app code and package from SystemUtil.
        // Returning false leaves the long press unconsumed.
        findViewById<ImageView>(R.id.aboutIcon).setOnLongClickListener {
            findViewById<TextView>(R.id.version_code).text =
                "版本号:" + packageName(this) + "  tljy_baidu code: ${
                    SystemUtil.getAppCode(this)
                } \n pkg:${SystemUtil.getAppPkg(this)}"
            false
        }

        checkUpdateInfo()//检测是否有更新
    }

    //检测是否有更新
    private fun checkUpdateInfo() {
        var desc = intent.getStringExtra("desc")  //更新描述信息
        var url = intent.getStringExtra("url") ?: ""//下载地址信息
        // A missing "code" extra defaults to -1, which matches no branch below, so the dot stays
        // hidden and tapping the row does nothing.
        val code = intent.getIntExtra("code", -1)
        LogUtil.d("版本信息：$code desc:$desc url:$url")
        // 红点只由 code 决定
        if (code == 1) {
            findViewById<View>(R.id.aboutUsCheckUpdateVersionBg).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.aboutUsCheckUpdateVersionBg).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.layout_app_update).setOnClickListener {
            // Code 1 passes forceUpdate 0 and code 2 passes 1, so both open the update dialog with
            // the intent's url and desc. Code 0 only shows the up-to-date toast. For example,
            // code=2 with a non-empty url gives a forced update, yet its red dot stays hidden.
            when (code) {
                //有最新版本
                1 -> {
                    //可以选择暂时忽略本次
                    startUpdate(url + "", 0, desc + "")
                }
                //有最新版本
                2 -> {
                    startUpdate(url + "", 1, desc + "")
                }
                0 -> {
                    AppUtil.showToast(this, "当前版本已是最新版本")
                }
            }
        }
    }

    private fun startUpdate(url: String, updateStatus: Int, updateDesc: String) {
        // An empty url skips the update entirely, so code 1 or 2 without a "url" extra does
        // nothing on tap, because the elvis above turns a missing url into "".
        if (!TextUtils.isEmpty(url)) {
            val update = AppUpdate.Builder()
                .newVersionUrl(url)
                .isSilentMode(false)
                .updateInfo(updateDesc)
                .updateResourceId(R.layout.dialog_update)
                .forceUpdate(updateStatus)
                .build()
            UpdateManager().startUpdate(this, update)
        }
    }

    /**
     * Reads versionName for this app's own package. A NameNotFoundException is caught and printed,
     * leaving the result null.
     */
    fun packageName(context: Context): String? {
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

    /**
     * Delegates to copyText, which writes a plain-text clip labelled "simple text" and then shows
     * the copy-success toast.
     */
    override fun copyStr(str: String) {
        copyText(str)
    }

    private fun copyText(str: String) {
        //获取剪贴板管理器：
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText("simple text", str)
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)
        showToast(this, getString(R.string.copy_success_clipboard))
    }

}
