/*
 * A single shared instance shows a cancelable bottom sheet from dialog_view_conversation_manager
 * with three text actions. The cancel action only closes the sheet, the all-read action reports 1,
 * and the conversation-list action reports 2. isShowing blocks a second sheet. It is set after
 * show() succeeds and cleared by dismiss() and by the dismiss listener. The listener covers back
 * press and outside taps, which close the sheet because it is cancelable.
 */
package com.callenia.baselibrary.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.callenia.baselibrary.R;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.dialog.AlertDialog;

public class DialogStyle4 implements DialogStyle4Impl {

    private static DialogStyle4 ourInstance;

    public static DialogStyle4 getInstance() {
        if (ourInstance == null) {
            synchronized (DialogStyle4.class) {
                ourInstance = new DialogStyle4();
            }
        }
        return ourInstance;
    }

    private DialogStyle4() {
    }


    private static final String TAG = "DialogStyle4_";

    private boolean isShowing;

    @Override
    public void show(final Activity activity,
                     final CallbackInt ci) {
        // A call while a sheet is open is dropped without a callback.
        if (isShowing) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.theme_dialog2) //style theme
                .setContentView(R.layout.dialog_view_conversation_manager)
                .setCancelable(true)
                .fullWidth()
                .location()
                .fromBottom(true)
                .create();
        // Handlers and the dismiss listener are attached after show() succeeds. If show() throws,
        // the flag stays false and the exception is printed.
        try {
            dialog.show();
            isShowing = true;

            cancel(activity, dialog);
            allRead(activity, dialog, ci);
            managerConversationList(activity, dialog, ci);
            // Needed because setCancelable(true) lets the system close the sheet without calling
            // dismiss(), which would otherwise leave the flag set.
            setDismissListener(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the sheet without notifying the callback.
     */
    @Override
    public void cancel(final Activity activity, final Dialog dialog) {
        TextView itemView = dialog.findViewById(R.id.conversationManagerCancel);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(dialog);
            }
        });
    }

    /**
     * The callback runs before the sheet closes.
     */
    @Override
    public void allRead(final Activity activity, final Dialog dialog, final CallbackInt ci) {
        TextView itemView = dialog.findViewById(R.id.conversationManagerAllRead);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ci != null) {
                    ci.onBack(1);
                }
                dismiss(dialog);
            }
        });
    }

    /**
     * Reports 2 and then closes the sheet.
     */
    @Override
    public void managerConversationList(final Activity activity, final Dialog dialog, final CallbackInt ci) {
        TextView itemView = dialog.findViewById(R.id.conversationManagerMsg);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ci != null) {
                    ci.onBack(2);
                }
                dismiss(dialog);
            }
        });
    }

    @Override
    public void setDismissListener(Dialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });
    }

    /**
     * If dialog.dismiss() throws, the assignment is skipped and the exception is printed. The
     * dismiss listener still clears the flag on any real dismissal.
     */
    @Override
    public void dismiss(Dialog dialog) {
        try {
            dialog.dismiss();
            isShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
