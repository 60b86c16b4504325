/*
 * Declares invite-code setup, the invite-code requirement check and the next-step submission for
 * the nickname page.
 */
package zyxd.fish.live.page;

import android.app.Activity;

public interface NickNamePageImpl {
    void initInviteCode(Activity activity);
    boolean needInviteCode(); //是否需要校验邀请码
    void clickNextPage(Activity activity, String name, String day);
}
