/*
 * Asks a user once per user id whether the system may recommend them to female users, sends the
 * choice to the server and records it. Answers are stored in CacheData as a comma list of
 * "id_state" entries, where state 1 means recommended and 0 means not. hasShow() and authorState()
 * read that list, and cacheInfo() rewrites it only after a successful request.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.view.RemindDialog;
import zyxd.fish.live.ui.view.YuJDialog;
import zyxd.fish.live.utils.ToastUtil;

/***
 *      title : 华为屏蔽
 */

public class HuaWeiAuthManager {

    /**
     * Shown at most once per user id. hasShow counts any saved entry for the id.
     */
    public static void show(Activity activity) {
        // A cached sex of 0 skips the prompt.
        if (CacheData.INSTANCE.getMSex() == 0) {
            return;
        }
        if (!InitConfig.showWellComeDialog()) {
            // 不弹窗提醒
            return;
        }
        if (hasShow()) {
            // 弹出过了
            return;
        }
        RemindDialog dialog = new RemindDialog(activity);
        dialog.setContent("欢迎来到糖聊交友", "系统会把你推荐给女用户\n" +
                "你将获得更多曝光，交友成功率可提高300%", "不同意", "同意", false);
        dialog.show();
        // which == 2 sends state 1 at once; any other value opens a second confirmation dialog on
        // top of this one.
        dialog.setMsgCallback(which -> {
            LogUtil.logLogic("h华为授权：" + which);
            if (which == 2) {
                sendAuthor(1, dialog);
            } else {
                showConfirm(activity, dialog);
            }
        });
    }

    public static void showConfirm(Activity activity, YuJDialog dialog) {
        RemindDialog dialog2 = new RemindDialog(activity);
        dialog2.setContent("温馨提示", "确定不要系统把你推荐给女用户吗？\n你将不会出现在女用户的推荐列表中，不利于你交友哦"
                , "确定", "取消", false);
        dialog2.fromBottom();
        dialog2.show();
        // which == 2 only closes the confirmation and leaves the first dialog open for another
        // choice; any other value closes it and sends state 0.
        dialog2.setMsgCallback(which -> {
            if (which == 2) {
                try {
                    dialog2.dismiss();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                dialog2.dismiss();
                sendAuthor(0, dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The first dialog is closed and the answer cached only on success; on failure the server
     * message is shown and the dialog stays open.
     */
    private static void sendAuthor(int state, YuJDialog dialog) {
        RequestManager.sendHuaWeiAuthor(state, null, new RequestBack() {
            @Override
            public void onFail(String message, int statusCode, int what) {
                super.onFail(message, statusCode, what);
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(Object data, String message,
                                  int statusCode, int what) {
                super.onSuccess(data, message, statusCode, what);
                try {
                    dialog.dismiss();
                    cacheInfo(state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request without a dialog; on success it caches the state and shows a toast that matches
     * it.
     */
    public static void report(int state) {
        RequestManager.sendHuaWeiAuthor(state, null, new RequestBack() {
            @Override
            public void onFail(String message, int statusCode, int what) {
                super.onFail(message, statusCode, what);
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(Object data, String message, int statusCode,
                                  int what) {
                super.onSuccess(data, message, statusCode, what);
                cacheInfo(state);
                if (state == 1) {
                    ToastUtil.showToast("系统已将你推荐给女用户");
                } else {
                    ToastUtil.showToast("系统将不再把你推荐给女用户");
                }
            }
        });
    }

    // 缓存信息 状态 1倒入推荐表，0不倒入推荐表
    private static void cacheInfo(int state) {
        long myId = CacheData.INSTANCE.getMUserId();
        String str = CacheData.INSTANCE.getShowHuaWeiAuthorInfo();
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split(",");
            String newStr = "";
            for (String aSplit : split) {
                if (TextUtils.isEmpty(aSplit)) {
                    continue;
                }
                if (aSplit.equals(myId + "_1")) {
                    continue;
                }
                if (aSplit.equals(myId + "_0")) {
                    continue;
                }
                if (TextUtils.isEmpty(newStr)) {
                    newStr = aSplit;
                } else {
                    newStr = newStr + "," + aSplit;
                }
            }
            newStr = newStr + "," + myId + "_" + state;
            str = newStr;
        } else {
            str = myId + "_" + state;
        }
        LogUtil.logLogic("华为授权状态,缓存：" + str);
        CacheData.INSTANCE.setShowHuaWeiAuthorInfo(str);
    }

    // 是否弹出过了
    private static boolean hasShow() {
        String str = CacheData.INSTANCE.getShowHuaWeiAuthorInfo();
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        long myId = CacheData.INSTANCE.getMUserId();
        // Wrapping in commas matches whole entries only: for "17_1" and id 7, ",17_1," does not
        // contain ",7_".
        if (("," + str + ",").contains("," + myId + "_")) {
            return true;
        }
        return false;
    }

    // 0不展示,1展示
    public static int authorState() {
        // With no entry for this id, or an empty list, the result is 0; a "_0" entry is checked
        // before "_1".
        long myId = CacheData.INSTANCE.getMUserId();
        String str = CacheData.INSTANCE.getShowHuaWeiAuthorInfo();
        String state_no = myId + "_0";
        String state_yes = myId + "_1";
        LogUtil.logLogic("华为授权状态：" + str);
        if (!TextUtils.isEmpty(str)) {
            if (("," + str + ",").contains("," + state_no + ",")) {
                return 0;
            }
            if (("," + str + ",").contains("," + state_yes + ",")) {
                return 1;
            }
        }
        return 0;
    }
}
