/*
 * A single shared instance shows a non-cancelable bottom dialog from dialog_style_1_layout, with a
 * main text line, an optional second line, and cancel and sure buttons that report 0 and 1. A new
 * show is refused only while isPromptOpen() holds. That requires both the flag and the activity
 * that showed the last dialog to still be alive. A flag left set by an activity that finished
 * without a click therefore no longer blocks the next prompt. The activity is held weakly so the
 * instance does not keep it in memory.
 */
package com.callenia.baselibrary.page;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.callenia.baselibrary.R;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.dialog.AlertDialog;
import com.callenia.baselibrary.utils.LogUtil;

import java.lang.ref.WeakReference;

public class DialogStyle1 implements DialogStyle1Impl {

    private static DialogStyle1 ourInstance;

    public static DialogStyle1 getInstance() {
        if (ourInstance == null) {
            synchronized (DialogStyle1.class) {
                ourInstance = new DialogStyle1();
            }
        }
        return ourInstance;
    }

    private DialogStyle1() {
    }


    private static final String TAG = "DialogStyle1_";

    private boolean isShowing;

    /**
     * A cleared reference, meaning the activity was collected, makes isPromptOpen() false.
     */
    private WeakReference<Activity> showingActivity;

    /**
     * Example: the flag is true but the owning activity is destroyed, so this returns false and a
     * new prompt may open.
     */
    private boolean isPromptOpen() {
        Activity owner = showingActivity == null ? null : showingActivity.get();
        return isShowing && owner != null && !owner.isFinishing() && !owner.isDestroyed();
    }

    @Override
    public void show(Activity activity, String content,
                     final CallbackInt ci) {
        // Empty button texts make loadContent keep the layout's default cancel and sure labels.
        show(activity, content, "", "", ci);
    }

    @Override
    public void show(final Activity activity, final String content, final String cancelText, final String confirmText,
                     final CallbackInt ci) {
        if (isPromptOpen()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.dialog_style_1_layout)
                .setCancelable(false)
                .fullWidth()
                .fromBottom(true)
                .create();
        // The flag and the owner reference are updated only if dialog.show() returns normally. Any
        // exception from showing, loading text or wiring buttons is printed and swallowed.
        try {
            dialog.show();
            isShowing = true;
            showingActivity = new WeakReference<>(activity);
            // content goes in the title slot, so it lands in dialogContent. The empty second
            // argument hides dialogContent2.
            loadContent(dialog, content, "", cancelText, confirmText);
            cancel(dialog, ci);
            confirm(dialog, ci);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(final Activity activity, final String title, final String content, final String cancelText, final String confirmText,
                     final CallbackInt ci) {
        if (isPromptOpen()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.dialog_style_1_layout)
                .setCancelable(false)
                .fullWidth()
                .fromBottom(true)
                .create();
        // Same flow as the four-string overload, except title and content fill separate lines.
        try {
            dialog.show();
            isShowing = true;
            showingActivity = new WeakReference<>(activity);
            cancel(dialog, ci);
            confirm(dialog, ci);
            loadContent(dialog, title, content, cancelText, confirmText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback runs before the dialog closes. The flag is cleared before dismiss(), so it is
     * released even if dismiss() throws.
     */
    @Override
    public void cancel(final Dialog dialog, final CallbackInt ci) {
        View mViewCancel = dialog.findViewById(R.id.dialogCancel);
        mViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ci != null) {
                    ci.onBack(0);
                }
                try {
                    isShowing = false;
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
    public void confirm(final Dialog dialog, final CallbackInt ci) {
        View mViewSure = dialog.findViewById(R.id.dialogSure);
        mViewSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ci != null) {
                    ci.onBack(1);
                }
                try {
                    isShowing = false;
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An empty title leaves dialogContent's layout text. An empty content sets dialogContent2 to
     * GONE rather than leaving an empty gap. Empty button texts keep the layout's labels.
     */
    @Override
    public void loadContent(Dialog dialog, String title, String content, String cancelText, String confirmText) {
        LogUtil.logLogic("加载提示弹窗：" + cancelText + "_" + confirmText);
        TextView mContent = dialog.findViewById(R.id.dialogContent);
        if (!TextUtils.isEmpty(title)) {
            mContent.setText(title);
        }
        TextView mContent2 = dialog.findViewById(R.id.dialogContent2);
        if (!TextUtils.isEmpty(content)) {
            mContent2.setVisibility(View.VISIBLE);
            mContent2.setText(content);
        } else {
            mContent2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            TextView mBtnCancel = dialog.findViewById(R.id.dialogCancel);
            mBtnCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            TextView mBtnConfirm = dialog.findViewById(R.id.dialogSure);
            mBtnConfirm.setText(confirmText);
        }
    }

}
