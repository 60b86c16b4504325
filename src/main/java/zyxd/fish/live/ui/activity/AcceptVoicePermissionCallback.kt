/*
 * Calls acceptCall, the same method the plain accept path uses, once the voice listener's
 * permission request succeeds.
 */
package zyxd.fish.live.ui.activity

import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback

class AcceptVoicePermissionCallback(private val activity: AcceptVoiceClickListener) :
    OnRequestCallback {
    override fun requestSuccess() {
        activity.activity.acceptCall()
    }
}
