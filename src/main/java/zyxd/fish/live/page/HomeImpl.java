/*
 * Declares home-screen operations: showing the new-friend reward dialog and handling its click and
 * close, initializing from an online user list, showing the real-person dialog and requesting the
 * float permission.
 */
package zyxd.fish.live.page;

import android.app.Activity;

import com.callenia.baselibrary.bean.RespondOnlineUserList;
import com.callenia.baselibrary.dialog.AlertDialog;

public interface HomeImpl {
    void newFriendRewardShow(Activity activity);

    void newFriendRewardClickListener(Activity activity, AlertDialog alertDialog, String uid);

    void newFriendRewardCloseListener(Activity activity, AlertDialog alertDialog);

    void init(Activity activity, RespondOnlineUserList userList);

    void showRealPersonDialog(Activity activity, boolean isOneInit, boolean isLive);

    void requestFloatPermission(Activity activity);
}
