/*
 * Handles accepting a video call. It sets the shared Constants.isCloseVideo flag and
 * isAcceptCalling, then stops the ring. If AppUtils.updateViewTime(2000) returns true, it requests
 * camera and audio, and AcceptVideoPermissionCallback then calls acceptCall2.
 */
package zyxd.fish.live.ui.activity

import android.Manifest
import android.view.View
import com.callenia.baselibrary.manager.MyCallManager
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.Constants
import com.m7.imkfsdk.utils.permission.PermissionXUtil

class AcceptVideoClickListener(val activity: AnswerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This is set before the updateViewTime check, so it stays true even when the click
        // returns early.
        Constants.isCloseVideo = true
        activity.isAcceptCalling = true
        MyCallManager.getInstance().stopRing()
        if (!AppUtils.updateViewTime(2000)) {
            return
        }
        PermissionXUtil.check(
            activity,
            AcceptVideoPermissionCallback(this),
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO  // 也需要录音权限
        )
    }
}
