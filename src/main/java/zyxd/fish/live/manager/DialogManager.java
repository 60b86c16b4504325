/*
 * Keeps one loading dialog behind a static weak reference and reuses it while still reachable,
 * otherwise building one with the current text. show with text rebuilds the dialog when the text
 * changes, and dismiss drops the reference after hiding.
 */
package zyxd.fish.live.manager;

import android.content.Context;

import com.callenia.baselibrary.loading.ShapeLoadingDialog;
import com.callenia.baselibrary.manager.DialogManger;

import java.lang.ref.WeakReference;

public class DialogManager {

    /**
     * Being weak lets the dialog be collected; a cleared reference is treated as no dialog.
     */
    private static WeakReference<ShapeLoadingDialog> dialogRef;
    private static String text;

    public static void setText(String str) {
        text = str;
    }

    private static ShapeLoadingDialog getDialog(Context context) {
        if (dialogRef != null) {
            if (dialogRef.get() != null) {
                // A live cached dialog is returned even when a different context is passed.
                return dialogRef.get();
            } else {
                dialogRef.clear();
                dialogRef = null;
            }
        }
        ShapeLoadingDialog dialog = new ShapeLoadingDialog.Builder(new WeakReference<>(context))
                .loadText(text)
                .build();
        dialogRef = new WeakReference<>(dialog);
        return dialogRef.get();
    }

    public static void show(Context context) {
        getDialog(context).show();
    }

    public static void show(Context context, String str) {
        // This null-safe comparison detects any text change, including to or from null, and
        // forgets the old dialog so getDialog builds a new one.
        if (str != null ? !str.equals(text) : text != null) {
            dismiss();
            dialogRef = null;
        }
        text = str;
        getDialog(context).show();
    }

    public static void dismiss() {
        if (dialogRef == null) return;
        ShapeLoadingDialog dialog = dialogRef.get();
        if (dialog == null) return;
        // A dialog that is not showing keeps its reference, so the next show reuses it.
        if (dialog.isShowing()) {
            DialogManger.getInstance().dismiss(dialog);
            dialogRef.clear();
            dialogRef = null;
        }
    }
}
