package com.callenia.baselibrary.page;

import android.app.Activity;
import android.app.Dialog;

import com.callenia.baselibrary.callback.CallbackInt;

/**
 * A dialog with a title, a content text and one button; the tap goes to the callback.
 */
public interface DialogStyle2Impl {

    void show(Activity activity, String title, String content, String confirm, CallbackInt ci);

    void loadContent(Dialog dialog, String title, String content, String confirm);

    void clickButton(Dialog dialog, CallbackInt ci);
}
