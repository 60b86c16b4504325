/*
 * A single shared instance shows a one-time reminder dialog from dialog_style_5_layout with a sure
 * button that reports 1. The dialog is never shown when AppUtils.getMyGender() returns 1, and in
 * that case no callback fires. Once CacheData3 records the reminder as shown, later calls report 1
 * straight away without any dialog. The record is written right after show() succeeds, so the
 * reminder counts as shown even if the button is never tapped.
 */
package com.callenia.baselibrary.page;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.callenia.baselibrary.R;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.dialog.AlertDialog;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData3;

public class DialogStyle5 implements DialogStyle5Impl {

    private static DialogStyle5 ourInstance;

    public static DialogStyle5 getInstance() {
        if (ourInstance == null) {
            synchronized (DialogStyle5.class) {
                ourInstance = new DialogStyle5();
            }
        }
        return ourInstance;
    }

    private DialogStyle5() {
    }


    private static final String TAG = "DialogStyle5_";

    private boolean isShowing;

    @Override
    public void show(final Activity activity,
                     final CallbackInt ci) {
        // This return comes before the cache check, so the callback never fires on this path.
        if (AppUtils.getMyGender() == 1) {
            return;
        }
        // The reminder is shown only once; afterwards the callback fires directly
        if (CacheData3.INSTANCE.getHasRemindLocationDialog()) {
            if (ci != null) {
                ci.onBack(1);
            }
            return;
        }
        // With a null or finishing activity, nothing is shown or recorded, so a later call will
        // try again.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 110 dp converted to pixels is passed to the builder's fullHeight2 option.
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.theme_dialog2) //style theme
                .setContentView(R.layout.dialog_style_5_layout)
                .setCancelable(false)
                .fullWidth()
                .fullHeight2(AppUtils.dip2px(110.0F))
                .fromBottom(true)
                .create();
        try {
            dialog.show();
            // Recorded only after show() returns. If it throws, the exception is printed and the
            // reminder stays eligible to show next time.
            CacheData3.INSTANCE.setHasRemindLocationDialog(true);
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
