/*
 * Shows the mode prompt dialog from the bottom of an activity, at most once per stored flag. show
 * passes only when the mode-home flag is on, the shown flag is off, no dialog is already marked
 * showing and the activity is alive. After a successful show it wires close, open and acknowledge
 * buttons. It then sets the persisted shown flag, which blocks every later call.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.dialog.AlertDialog;
import com.callenia.baselibrary.utils.CacheData3;

import zyxd.fish.live.R;

public class YoungModelManager {

    private static YoungModelManager ourInstance;

    private YoungModelManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static YoungModelManager getInstance() {
        if (ourInstance == null) {
            synchronized (YoungModelManager.class) {
                ourInstance = new YoungModelManager();
            }
        }
        return ourInstance;
    }

    /**
     * Marks that this instance has already shown the dialog, and show refuses to run again while
     * it is true.
     */
    private boolean isShowing = false;

    // 显示青少年模式提示弹框
    public void show(final Activity activity) {
        if (!CacheData3.INSTANCE.getYoungHome()) return;
        if (CacheData3.INSTANCE.getYoungHomeShow()) return;
        if (isShowing) return;
        if (activity == null || activity.isFinishing()) return;
        // The dialog cannot be cancelled with back or an outside tap, so it is closed only through
        // its buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.dialog_young_model_layout)
                .setCancelable(false)
                .fullWidth()
                .location()
                .fromBottom(true)
                .create();
        try {
            dialog.show();
            // Both the showing mark and the persisted shown flag are set only after show()
            // returns. If show throws, nothing is recorded and a later call can try again.
            isShowing = true;
            close(dialog);
            openYoungModel(activity, dialog);
            iKnow(dialog);
            CacheData3.INSTANCE.setYoungHomeShow(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 点击关闭
    private void close(final Dialog dialog) {
        // 点击关闭按钮
        LinearLayout youngModelClose = dialog.findViewById(R.id.youngModelClose);
        youngModelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(dialog);
            }
        });
    }

    // 点击开启青少年模式
    private void openYoungModel(final Activity activity, final Dialog dialog) {
        TextView youngModelOpen = dialog.findViewById(R.id.youngModelOpen);
        // The dialog is dismissed before YoungModelPage starts, so it does not stay over the
        // calling activity.
        youngModelOpen.setOnClickListener(v -> {
            dismiss(dialog);
            activity.startActivity(new Intent(activity, YoungModelPage.class));
        });
    }

    // 点击我知道了
    private void iKnow(final Dialog dialog) {
        TextView youngModelIKnow = dialog.findViewById(R.id.youngModelIKnow);
        youngModelIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(dialog);
            }
        });
    }

    private void addDismissListener(final Dialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });
    }

    // 消失
    private void dismiss(Dialog dialog) {
        // Dismiss failures are printed rather than thrown, so a button tap never crashes the
        // caller.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
