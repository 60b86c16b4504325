package com.callenia.baselibrary.page;

import android.app.Dialog;

import com.callenia.baselibrary.callback.CallbackInt;

/**
 * The dialog that explains a permission before it is asked for: cancel and sure go to the
 * callback.
 */
public interface PermissionRemindImpl {

    void clickCancel(Dialog dialog, CallbackInt ci);

    void clickSure(Dialog dialog, CallbackInt ci);

    void loadContent(Dialog dialog, String remind);
}
