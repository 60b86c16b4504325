// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

/**
 * Listener for every message (text, custom, image, sound) other users send to the logged-in
 * user, added with V2TIMMessageManager.addAdvancedMsgListener. The stand-in calls it on the main
 * thread. Override what is needed; the default does nothing.
 */
public abstract class V2TIMAdvancedMsgListener {

    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    /**
     * A message of another user was revoked. The stand-in has no revoke, so it never calls this.
     */
    public void onRecvMessageRevoked(String msgID) {
    }
}
