/*
 * A single shared instance shows a non-cancelable bottom dialog from dialog_style_2_layout, with a
 * title, body text and one sure button that reports 1. A new show is refused while the flag is set
 * and the activity that showed the last dialog is still alive. Otherwise the stale flag is reset
 * and a fresh dialog is built. The flag is set after a successful show and cleared by the sure
 * click.
 */
package com.callenia.baselibrary.page;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.callenia.baselibrary.R;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.dialog.AlertDialog;

public class DialogStyle2 implements DialogStyle2Impl {

    private static DialogStyle2 ourInstance;

    public static DialogStyle2 getInstance() {
        if (ourInstance == null) {
            synchronized (DialogStyle2.class) {
                ourInstance = new DialogStyle2();
            }
        }
        return ourInstance;
    }

    private DialogStyle2() {
    }


    private static final String TAG = "DialogStyle2_";

    /**
     * Set after a successful show and cleared by the confirm click; it is ignored once the
     * activity that showed the dialog is finishing or destroyed.
     */
    private boolean isShowing;

    /**
     * Held weakly so the shared instance does not keep a closed activity in memory. A collected
     * activity counts as gone.
     */
    private WeakReference<Activity> shownActivity;

    @Override
    public void show(final Activity activity, final String title, final String content, final String confirm,
                     final CallbackInt ci) {
        // Example: activity A shows the dialog and finishes without a click, leaving the flag
        // true. A later call from B finds A finishing or null, clears the flag, and proceeds.
        if (isShowing) {
            Activity last = shownActivity == null ? null : shownActivity.get();
            if (last != null && !last.isFinishing() && !last.isDestroyed()) {
                return;
            }
            isShowing = false;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.dialog_style_2_layout)
                .setCancelable(false)
                .fullWidth()
                .fromBottom(true)
                .create();
        // The flag and reference are updated only if dialog.show() returns. Exceptions from
        // showing, filling text or wiring the button are printed and swallowed.
        try {
            dialog.show();
            isShowing = true;
            shownActivity = new WeakReference<>(activity);

            loadContent(dialog, title, content, confirm);
            clickButton(dialog, ci);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three texts are set unconditionally, so an empty string blanks the view instead of
     * keeping the layout's text.
     */
    @Override
    public void loadContent(Dialog dialog, String title, String content, String confirm) {
        TextView mTitle = dialog.findViewById(R.id.dialogTitle);
        mTitle.setText(title);
        TextView mContent = dialog.findViewById(R.id.dialogContent);
        mContent.setText(content);
        TextView mBtnConfirm = dialog.findViewById(R.id.dialogSure);
        mBtnConfirm.setText(confirm);
    }

    /**
     * The flag is cleared and the dialog dismissed before the callback runs. An exception from any
     * of these is printed and swallowed.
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
