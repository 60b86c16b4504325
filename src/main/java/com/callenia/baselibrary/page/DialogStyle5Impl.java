package com.callenia.baselibrary.page;

import android.app.Activity;
import android.app.Dialog;

import com.callenia.baselibrary.callback.CallbackInt;

/**
 * A fixed dialog with one confirm button; the tap (1) goes to the callback.
 */
public interface DialogStyle5Impl {

    void show(Activity activity, CallbackInt ci);

    void clickButton(Dialog dialog, CallbackInt ci);
}
