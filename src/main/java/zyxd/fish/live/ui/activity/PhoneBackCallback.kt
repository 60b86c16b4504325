/*
 * Handles a MsgCallback result: 1 opens LoginManger page 7, as initPhoneBt does; any other value
 * shows a network-error toast.
 */
package zyxd.fish.live.ui.activity

import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.utils.AppUtil

/**
 * 手机登录请求回调
 */
internal class PhoneBackCallback(private val activity: LoginActivity): MsgCallback {
    override fun onUpdate(i: Int) {
        if (i == 1) {
            LoginManger.startActivity(activity, 7, false)
        } else {
            AppUtil.showToast(
                activity,
                "网络异常，请稍后重试！"
            )
        }
    }
}
