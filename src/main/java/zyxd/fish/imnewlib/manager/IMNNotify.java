/*
 * Decides whether an incoming IM message should raise a notification, and builds the ImMsgInfo
 * that goes to MyNotifyManager.callBackMsg. parser drops null, own and stale messages. When the
 * app is in the foreground it only plays a ring through newMsgRing. Otherwise it routes by element
 * type: text, fixed image and voice labels, and custom content read by IMNMsgParser. Custom
 * content splits into system pushes, friend-online notices, gifts and call events. The three
 * builders tag the info with message type 1 for text, 2 for calls and 3 for system pushes.
 */
package zyxd.fish.imnewlib.manager;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.ImMsgInfo;
import com.callenia.baselibrary.manager.MyCallManager;
import com.callenia.baselibrary.manager.MyNotifyManager;
import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.imnewlib.bean.IMNCallBean;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;

public class IMNNotify {

    private static final String TAG = "消息推送解析：";


    public static void parser(V2TIMMessage message) {
        if (message == null) {
            IMNLog.e(TAG + "message null");
            return;
        }
        if (message.isSelf()) {
            IMNLog.e(TAG + "message isSelf");
            return;
        }
        // In the foreground no notification is built; the message only goes to newMsgRing and
        // parsing stops here.
        boolean onFront = PageManager.isAppFront();
        if (onFront) {
            IMNLog.e(TAG + "message onFront");
            newMsgRing(message);
            return;
        }
        long time = message.getTimestamp();
        // A 10-digit timestamp is treated as seconds and the current millisecond clock is divided
        // to match; any other length is compared as milliseconds. The freshness limit below is
        // therefore 10 in that unit. Example: a seconds stamp 3 behind now/1000 passes, one 12
        // behind is dropped.
        int length = String.valueOf(time).length();
        long currentTime = System.currentTimeMillis();
        if (length == 10) {
            currentTime = currentTime / 1000;
        }
        boolean isLive = currentTime - time < 10;
        if (!isLive) {
            IMNLog.e(TAG + "message not live");
            return;
        }
        // Checks the sender ID against the logged-in user as well, on top of isSelf above; an
        // empty sender skips this check.
        String sender = message.getSender();
        if (!TextUtils.isEmpty(sender)) {
            if (sender.equals(AppUtils.getUserIdStr())) {
                IMNLog.e(TAG + "message sender isSelf");
                return;
            }
        }
        // Type 1 is text, per the existing comment; types 3 and 4 get fixed image and voice labels
        // instead of their content. Every other type falls through to custom content parsing.
        int elemType = message.getElemType();
        if (elemType == 1) {//文本类型
            IMNLog.e(TAG + "push text");
            String text = message.getTextElem().getText();
            parseTextMsg(message, text);
            return;
        }
        if (elemType == 3) {
            IMNLog.e(TAG + "push image");
            startPushTextMsg(message, "[图片]");
            return;
        }
        if (elemType == 4) {
            IMNLog.e(TAG + "push voice");
            startPushTextMsg(message, "[语音]");
            return;
        }
        String content = IMNMsgParser.getContent(message);
        if (TextUtils.isEmpty(content)) {
            IMNLog.e(TAG + "message content is empty");
            return;
        }
        parseCustomMsg(message, content);
    }

    /**
     * Plays ring type 2 only when ChatActivity is not in front, the message's user ID is not
     * "notify_tips", and message notification is switched on.
     */
    private static void newMsgRing(V2TIMMessage message) {
        boolean result = PageManager.isPageOnFront("ChatActivity");
        if (result) return;//当前已经在对方聊天页面了不再重复通知
        if ("notify_tips".equals(message.getUserID())) {
            LogUtil.logLogic("通知栏消息 好友上线消息不提示");
            return;
        }
        if (AppUtils.isOpenMsgNotify()) {
            LogUtil.logLogic("通知栏消息 不是后台不发送 消息提示");
            MyCallManager.getInstance().playRing(ZyBaseAgent.getActivity(), 2);
        }
    }

    private static void parseTextMsg(V2TIMMessage message, String content) {
        if (TextUtils.isEmpty(content)) return;
        startPushTextMsg(message, content);
    }


    /**
     * The split is a plain substring test on the raw content, so any custom content containing
     * "background_push" anywhere is read as a system push.
     */
    private static void parseCustomMsg(V2TIMMessage message, String content) {
        //区分是否是系统消息
        if (content.contains("background_push")) {
            IMNLog.e(TAG + "message parse system info");
            parseSystemMsg(content);
        } else {
            IMNLog.e(TAG + "message parse custom info");
            parseChatMsg(message, content);
        }
    }

    /**
     * Missing "username" or "userId" fields become empty strings through optString, so the notice
     * still builds. Invalid JSON only prints a stack trace and pushes nothing.
     */
    private static void parseFriendOnline(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            String nickName = jsonObject.optString("username");
            String userId = jsonObject.optString("userId");
            String title = "亲密好友上线啦";
            String msg = "你的亲密好友" + nickName + "上线了！";
            startPushFriendTextMsg(userId, msg, title);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    private static void parseChatMsg(V2TIMMessage message, String content) {
        // The friend-online text is checked before the gift marker, so content containing both is
        // treated as a friend-online notice. Content matching neither is tried as a call event.
        if (content.contains("亲密好友上线了")) {//亲密好友上线
            IMNLog.e(TAG + "push friend login");
            parseFriendOnline(content);
            return;
        }
        //礼物类型单行解析
        if (content.contains("chatGift")) {
            IMNLog.e(TAG + "push gift");
           startPushTextMsg(message, "[礼物]");
            return;
        }
        parseMsgCall(message, content);
    }

    private static void parseMsgCall(V2TIMMessage message, String content) {
        IMNCallBean bean = IMNMsgParser.callInfo(content);
        if (bean == null) {
            IMNLog.e(TAG + "call info null");
            return;
        }
        // Called types 1 and 3 are labelled voice; every other value, including unknown ones, is
        // labelled video.
        int calledType = bean.getCalledType();//语音，视频 1 3 为语音
        String type;
        if (calledType == 1 || calledType == 3) {
            type = "语音";
        } else {
            type = "视频";
        }
        IMNLog.e(TAG + "call event type:" + bean.getEventType());
        // Event 0 becomes an invitation text, and events 2 and 3 both become a missed-call text.
        // Any other event leaves msg empty, so no push is sent.
        String msg = "";
        if (bean.getEventType() == 0) {//对方来电
            IMNLog.e(TAG + "对方来电");
            msg = "邀请你" + type + "通话";
        }
        if (bean.getEventType() == 2) {//挂断
            IMNLog.e(TAG + "对方来电取消");
            msg = "[未接" + type + "通话]";
        }
        if (bean.getEventType() == 3) {//未接通
            IMNLog.e(TAG + "对方来电超时");
            msg = "[未接" + type + "通话]";
        }
        if (!TextUtils.isEmpty(msg)) {
            startPushCallMsg(message, msg, calledType);
        }
    }

    private static void parseSystemMsg(String content) {
        try {
            // Reads the title, jumpUrl, content and userId fields; missing ones become empty
            // strings. Invalid JSON prints a stack trace and sends nothing.
            JSONObject jsonObject = new JSONObject(content);
            String title = jsonObject.optString("title");
            String url = jsonObject.optString("jumpUrl");
            String msg = jsonObject.optString("content");
            String userId = jsonObject.optString("userId");
            startPushSystemTextMsg(msg, userId, url, title);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Shared by text, image, voice and gift pushes. It uses the message's sender and nickname and
     * keeps its timestamp.
     */
    private static void startPushTextMsg(V2TIMMessage message, String msg) {
        ImMsgInfo b = new ImMsgInfo();
        String senderName = message.getNickName();
        String userId = message.getSender();
        b.setUserId(userId);
        b.setMsgType(1);
        b.setMsg(msg);
        b.setSenderName(senderName);
        b.setMsgTimeStamp(message.getTimestamp());
        b.setMyselfId(AppUtils.getUserId());
        LogUtil.logLogic("消息推送：" + userId + " " + senderName + " " + msg + " ");
        //回调到外部项目去处理
        MyNotifyManager.callBackMsg(b);
    }

    /**
     * The user ID comes from the JSON rather than the message, the title fills the sender name,
     * and no timestamp is set.
     */
    private static void startPushFriendTextMsg(String userId, String msg, String title) {
        ImMsgInfo b = new ImMsgInfo();
        b.setUserId(userId);
        b.setMsgType(1);
        b.setMsg(msg);
        b.setSenderName(title);
        b.setMyselfId(AppUtils.getUserId());
        LogUtil.logLogic("消息推送：" + userId + " " + title + " " + msg + " ");
        //回调到外部项目去处理
        MyNotifyManager.callBackMsg(b);
    }

    private static void startPushCallMsg(V2TIMMessage message, String msg, int callType) {
        ImMsgInfo b = new ImMsgInfo();
        String senderName = message.getNickName();
        String userId = message.getSender();
        b.setUserId(userId);
        b.setMsgType(2);
        b.setCallType(callType);
        // The sender's nickname is put in front of the text; for example nickname "A" with
        // "邀请你语音通话" gives "A邀请你语音通话".
        b.setMsg(senderName + msg);
        b.setMsgTimeStamp(message.getTimestamp());
        b.setMyselfId(AppUtils.getUserId());
        LogUtil.logLogic("消息推送：" + userId + " " + senderName + " " + msg + " ");
        //回调到外部项目去处理
        MyNotifyManager.callBackMsg(b);
    }


    /**
     * The only builder that sets a URL. The title goes into the sender name, and no timestamp is
     * set.
     */
    private static void startPushSystemTextMsg(String msg, String id, String url, String title) {
        ImMsgInfo b = new ImMsgInfo();
        b.setUserId(id);
        b.setMsgType(3);
        b.setUrl(url);
        b.setMsg(msg);
        b.setSenderName(title);
        b.setMyselfId(AppUtils.getUserId());
        LogUtil.logLogic("消息推送：" + id + "  " + msg + " " +url);
        //回调到外部项目去处理
        MyNotifyManager.callBackMsg(b);
    }
}
