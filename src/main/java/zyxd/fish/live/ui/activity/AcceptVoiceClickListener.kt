/*
 * Handles accepting a voice call with the same steps as AcceptClickListener. It flags the activity
 * and stops the ring, and returns if AppUtils.updateViewTime(2000) is false. Otherwise it requests
 * camera and audio so AcceptVoicePermissionCallback can call acceptCall.
 */
package zyxd.fish.live.ui.activity

import android.Manifest
import android.view.View
import com.callenia.baselibrary.manager.MyCallManager
import com.callenia.baselibrary.utils.AppUtils
import com.m7.imkfsdk.utils.permission.PermissionXUtil

class AcceptVoiceClickListener(val activity: AnswerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.isAcceptCalling = true
        //停止响铃
        MyCallManager.getInstance().stopRing()
        if (!AppUtils.updateViewTime(2000)) {
            return
        }
        PermissionXUtil.check(
            activity,
            AcceptVoicePermissionCallback(this),
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
    }
}
