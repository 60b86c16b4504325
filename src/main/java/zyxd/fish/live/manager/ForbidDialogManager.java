/*
 * Shows at most one account-restriction dialog for a server message, picking the dialog by status
 * code, and logs the user out when it is confirmed. `show` drops empty, repeated or blocked
 * messages, and drops login-timeout messages while logged out. `startShow` then waits for a usable
 * activity, re-posting itself every 100 ms, and moves to the main thread before calling
 * `showDialog`. Status 7 gets a dialog with a customer-service button; any other code gets a
 * one-button warning. Static `showDta` and `showForbid` hold the message on screen and the blocked
 * state, and the dialog callbacks clear them.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.DialogBean;
import com.callenia.baselibrary.page.DialogBase;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.ui.activity.LoginActivity;
import zyxd.fish.live.utils.AppUtil;

public class ForbidDialogManager {
    private static ForbidDialogManager ourInstance;
    private static Runnable task;
    /**
     * Reset by every `show`. `startShow` runs while the count is at most 30, so one message gets
     * 31 attempts, about 3 s at 100 ms each.
     */
    private static int tryCount;

    /**
     * Set when the status-7 dialog is reached and cleared only by its button with result 1. While
     * it is true, `show` ignores every message.
     */
    private static boolean showForbid = false;
    /**
     * Message currently on screen, used to drop repeated copies.
     */
    private static String showDta;

    private ForbidDialogManager() {
    }

    public static ForbidDialogManager getInstance() {
        if (ourInstance == null) {
            synchronized (ForbidDialogManager.class) {
                ourInstance = new ForbidDialogManager();
            }
        }
        return ourInstance;
    }

    public synchronized void show(String msg, int code) {
        tryCount = 0;

        if (showForbid) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (msg.equals(showDta)) {
            return;
        }
        // Cancels a pending retry for an earlier message, so only the newest message keeps
        // retrying.
        if (task != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(task);
            task = null;
        }
        if (msg.contains("登录超时")) {
            LogUtil.d("登录失效返回--" + msg + "--login--" + CacheData.INSTANCE.isLogin());
            if (!CacheData.INSTANCE.isLogin()) {
                return;//未登录状态，不显示弹框
            }
        }
        startShow(msg, code);
    }

    private synchronized void startShow(String msg, int forbiddenStatus) {
        if (tryCount > 30) {
            return;
        }
        tryCount++;
        Activity context = ZyBaseAgent.getActivity();
        if (context != null && !context.isFinishing()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showDialog(context, msg, forbiddenStatus);
            } else {
                ZyBaseAgent.HANDLER.post(() -> showDialog(context, msg, forbiddenStatus));
            }
        } else {
            // 没有可用的页面时稍后重试
            if (task == null) {
                // Created once per message, since `show` clears it, so every delayed post reuses
                // one Runnable and stays removable.
                task = () -> startShow(msg, forbiddenStatus);
            }
            ZyBaseAgent.HANDLER.postDelayed(task, 100);
        }
    }

    /**
     * 根据forbiddenStatus值  去显示弹窗
     */
    private synchronized void showDialog(Activity context, String msg, int forbiddenStatus) {
        // Runs before the LoginActivity and open-dialog checks, so local data is cleared even when
        // no dialog appears.
        LoginOutManager.clearData(context);
        LogUtil.d("登录错误提示--" + "code=" + forbiddenStatus + "--" + "msg=" + msg);
        if (forbiddenStatus == 7) {
            showForbidDialog(context, msg, forbiddenStatus);
        } else {
            showWarningDialog(context, msg, forbiddenStatus);
        }
    }


    private synchronized void showWarningDialog(Activity context, String msg, int forbiddenStatus) {
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }

        //登录页过滤掉
        if (context instanceof LoginActivity) {
            return;
        }

        //已有弹窗显示时不再显示
        if (DialogBase.getInstance().isShowing()) {
            return;
        }
        LogUtil.logLogic("封禁弹窗启动 2");

        DialogBean bean = new DialogBean();
        bean.setLayoutId(R.layout.dialog_forbid_view_two);
        bean.setContentDesc(msg);
        bean.setContentId(R.id.forbidMsgTvTwo);
        bean.setConfirmId(R.id.forbidBtTwo);

        // Set before showing, so the same message arriving while the dialog is open is dropped by
        // `show`.
        showDta = msg;
        DialogBase.getInstance().show(context, bean, result -> {
            showDta = null;
            // Clears `showDta` before logging out, so a later copy of the message can show again.
            cleanTokenAndUserId(forbiddenStatus);
            LoginOutManager.loginOut(context, 0);
        });
        // A back press closes the dialog without the callback, so the same message may show again.
        if (bean.getDialog() != null) {
            bean.getDialog().setOnCancelListener(dialog -> showDta = null);
        }


    }


    /**
     * 封禁弹窗（联系客服）
     *
     * @param context         ctx
     * @param msg             封禁提示
     * @param forbiddenStatus forbiddenStatus值
     */
    private synchronized void showForbidDialog(Activity context, String msg, int forbiddenStatus) {
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }

        //登录页过滤掉
        if (context instanceof LoginActivity) {
            return;
        }

        LogUtil.logLogic("封禁弹窗启动 1");
        // Logs out and sets the blocked flag before the open-dialog check, so all later messages
        // stay blocked even when this dialog is not shown.
        LoginOutManager.loginOutTwo();
        showForbid = true;

        if (DialogBase.getInstance().isShowing()) {
            return;
        }

        DialogBean bean = new DialogBean();
        bean.setLayoutId(R.layout.dialog_forbid_view_three);
        bean.setContentDesc(msg);
        bean.setContentId(R.id.forbidMsgTvThree);
        bean.setClickConfirmDismiss(false);
        bean.setConfirmId(R.id.forbidThreeCustomer);
        bean.setCancelId(R.id.forbidBtThree);

        showDta = msg;
        DialogBase.getInstance().show(context, bean, result -> {
            // Result 2 opens the customer web page and leaves `showForbid` set. Result 1 clears
            // both flags and logs out. Any other result leaves both flags unchanged.
            if (result == 2) {
                showDta = null;
                AppUtil.startCustomerWeb(context);
            } else if (result == 1) {
                showDta = null;
                showForbid = false;
                cleanTokenAndUserId(forbiddenStatus);
                LoginOutManager.loginOut(context, 0);
            }
        });
    }

    private void cleanTokenAndUserId(int forbiddenStatus) {
        // Only codes 2 and 7 reset the stored user id to 0 and the token to empty.
        if (forbiddenStatus == 2 || forbiddenStatus == 7) {
            //7 封禁
            LogUtil.d("清空用户id，去掉立即登录--" + "code=" + forbiddenStatus);
            CacheData.INSTANCE.setMUserId(0);
            CacheData.INSTANCE.setMToken("");
        }
    }

}
