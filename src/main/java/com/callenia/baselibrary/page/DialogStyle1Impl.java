package com.callenia.baselibrary.page;

import android.app.Activity;
import android.app.Dialog;

import com.callenia.baselibrary.callback.CallbackInt;

/**
 * A dialog with a title, a content text and cancel / confirm buttons; the tapped button goes to
 * the callback.
 */
public interface DialogStyle1Impl {

    void show(Activity activity, String content, CallbackInt ci);

    void show(Activity activity, String content, String cancelText, String confirmText, CallbackInt ci);

    void show(Activity activity, String title, String content, String cancelText, String confirmText, CallbackInt ci);

    void cancel(Dialog dialog, CallbackInt ci);

    void confirm(Dialog dialog, CallbackInt ci);

    void loadContent(Dialog dialog, String title, String content, String cancelText, String confirmText);
}
