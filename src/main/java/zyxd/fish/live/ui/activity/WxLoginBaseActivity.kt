package zyxd.fish.live.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.callenia.baselibrary.utils.LogUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import zyxd.fish.live.manager.WxAgent
import zyxd.fish.live.page.WxLoginManager
import zyxd.fish.live.utils.ToastUtil

/**
 * What WeChat opens after a sign-in request (WxAgent.login) in each product's wxapi.WXEntryActivity:
 * hands the intent to the WeChat API and, for a granted sign-in, logs in with its code
 * (WxLoginManager, login kind 2); a refused or cancelled one says so. The page closes at once.
 */
open class WxLoginBaseActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    /** WeChat's intent reaches onReq or onResp, which close the page; any other reaches neither. */
    private fun handle(intent: Intent?) {
        WxAgent.handleIntent(this, intent, this)
        if (!isFinishing) finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        LogUtil.logLogic("微信登录回调：" + resp?.errCode)
        if (resp is SendAuth.Resp) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    val code = resp.code
                    if (!code.isNullOrEmpty()) {
                        // The login goes on from this page's context; the next page opens from it
                        // even though it has closed.
                        WxLoginManager.getInstance().login(this, 2, code, "", 0L)
                    } else {
                        ToastUtil.showToast("微信登录失败")
                    }
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtil.showToast("已取消微信登录")
                BaseResp.ErrCode.ERR_AUTH_DENIED -> ToastUtil.showToast("微信授权被拒绝")
                else -> ToastUtil.showToast("微信登录失败")
            }
        }
        finish()
    }
}
