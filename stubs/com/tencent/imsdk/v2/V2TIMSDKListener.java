// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

/**
 * Connection events, given to V2TIMManager.initSDK. The stand-in calls them on the main thread:
 * onConnecting, then onConnectSuccess, once the SDK is initialised. Override what is needed;
 * the defaults do nothing.
 */
public abstract class V2TIMSDKListener {

    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }
}
