/*
 * Declares the single login entry: caller activity, daily-first flag, code, ad code and optional
 * inviter id.
 */
package zyxd.fish.live.page;

import android.app.Activity;

public interface WxLoginImpl {

    void login(Activity ac, int dailyFirst, String code, String adCode, Long inviterId);

}
