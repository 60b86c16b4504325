/*
 * Keeps static state shared by every chat page: the peer id, the latest page base info and the
 * callback for base-info requests. init stores the id and callback, and either update variant
 * sends a QuickTipsRequest built from the current user id and the peer id. The response callback
 * is expected to store the result with setChatPageBaseInfo and then call loadBase, which passes it
 * to IMNChatEventAgent. recycle resets every field, which the chat activity does on creation and
 * when leaving.
 */
package zyxd.fish.imnewlib.chatpage;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.QuickTipsRequest;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.callback.IMRequestBack;
import com.callenia.baselibrary.utils.AppUtils;

import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * @desc 聊天基本信息
 */
public class IMNChatBaseDataSource {

    private static boolean hasInit;

    private static IMRequestBack requestBack;

    private static String chatUserId;

    private static impageinfo chatPageBaseInfo;

    public static void recycle() {
        hasInit = false;
        requestBack = null;
        chatUserId = null;
        chatPageBaseInfo = null;
    }

    public static void init(String chatUserId, IMRequestBack requestBack) {
        IMNChatBaseDataSource.chatUserId = chatUserId;
        IMNChatBaseDataSource.requestBack = requestBack;
    }

    public static impageinfo getChatPageBaseInfo() {
        return chatPageBaseInfo;
    }

    public static void setChatPageBaseInfo(impageinfo chatPageBaseInfo) {
        IMNLog.e("聊天详情页_初始化用户基本信息");
        IMNChatBaseDataSource.chatPageBaseInfo = chatPageBaseInfo;
    }

    public static void loadBase(Activity activity) {
        // With no stored info, loadBase does nothing and hasInit stays false.
        if (chatPageBaseInfo != null) {
            hasInit = true;
            IMNChatEventAgent.loadBase(activity, chatPageBaseInfo, chatUserId);
            IMNChatEventAgent.forbidDialog(activity, chatPageBaseInfo);
            IMNChatEventAgent.remindRecharge(activity, chatPageBaseInfo);
        }
    }

    /**
     * This variant sends without checking chatUserId. The stored callback is replaced only by a
     * non-null argument, but the request always gets the argument itself.
     */
    public static void update(IMRequestBack callback) {
        if (callback != null) {
            requestBack = callback;
        }
        IMNLog.e("更新基本信息");

        IMNLog.e("发起获取页面请求消息 A");
        QuickTipsRequest request = new QuickTipsRequest(AppUtils.getUserId(), AppUtils.toLong(chatUserId));
        IMNRequestAgent.requestChatPageBaseInfo(request, callback);
    }

    /**
     * Sends only when a callback and a non-empty peer id are stored, and uses the stored callback.
     */
    public static void update() {
        if (requestBack != null && !TextUtils.isEmpty(chatUserId)) {
            IMNLog.e("发起获取页面请求消息 B");
            QuickTipsRequest request = new QuickTipsRequest(AppUtils.getUserId(), AppUtils.toLong(chatUserId));
            IMNRequestAgent.requestChatPageBaseInfo(request, requestBack);
        }
    }

}
