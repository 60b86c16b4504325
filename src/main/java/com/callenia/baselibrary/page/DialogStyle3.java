/*
 * A single shared instance shows a non-cancelable bottom dialog from dialog_style_3_layout with
 * theme_dialog2 and a single sure button. show() checks only that the activity is usable, so each
 * call with a live activity builds and shows a new dialog. Tapping sure dismisses the dialog and
 * then reports 1.
 */
package com.callenia.baselibrary.page;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.callenia.baselibrary.R;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.dialog.AlertDialog;

public class DialogStyle3 implements DialogStyle3Impl {

    private static DialogStyle3 ourInstance;

    public static DialogStyle3 getInstance() {
        if (ourInstance == null) {
            synchronized (DialogStyle3.class) {
                ourInstance = new DialogStyle3();
            }
        }
        return ourInstance;
    }

    private DialogStyle3() {
    }


    private static final String TAG = "DialogStyle3_";

    private boolean isShowing;

    @Override
    public void show(final Activity activity,
                     final CallbackInt ci) {
        // A null or finishing activity returns with no dialog and no callback.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.theme_dialog2) //style theme
                .setContentView(R.layout.dialog_style_3_layout)
                .setCancelable(false)
                .fullWidth()
                .fromBottom(true)
                .create();
        // The click handler is attached only after show() succeeds. If show() throws, the
        // exception is printed and no handler is set.
        try {
            dialog.show();
            clickButton(dialog, ci);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses first and then reports 1. Exceptions from either step are printed and swallowed.
     */
    @Override
    public void clickButton(final Dialog dialog, final CallbackInt ci) {
        TextView mBtnConfirm = dialog.findViewById(R.id.dialogSure);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    isShowing = false;
                    dialog.dismiss();
                    if (ci != null) {
                        ci.onBack(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
