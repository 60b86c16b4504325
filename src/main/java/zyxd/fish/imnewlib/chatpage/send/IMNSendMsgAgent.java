/*
 * Sends chat messages as report requests through IMNRequestAgent, with a random UUID per request.
 * Text messages pass a phone-number check first, and other types go straight out. The response
 * callback routes code 8 on text to a failure message, code 5 to recharge, and a LiveAct result to
 * the caller plus intimacy and tip updates. Static state holds a per-session check flag and a
 * success counter, which init() resets. The first send fetches data from MyCheckAgent and attaches
 * it, and later sends pass an empty string.
 */
package zyxd.fish.imnewlib.chatpage.send;

import android.app.Activity;

import com.callenia.baselibrary.bean.LiveAct;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.bean.sendImMessageRequest;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.callback.IMRequestBack;
import com.callenia.baselibrary.manager.MyCheckAgent;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.ToastUtil;

import java.util.UUID;

import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.chatpage.IMNChatEventAgent;
import zyxd.fish.imnewlib.chatpage.parser.IMNSendMsgManger;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMNSendMsgAgent {
    public static final int MSG_TEXT = 1;
    public static final int MSG_IMAGE = 2;
    public static final int MSG_VOICE = 3;

    private static boolean hasCheck = false;
    /**
     * Counts only sends that returned a LiveAct. The running count is passed to parseResult.
     */
    private static int sendMsgCount = 0;
    private static boolean isStartWhatMan = true;

    public static void init() {
        hasCheck = false;
        sendMsgCount = 0;
        isStartWhatMan = true;
    }

    public static void addLocalCustomMsg(Activity activity, String msg, int type) {
        IMNSendMsgLocal.addLocalCustomMsg(activity, msg, type);
    }

    public static void saveLocalCustomMsg(Activity activity, String msg, String data, int type) {
        IMNSendMsgLocal.saveLocalCustomMsg(activity, msg, data, type, null);
    }

    public static void saveLocalCustomMsg(Activity activity, String msg, String data, int type, CallbackInt callback) {
        IMNSendMsgLocal.saveLocalCustomMsg(activity, msg, data, type, callback);
    }

    /**
     * Without page info the message is dropped after a toast, and a refresh of the page info is
     * started, so the user has to send again.
     */
    protected static void sendMessage(Activity activity, String toUserId, String msg, int type, IMRequestBack backBack) {
        impageinfo chatPageInfo = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (chatPageInfo == null) {
            ToastUtil.showToast("网络慢，请稍后！");
            IMNChatBaseDataSource.update();
            return;
        }
        if (type == MSG_TEXT) {
            IMNSendMsgManger.checkPhoneNumber(activity, chatPageInfo, msg, toUserId, () -> startSendMessage(activity, chatPageInfo, toUserId, msg, type, backBack));
        } else {
            startSendMessage(activity, chatPageInfo, toUserId, msg, type, backBack);
        }
    }

    private static void startSendMessage(Activity activity, impageinfo chatPageInfo, String toUserId, String msg, int msgType, IMRequestBack requestBack) {
        startSendMessage1(activity, chatPageInfo, toUserId, msg, msgType, requestBack);
    }

    private static void startSendMessage1(Activity activity, impageinfo chatPageInfo, String toUserId, String msg, int msgType, IMRequestBack requestBack) {
        long userId = AppUtils.getUserId();
        long otherId = AppUtils.toLong(toUserId);
        IMRequestBack backBack = (result, s, code, extra) -> {
            IMNLog.e("返回的信息：" + code + "_" + extra + "_" + result);
            IMNLog.e("返回的信息：" + s);
            // Code 8 only counts for text. For other types it falls through to the LiveAct check.
            if (code == 8 && msgType == MSG_TEXT) {
                IMNSendMsgManger.sendFailMsg(activity, msg, toUserId);
            } else if (code == 5) {
                IMNLog.e("发送消息--余额不足--code= " + code);
                IMNRequestAgent.recharge();
            } else if (result instanceof LiveAct) {
                sendMsgCount += 1;
                LiveAct intimacy = (LiveAct) result;
                requestBack.onBack(intimacy, s, code, extra);
                IMNSendMsgManger.tipsBlackList(activity, chatPageInfo);
                IMNChatEventAgent.updateIntimacy(activity, chatPageInfo, intimacy.getE());
                IMNChatEventAgent.hideQuickJelloBoy(activity);
                IMNSendMsgManger.parseResult(activity, chatPageInfo, intimacy, toUserId, sendMsgCount);
            }
        };
        // hasCheck is set before the asynchronous data arrives, so any send made meanwhile goes
        // out with an empty string.
        if (!hasCheck) {
            hasCheck = true;
            MyCheckAgent.getInstance().getData(data -> IMNRequestAgent.reportIMMessage(new sendImMessageRequest(userId, otherId, getUuId(), msg, msgType, data), backBack));
        } else {
            IMNRequestAgent.reportIMMessage(new sendImMessageRequest(userId, otherId, getUuId(), msg, msgType, ""), backBack);
        }
    }

    private static String getUuId() {
        UUID uuid = UUID.randomUUID();
        return uuid != null ? uuid.toString() : "";
    }
}
