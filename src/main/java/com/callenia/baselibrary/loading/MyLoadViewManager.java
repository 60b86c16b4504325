/*
 * Shows a loading dialog over an activity and replaces any current one on each show. show() and
 * close() can be called from any thread: when AppUtils.isUiThread() reports another thread, the
 * work is posted to ZyBaseAgent.HANDLER and runs later in post order. Each show dismisses the
 * dialog the manager holds and builds a fresh MyLoadView on the given activity, keeping only a
 * weak reference to that activity.
 */
package com.callenia.baselibrary.loading;

import android.app.Activity;
import android.content.DialogInterface;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.lang.ref.WeakReference;

public class MyLoadViewManager {

    private static MyLoadViewManager ourInstance;

    /**
     * The most recently created dialog. dismiss() acts only on this one, and the field is not
     * reset to null after dismissal.
     */
    private MyLoadView loadDialog;


    private WeakReference<Activity> activityRef;

    private MyLoadViewManager() {
    }

    public static MyLoadViewManager getInstance() {
        if (ourInstance == null) {
            synchronized (MyLoadViewManager.class) {
                ourInstance = new MyLoadViewManager();
            }
        }
        return ourInstance;
    }

    public synchronized void show(final Activity context) {
        // Null, finishing or destroyed activities are ignored before any thread switch.
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }

        if (AppUtils.isUiThread()) {
            // Closing first dismisses the previous dialog before a new one is built for this
            // activity.
            close();
            startShow(context);
        } else {
            ZyBaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    close();
                    startShow(context);
                }
            });
        }
    }

    private void startShow(Activity activity) {

        showDialog(activity);
    }

    private void showDialog(Activity activity) {
        try {
            if(activity == null){
                close();
                return;
            }

            if (activity.isFinishing()) {
                return;
            }

            if(activityRef != null){
                activityRef.clear();
                activityRef = null;
            }
            activityRef = new WeakReference<>(activity);

            close();

            loadDialog = new MyLoadView(activity);
            loadDialog.show();
            LogUtil.logLogic("网页加载进度 展示加载");
            // Dismissal of the current dialog, including a cancel by back key, calls close() on the manager.
            loadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A dismiss of an older dialog can arrive after loadDialog already points to
                    // its replacement; this check stops that late callback from closing the new
                    // dialog.
                    if (dialog != loadDialog) {
                        return;
                    }
                    // Reaches a dialog that is no longer showing, so DialogManger leaves it alone
                    // and only the animation is stopped.
                    MyLoadViewManager.this.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Off the main thread the dismiss is posted and happens later. A show() posted after it still
     * runs after it, because both go through the same handler.
     */
    public void close() {

        if (AppUtils.isUiThread()) {
            dismiss();
        } else {
            ZyBaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }


    private void dismiss() {
        try {

            LogUtil.logLogic("网页加载进度 关闭加载");
            LogUtil.logLogic("网页加载进度 关闭加载1");
            LogUtil.logLogic("网页加载进度 关闭加载2");

            if (loadDialog != null) {
                LogUtil.logLogic("网页加载进度 关闭加载3");
                // MyLoadView.close() goes through DialogManger's lifecycle checks; the direct
                // dismiss() that follows does not.
                loadDialog.close();
                loadDialog.dismiss();
            } else {
                LogUtil.d("网页加载进度 loadDialog=null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logLogic("网页加载进度 异常崩溃");
        }
    }


}
