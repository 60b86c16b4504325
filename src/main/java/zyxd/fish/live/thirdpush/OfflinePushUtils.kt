/*
 * Wraps the push client in two steps that run in order. initOfflinePush initializes the client.
 * setOfflinePushToken then turns push on and, on success, hands the registration ID to
 * ThirdPushTokenMgr, which passes it on through setPushTokenToTIM.
 */
package zyxd.fish.live.thirdpush

import android.app.Activity
import android.content.Context
import com.callenia.baselibrary.utils.LogUtil
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient
import com.vivo.push.util.VivoPushException
import zyxd.fish.live.event.service.ThirdPushTokenMgr

object OfflinePushUtils {

    private const val TAG = "offlinePushUtils"

    /**
     * 第一步： Vivo 离线推送初始化
     */
    @Throws(VivoPushException::class)
    fun initOfflinePush(context: Context?) {
        LogUtil.d(TAG,"-初始化离线推送-")
        PushClient.getInstance(context).initialize()
    }

    /**
     * 第二步：Vivo 离线推送打开
     */
    fun setOfflinePushToken(context: Activity) {
        LogUtil.d(TAG,"-离线推送 Token 设置-")
        // The listener reports the outcome asynchronously, so the token is stored only when
        // onStateChanged fires.
        PushClient.getInstance(context).turnOnPush(object : IPushActionListener {
            override fun onStateChanged(state: Int) {
                // State 0 is treated as success. Any other value is only logged, and no token is
                // stored.
                if (state == 0) {
                    val regId = PushClient.getInstance(context).regId
                    LogUtil.logLogic(TAG + "vivopush open vivo push success regId = $regId")
                    ThirdPushTokenMgr.getInstance().thirdPushToken = regId
                    ThirdPushTokenMgr.getInstance().setPushTokenToTIM(context)
                } else {
                    LogUtil.logLogic(TAG + "vivopush open vivo push fail state = $state")
                }
            }
        })
    }
}
