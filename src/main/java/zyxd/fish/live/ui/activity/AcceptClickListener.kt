/*
 * Handles the accept button on AnswerActivity. It sets isAcceptCalling and stops the ring, and
 * these two steps run even when the click goes no further. If AppUtils.updateViewTime(2000)
 * returns true, it requests camera and audio permission, and AcceptPermissionCallback then accepts
 * the call.
 */
package zyxd.fish.live.ui.activity

import android.Manifest
import android.view.View
import com.callenia.baselibrary.manager.MyCallManager
import com.callenia.baselibrary.utils.AppUtils
import com.m7.imkfsdk.utils.permission.PermissionXUtil

class AcceptClickListener(val activity: AnswerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.isAcceptCalling = true
        MyCallManager.getInstance().stopRing() // 停止响铃
        if (!AppUtils.updateViewTime(2000)) {
            return
        }
        // A new AcceptPermissionCallback is built for each click that passes the check.
        PermissionXUtil.check(
            activity,
            AcceptPermissionCallback(this),
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
    }
}
