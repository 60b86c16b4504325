package zyxd.fish.live.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.callenia.baselibrary.utils.LogUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import zyxd.fish.live.manager.WxAgent
import zyxd.fish.live.manager.WxOrder

/**
 * What WeChat opens with a payment's outcome (WxAgent.pay) in each product's
 * wxapi.WXPayEntryActivity: hands the intent to the WeChat API and gives a payment's result code
 * to WxOrder.resultCode (0 paid, -2 cancelled, -1 failed). The page closes at once.
 */
open class WxPayBaseActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxAgent.handleIntent(this, intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        WxAgent.handleIntent(this, intent, this)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        LogUtil.logLogic("微信支付回调：" + resp?.type + " " + resp?.errCode)
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxOrder.resultCode(resp.errCode)
        }
        finish()
    }
}
