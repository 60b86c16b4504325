/*
 * Declares the single entry point for a phone-number login from an activity.
 */
package zyxd.fish.live.page;

import android.app.Activity;

public interface PhoneLoginImpl {
    void login(Activity activity,int action,String loginPhone,String smsCode,Long pkgId);
}
