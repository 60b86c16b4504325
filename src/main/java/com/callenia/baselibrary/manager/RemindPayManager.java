/*
 * Decides whether to warn the user about the per-minute coin cost before a video call, either by
 * showing DialogStyle1 or by answering the callback at once.
 */
package com.callenia.baselibrary.manager;

import android.app.Activity;

import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.page.DialogStyle1;
import com.callenia.baselibrary.utils.AppUtils;

public class RemindPayManager {

    private final static String TAG = "RemindPayManager_";

    private boolean isShowing;

    private static RemindPayManager ourInstance;

    private RemindPayManager() {

    }

    public static RemindPayManager getInstance() {
        if (ourInstance == null) {
            synchronized (RemindPayManager.class) {
                ourInstance = new RemindPayManager();
            }
        }
        return ourInstance;
    }

    /**
     * @param activity        当前activity
     * @param coinsPerMinuter 每分钟多少金币
     */
    public void show(Activity activity, long toUserId, long coinsPerMinuter, long dynamicId, long dynamicAuthorId, String title, CallbackInt callbackInt) {
        long myUserId = AppUtils.getUserId();
        // A user id of 0 skips the dialog and reports 1 straight away; the same happens below when
        // the current user is not toUserId.
        if (myUserId == 0) {
            if (callbackInt != null) {
                callbackInt.onBack(1);
            }
            return;
        }
        if (myUserId == toUserId) {
            // For a coinsPerMinuter of 20 the text reads 本次视频接通后将\n消耗20金币/分钟, and the dialog
            // receives callbackInt.
            String content = "本次视频接通后将\n消耗" + coinsPerMinuter + "金币/分钟";
            DialogStyle1.getInstance().show(activity, content, title, "取消", "拨打视频", callbackInt);
        } else {
            if (callbackInt != null) {
                callbackInt.onBack(1);
            }
        }
    }
}
