/*
 * Once the camera and audio request succeeds, this calls acceptCall on the AnswerActivity held by
 * the click listener.
 */
package zyxd.fish.live.ui.activity

import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback

class AcceptPermissionCallback(private val activity: AcceptClickListener) : OnRequestCallback {
    override fun requestSuccess() {
        activity.activity.acceptCall()
    }
}
