/*
 * Declares a login call that reports completion through a Callback.
 */
package zyxd.fish.live.page;

import android.app.Activity;

import zyxd.fish.live.callback.Callback;

public interface MyVerifyImpl {
    void login(Activity activity,int countryCode,String phone,String requestId,Long time,Callback callback);
}
