/*
 * Declares the back, message-notification switch and in-app push switch setup calls for the
 * notification settings screen.
 */
package zyxd.fish.live.page;

import android.app.Activity;

public interface NotifyMsgImpl {
    void clickBack(Activity activity);

    void clickSwitch(Activity activity);

    void clickAppPushSwitch(Activity activity);
}
