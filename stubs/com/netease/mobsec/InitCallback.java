// Plain stand-in of the NetEase device-check SDK's com.netease.mobsec.InitCallback: the answer to
// com.netease.mobsec.WatchMan.init.
package com.netease.mobsec;

public interface InitCallback {
    /** code 200: initialised. */
    void onResult(int code, String msg);
}
