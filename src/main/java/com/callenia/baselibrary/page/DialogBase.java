/*
 * A single shared instance builds a full-width dialog that opens from the bottom, using the
 * layout, theme and view ids in a DialogBean. It fills in the texts the bean carries, wires the
 * close, cancel and confirm views to a CallbackInt, and then shows the dialog. show() reposts
 * itself to the main handler when called off the UI thread. It drops the call while the shared
 * isShowing flag is set. The flag is set only after dialog.show() succeeds and is cleared by
 * dismiss(), by the close and cancel clicks, and by the dismiss listener, so back-press dismissals
 * also release it.
 */
package com.callenia.baselibrary.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.callenia.baselibrary.bean.DialogBean;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.dialog.AlertDialog;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.ToastUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

public class DialogBase implements DialogBaseImpl {

    /**
     * Volatile so a thread passing the unlocked null check in getInstance sees a fully constructed
     * instance.
     */
    private static volatile DialogBase ourInstance;

    /**
     * The first check skips the lock once the instance exists. The second check inside the lock
     * stops two threads that both saw null from each constructing one.
     */
    public static DialogBase getInstance() {
        if (ourInstance == null) {
            synchronized (DialogBase.class) {
                if (ourInstance == null) {
                    ourInstance = new DialogBase();
                }
            }
        }
        return ourInstance;
    }

    private DialogBase() {
    }


    private static final String TAG = "DialogBase_";
    /**
     * One flag for the whole process, since there is one instance. It is true from a successful
     * dialog.show() until any dismissal, and while true every new show() returns without building
     * anything.
     */
    private boolean isShowing;

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void show(Activity activity, final DialogBean bean, final CallbackInt ci) {
        // Dialogs are built, checked and shown on the UI thread only.
        if (!AppUtils.isUiThread()) {
            // Re-enters show() on the UI thread with the same arguments. The return keeps the rest
            // of the method from also running on the calling thread.
            ZyBaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(activity, bean, ci);
                }
            });
            return;
        }
        // A call made while a dialog is open is dropped silently, and its callback is never
        // invoked.
        if (isShowing) {
            return;
        }
        // A finishing activity cannot host a new dialog window, so nothing is built and no
        // callback fires.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A layout id of 0 means there is nothing to inflate. The user gets a toast, and no dialog
        // is created or stored on the bean.
        if (bean.getLayoutId() == 0) {
            ToastUtil.showToast("请传入layout Id");
            return;
        }
        // The bean supplies both the theme and the cancelable flag. When cancelable, back press
        // can close the dialog without passing through dismiss(), which is why setViewListener
        // installs a dismiss listener.
        final AlertDialog dialog = new AlertDialog.Builder(activity, bean.getTheme()) //style theme
                .setContentView(bean.getLayoutId())
                .setCancelable(bean.getCancelable())
                .fullWidth()
                .fromBottom(true)
                .create();
        // The dialog is stored on the bean before its texts and listeners are applied.
        bean.setDialog(dialog);
        // Texts and listeners are set on the UI thread before showing.
        loadViewDesc(dialog, bean);
        // startShow runs last, so isShowing turns true only after the texts and every click
        // handler are in place.
        setViewListener(dialog, bean, ci);
        startShow(dialog);
    }


    @Override
    public void dismiss(Dialog dialog) {
        // The flag is cleared before dismiss(), so it is released even if dismiss() throws. Such
        // exceptions are printed and swallowed.
        try {
            isShowing = false;
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dismiss listener comes first. The close, cancel and confirm views then report 0, 1 and 2
     * to ci. Each id of 0, or one not found in the dialog, is skipped.
     */
    @Override
    public void setViewListener(Dialog dialog, DialogBean bean, CallbackInt ci) {
        setDismissListener(dialog);
        setListenerClose(dialog, bean.getCloseId(), ci);
        setListenerCancel(dialog, bean.getCancelId(), ci);
        setListenerConfirm(dialog, bean, bean.getConfirmId(), ci);
    }

    /**
     * Each loader does nothing when its id is 0, the view is missing, the bean's text is null or
     * empty, or the view is not a TextView. In those cases the layout's own text stays.
     */
    @Override
    public void loadViewDesc(Dialog dialog, DialogBean bean) {
        loadDescTitle(dialog, bean);
        loadDescCancel(dialog, bean);
        loadDescConfirm(dialog, bean);
        loadDescContent(dialog, bean);
    }

    /**
     * isShowing becomes true only when show() returns normally. On an exception it is forced to
     * false, so the next show() is not blocked.
     */
    private void startShow(Dialog dialog) {
        try {
            dialog.show();
            isShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
            isShowing = false;
        }
    }

    /**
     * layoutId is a view id looked up inside the dialog, not a layout resource. A click clears the
     * flag, dismisses, and then reports 0.
     */
    @Override
    public void setListenerClose(Dialog dialog, int layoutId, final CallbackInt ci) {
        if (layoutId == 0) {
            return;
        }
        View mIvClose = dialog.findViewById(layoutId);
        if (mIvClose == null) {
            return;
        }
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowing = false;
                dismiss(dialog);
                if (ci != null) {
                    ci.onBack(0);
                }
            }
        });
    }

    /**
     * Same pattern as the close view, but it reports 1 to the callback.
     */
    @Override
    public void setListenerCancel(Dialog dialog, int layoutId, final CallbackInt ci) {
        if (layoutId == 0) {
            return;
        }
        View mBtnCancel = dialog.findViewById(layoutId);
        if (mBtnCancel == null) {
            return;
        }
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowing = false;
                dismiss(dialog);
                if (ci != null) {
                    ci.onBack(1);
                }
            }
        });
    }

    /**
     * When bean.isClickConfirmDismiss() is false, the dialog stays open and isShowing stays true.
     * Each tap then reports 2 again.
     */
    @Override
    public void setListenerConfirm(Dialog dialog, final DialogBean bean, int layoutId, final CallbackInt ci) {
        if (layoutId == 0) {
            return;
        }
        View mBtnConfirm = dialog.findViewById(layoutId);
        if (mBtnConfirm == null) {
            return;
        }
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isClickConfirmDismiss()) {
                    dismiss(dialog);
                }
                if (ci != null) {
                    ci.onBack(2);
                }
            }
        });
    }

    /**
     * Fires on every dismissal path, including dismiss() calls and back press on a cancelable
     * dialog, so the flag cannot stay set after the window closes.
     */
    @Override
    public void setDismissListener(Dialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });
    }

    @Override
    public void loadDescCancel(Dialog dialog, DialogBean bean) {
        int layoutId = bean.getCancelId();
        if (layoutId == 0) {
            return;
        }
        View mBtnCancel = dialog.findViewById(layoutId);
        if (mBtnCancel == null) {
            return;
        }
        String cancelDesc = bean.getCancelDesc();
        if (TextUtils.isEmpty(cancelDesc)) {
            return;
        }
        if (mBtnCancel instanceof TextView) {
            ((TextView) mBtnCancel).setText(cancelDesc);
        }
    }

    @Override
    public void loadDescConfirm(Dialog dialog, DialogBean bean) {
        int layoutId = bean.getConfirmId();
        if (layoutId == 0) {
            return;
        }
        View mBtnConfirm = dialog.findViewById(layoutId);
        if (mBtnConfirm == null) {
            return;
        }
        String confirmDesc = bean.getConfirmDesc();
        if (TextUtils.isEmpty(confirmDesc)) {
            return;
        }
        if (mBtnConfirm instanceof TextView) {
            ((TextView) mBtnConfirm).setText(confirmDesc);
        }
    }

    @Override
    public void loadDescTitle(Dialog dialog, DialogBean bean) {
        int layoutId = bean.getTitleId();
        if (layoutId == 0) {
            return;
        }
        View mTitle = dialog.findViewById(layoutId);
        if (mTitle == null) {
            return;
        }
        String desc = bean.getTitleDesc();
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        if (mTitle instanceof TextView) {
            ((TextView) mTitle).setText(desc);
        }
    }

    @Override
    public void loadDescContent(Dialog dialog, DialogBean bean) {
        int layoutId = bean.getContentId();
        if (layoutId == 0) {
            return;
        }
        View mContent = dialog.findViewById(layoutId);
        if (mContent == null) {
            return;
        }
        String desc = bean.getContentDesc();
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        if (mContent instanceof TextView) {
            ((TextView) mContent).setText(desc);
        }
    }

    /**
     * Returns null for a null dialog or an id of 0. Otherwise it returns whatever findViewById
     * finds, which is null if the id is not in the layout.
     */
    @Override
    public View getView(Dialog dialog, int layoutId) {
        if (dialog == null || layoutId == 0) {
            return null;
        }
        return dialog.findViewById(layoutId);
    }

}
