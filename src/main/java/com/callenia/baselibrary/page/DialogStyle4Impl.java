package com.callenia.baselibrary.page;

import android.app.Activity;
import android.app.Dialog;

import com.callenia.baselibrary.callback.CallbackInt;

/**
 * The conversation manager dialog: mark all read, manage the conversation list, or cancel.
 */
public interface DialogStyle4Impl {

    void show(Activity activity, CallbackInt ci);

    void cancel(Activity activity, Dialog dialog);

    void allRead(Activity activity, Dialog dialog, CallbackInt ci);

    void managerConversationList(Activity activity, Dialog dialog, CallbackInt ci);

    void setDismissListener(Dialog dialog);

    void dismiss(Dialog dialog);
}
