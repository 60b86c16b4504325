// Plain stand-in of the NetEase device-check SDK's com.netease.mobsec.GetTokenCallback: the answer
// to com.netease.mobsec.WatchMan.getToken.
package com.netease.mobsec;

public interface GetTokenCallback {
    /** code 200: token holds the device-check token; otherwise token is null. */
    void onResult(int code, String msg, String token);
}
