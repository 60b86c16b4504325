/*
 * After a successful camera and audio request, this calls acceptCall2 on the activity reached
 * through the video click listener.
 */
package zyxd.fish.live.ui.activity

import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback

class AcceptVideoPermissionCallback(private val activity: AcceptVideoClickListener) : OnRequestCallback {
    override fun requestSuccess() {
        activity.activity.acceptCall2()
    }
}
