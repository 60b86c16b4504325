/*
 * Handles a MsgCallback result: 1 calls the activity's loginByWechat; any other value shows a
 * network-error toast.
 */
package zyxd.fish.live.ui.activity

import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.utils.AppUtil

/**
 * 微信登录请求回调
 */
internal class WeChatBackCallback(private val activity: LoginActivity) : MsgCallback {
    override fun onUpdate(i: Int) {
        if (i == 1) {
            activity.loginByWechat()
        } else {
            AppUtil.showToast(
                activity,
                "网络异常，请稍后重试！"
            )
        }
    }
}
