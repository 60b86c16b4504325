/*
 * A single shared instance shows a non-cancelable bottom dialog from remind_pemission_layout. The
 * dialog displays caller-supplied reminder text, with a sure button reporting 1 and a cancel
 * button reporting 0. No open state is tracked, so every call with a live activity shows a new
 * dialog. In both handlers the callback runs before the dialog closes.
 */
package com.callenia.baselibrary.page;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.callenia.baselibrary.R;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.dialog.AlertDialog;

public class PermissionRemindDialog implements PermissionRemindImpl {

    private static PermissionRemindDialog ourInstance;

    public static PermissionRemindDialog getInstance() {
        if (ourInstance == null) {
            synchronized (PermissionRemindDialog.class) {
                ourInstance = new PermissionRemindDialog();
            }
        }
        return ourInstance;
    }

    private PermissionRemindDialog() {
    }

    private static final String TAG = "PermissionRemindDialog_";

    /**
     * A null or finishing activity returns without a dialog or a callback.
     */
    public void show(Activity activity, String remind, final CallbackInt ci) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.remind_pemission_layout)
                .setCancelable(false)
                .fullWidth()
                .fromBottom(true)
                .create();

        // Text and handlers are applied only after show() succeeds. Any exception from these steps
        // is printed and swallowed.
        try {
            dialog.show();
            loadContent(dialog, remind);
            clickSure(dialog, ci);
            clickCancel(dialog, ci);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports 0 and then dismisses. Only the dismiss call is wrapped in the try.
     */
    @Override
    public void clickCancel(final Dialog dialog, final CallbackInt ci) {
        View mViewCancel = dialog.findViewById(R.id.dialogCancel);
        mViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ci != null) {
                    ci.onBack(0);
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same pattern as cancel, reporting 1 instead of 0.
     */
    @Override
    public void clickSure(final Dialog dialog, final CallbackInt ci) {
        View mViewSure = dialog.findViewById(R.id.dialogSure);
        mViewSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ci != null) {
                    ci.onBack(1);
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The text is set as given, with no empty check, so an empty string leaves dialogContent
     * blank.
     */
    @Override
    public void loadContent(Dialog dialog, String remind) {
        TextView mTextRemind = dialog.findViewById(R.id.dialogContent);
        mTextRemind.setText(remind);
    }

}
