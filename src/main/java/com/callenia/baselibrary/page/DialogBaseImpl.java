/*
 * Declares the operations DialogBase provides: opening and closing a bean-described dialog, the
 * separate steps that attach click and dismiss listeners and copy texts into views, and a view
 * lookup by id.
 */
package com.callenia.baselibrary.page;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.callenia.baselibrary.bean.DialogBean;
import com.callenia.baselibrary.callback.CallbackInt;

public interface DialogBaseImpl {

    /*********************** Show *************************/
    boolean isShowing();

    /**
     * bean describes the layout, view ids, texts and theme. ci receives an integer code for the
     * button that was pressed.
     */
    void show(Activity activity, DialogBean bean, CallbackInt ci);

    void dismiss(Dialog dialog);

    /*********************** Listener *************************/
    void setViewListener(Dialog dialog, DialogBean bean, CallbackInt ci);

    void loadViewDesc(Dialog dialog, DialogBean bean);

    /**
     * In the listener methods, layoutId is the id of a view inside the dialog whose clicks are
     * handled.
     */
    void setListenerClose(Dialog dialog, int layoutId, CallbackInt ci);

    void setListenerCancel(Dialog dialog, int layoutId, CallbackInt ci);

    void setListenerConfirm(Dialog dialog, DialogBean bean, int layoutId, CallbackInt ci);

    void setDismissListener(Dialog dialog);

    void loadDescCancel(Dialog dialog, DialogBean bean);

    void loadDescConfirm(Dialog dialog, DialogBean bean);

    void loadDescTitle(Dialog dialog, DialogBean bean);

    void loadDescContent(Dialog dialog, DialogBean bean);

    /*********************** WidgetHandle *************************/
    View getView(Dialog dialog, int layoutId);
}
