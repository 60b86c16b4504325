/*
 * Turns an incoming chat message into a local notification request or a sound cue. parser drops
 * null, self-sent, stale and empty messages. If the app is in the foreground it only plays a ring.
 * Otherwise it routes the first element by type: text, image and voice become plain entries, while
 * custom payloads are split into system pushes, friend-online notices, gifts and call signals.
 * Each branch fills an ImMsgInfo with msgType 1, 2 or 3 and hands it to
 * MyNotifyManager.callBackMsg. All methods are static and share only the TAG log prefix.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.ImMsgInfo;
import com.callenia.baselibrary.manager.MyCallManager;
import com.callenia.baselibrary.manager.MyNotifyManager;
import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.imnewlib.bean.IMNCallBean;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;

public class NotifyManager {
    private static final String TAG = "消息推送解析：";

    public static void parser(Message message) {
        LogUtil.logLogic(TAG + "开始");

        if (message == null){
            IMNLog.e(TAG+"message null");
            return;
        }

        if (message.isMessageSender()) {
            IMNLog.e(TAG+"message isSelf");
            return;
        }

        // Freshness check that accepts both second and millisecond timestamps. A ten-digit stamp
        // is treated as seconds, so current is reduced to seconds. Any other length is treated as
        // milliseconds and the difference is divided by 1000. For example, a millisecond stamp
        // 12000 ms old gives diff 12 and is dropped, while one 9500 ms old truncates to 9 and
        // passes. A stamp in the future gives a negative diff and also passes.
        long stamp = message.getTimestamp();
        long current=System.currentTimeMillis();
        String stampStr=String.valueOf(stamp);
        //时间戳为10位（秒）时，当前时间转为秒再比较
        if (stampStr.length()==10) {
            current=current/1000;
        }
        long diff=stampStr.length()==10 ? current-stamp : (current-stamp)/1000;
        if (diff>=10) {
            IMNLog.e(TAG+"message not live");
            return;
        }

        List<MessageBaseElement> elements = message.getMessageBaseElements();
        if (elements == null || elements.size() == 0) {
            IMNLog.e(TAG+"message null");
            return;
        }

        // Only the first element decides how the message is handled; any further elements are
        // ignored.
        MessageBaseElement element = elements.get(0);
        if (element == null) {
            return;
        }

        // In the foreground no notification entry is built, only a possible ring. Because this
        // runs before the sender-ID check below, that check applies only to background delivery.
        if (PageManager.isAppFront()) {
            IMNLog.e(TAG+"message onFront");
            newMsgRing(message);
            return;
        }

        // A second self check that compares the sender ID with the logged-in user ID, on top of
        // isMessageSender above.
        String sender = message.getSenderUserID();
        if (!TextUtils.isEmpty(sender)
                && sender.equals(AppUtils.getUserIdStr())) {
            IMNLog.e(TAG+"message sender isSelf");
            return;
        }

        if (element instanceof TextElement) {
            IMNLog.e(TAG+"push text");
            TextElement el = (TextElement) element;
            String content = el.getTextContent();
            parseTextMsg(message, content);
            return;
        }

        if (element instanceof ImageElement) {
            IMNLog.e(TAG+"push image");
            startPushTextMsg(message, "[图片]");
            return;
        }

        if (element instanceof SoundElement) {
            IMNLog.e(TAG+"push voice");
            startPushTextMsg(message, "[语音]");
            return;
        }

        // Reached for every other element type. getContent returns an empty string unless the
        // element is a CustomElement with data, so unsupported types stop here.
        String content = getContent(message,element);
        if (TextUtils.isEmpty(content)){
            IMNLog.e(TAG+"message content is empty");
            return;
        }
        parseCustomMsg(message, content);

    }

    /**
     * No ring is played while the chat screen is in front, for the "notify_tips" sender, or when
     * the user has message notifications switched off.
     */
    private static void newMsgRing(Message message) {
        if (PageManager.isPageOnFront("ChatActivity")){
            return;
        }
        if ("notify_tips".equals(message.getSenderUserID())){
            LogUtil.logLogic("通知栏消息 好友上线消息不提示");
            return;
        }
        boolean open = AppUtils.isOpenMsgNotify();
        if (open) {
            LogUtil.logLogic("通知栏消息 消息声音提示");
            MyCallManager.getInstance().playRing(ZyBaseAgent.getActivity(), 2);
        }
    }

    /**
     * 解析文本消息
     */
    private static void parseTextMsg(Message message, String msg) {
        // Empty text produces no notification at all.
        if (!TextUtils.isEmpty(msg)) {
            startPushTextMsg(message, msg);
        }
    }

    /**
     * 解析自定义消息
     */
    private static void parseCustomMsg(Message message, String content) {
        // Plain substring match on the raw payload, so any payload containing "background_push"
        // anywhere is parsed as a system push rather than a chat message.
        if (content.contains("background_push")) {
            IMNLog.e(TAG+"message parse system info");
            parseSystemMsg(content);
        } else {
            IMNLog.e(TAG+"message parse custom info");
            parseChatMsg(message, content);
        }
    }

    /**
     * 好友上线通知
     */
    private static void parseFriendOnline(String content) {
        // A payload that is not valid JSON is only printed and yields no notification. optString
        // turns missing keys into empty strings, so a missing username still produces the notice
        // with a blank name.
        try {
            JSONObject object = new JSONObject(content);
            String userId = object.optString("userId");
            String senderNickname = object.optString("username");
            String senderContent = "你的亲密好友" + senderNickname + "上线了！";
            // The sender-name slot carries a fixed title here, not the friend's nickname.
            startPushFriendTextMsg(userId, senderContent, "亲密好友上线啦");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析聊天消息
     */
    private static void parseChatMsg(Message message, String content) {
        // The order of checks matters: friend-online is tested first, then gift. Anything left is
        // tried as a call signal, and it is silently dropped if IMNMsgParser cannot read call info
        // from it.
        if (content.contains("亲密好友上线了")) {
            IMNLog.e(TAG+"push friend login");
            parseFriendOnline(content);
            return;
        }

        if (content.contains("chatGift")) {
            IMNLog.e(TAG+"push gift");
            startPushTextMsg(message, "[礼物]");
            return;
        }

        parseMsgCall(message, content);
    }

    /**
     * 呼叫信令消息
     */
    private static void parseMsgCall(Message message, String content) {

        IMNCallBean bean = IMNMsgParser.callInfo(content);
        if (bean == null) {
            IMNLog.e(TAG+"call info null");
            return;
        }

        int type = bean.getCalledType();

        String mediaStr = "视频";
        // calledType 1 or 3 is labelled voice; every other value, including 0 or unknown codes, is
        // labelled video.
        if (type == 1 || type == 3) {
            mediaStr = "语音";
        }

        IMNLog.e(TAG+"call event type:" + bean.getEventType());
        final String NOT_RECEIVE_CALL1 = "[未接" + mediaStr + "通话]";

        String msg = "";

        // Only event types 0, 2 and 3 produce text. Type 0 is an invitation, while 2 and 3
        // (cancelled and timed out) share the missed-call text. Any other event type leaves msg
        // empty, so nothing is pushed.
        if (bean.getEventType() == 0) {
            IMNLog.e(TAG+"对方来电");
            msg = "邀请你" + mediaStr + "通话";
        }

        if (bean.getEventType() == 2) {
            IMNLog.e(TAG+"对方来电取消");
            msg = NOT_RECEIVE_CALL1;
        }

        if (bean.getEventType() == 3) {
            IMNLog.e(TAG+"对方来电超时");
            msg = NOT_RECEIVE_CALL1;
        }

        if (!TextUtils.isEmpty(msg)) {
            startPushCallMsg(message, msg, type);
        }
    }

    /**
     * 系统消息文本消息
     */
    private static void parseSystemMsg(String content) {
        // Missing keys become empty strings, and a parse failure means no push.
        try {
            JSONObject object = new JSONObject(content);
            String msg = object.optString("content");
            String jumpUrl = object.optString("jumpUrl");
            String title = object.optString("title");
            String userId = object.optString("userId");
            startPushSystemTextMsg(msg, userId, jumpUrl, title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息推送，非聊天消息
     */
    private static void startPushTextMsg(Message message, String msg) {
        // msgType 1 marks a plain entry. The timestamp is passed through in whatever unit the
        // message carried, seconds or milliseconds.
        ImMsgInfo imMsgInfo = new ImMsgInfo();
        String nickname = message.getNickName();
        String user = message.getSenderUserID();
        imMsgInfo.setUserId(user);
        imMsgInfo.setMsgType(1);
        imMsgInfo.setMsg(msg);
        imMsgInfo.setSenderName(nickname);
        imMsgInfo.setMsgTimeStamp(message.getTimestamp());
        imMsgInfo.setMyselfId(AppUtils.getUserId());
        LogUtil.logLogic(TAG + "消息推送：" + user + " " + nickname + " " + msg + " ");
        MyNotifyManager.callBackMsg(imMsgInfo);
    }

    /**
     * 亲密好友上线
     */
    private static void startPushFriendTextMsg(String userId, String msg, String senderName) {
        // Unlike the other builders this sets no timestamp, because there is no source message.
        ImMsgInfo imMsgInfo = new ImMsgInfo();
        imMsgInfo.setUserId(userId);
        imMsgInfo.setMsgType(1);
        imMsgInfo.setMsg(msg);
        imMsgInfo.setSenderName(senderName);
        imMsgInfo.setMyselfId(AppUtils.getUserId());
        LogUtil.logLogic("消息推送：" + userId + " " + senderName + " " + msg + " ");
        MyNotifyManager.callBackMsg(imMsgInfo);
    }

    /**
     * 通话消息
     */
    private static void startPushCallMsg(Message message,
                                         String msg, int callType) {
        // msgType 2 carries the call type so the receiver can tell voice from video. The text is
        // the nickname directly followed by the event phrase, for example nickname + "[未接语音通话]".
        ImMsgInfo imMsgInfo = new ImMsgInfo();
        String nickname = message.getNickName();
        String user = message.getSenderUserID();
        imMsgInfo.setUserId(user);
        imMsgInfo.setMsgType(2);
        imMsgInfo.setCallType(callType);
        imMsgInfo.setMsg(nickname + msg);
        imMsgInfo.setMsgTimeStamp(message.getTimestamp());
        imMsgInfo.setMyselfId(AppUtils.getUserId());
        LogUtil.logLogic("消息推送：" + user + " " + nickname + " " + msg + " ");
        MyNotifyManager.callBackMsg(imMsgInfo);
    }

    /**
     * 系统消息推送
     */
    private static void startPushSystemTextMsg(String msg, String userId,
                                               String url, String title) {
        // msgType 3 is the only type that sets a URL. The title fills the sender-name slot.
        ImMsgInfo imMsgInfo = new ImMsgInfo();
        imMsgInfo.setUserId(userId);
        imMsgInfo.setMsgType(3);
        imMsgInfo.setUrl(url);
        imMsgInfo.setMsg(msg);
        imMsgInfo.setSenderName(title);
        imMsgInfo.setMyselfId(AppUtils.getUserId());
        LogUtil.logLogic("消息推送：" + userId + "  " + msg + " " + url);
        MyNotifyManager.callBackMsg(imMsgInfo);
    }

    /**
     * Shared extractor: text elements return their content directly, and every other element goes
     * through customContent, which yields an empty string when there is nothing usable.
     */
    public static String getContent(Message message,MessageBaseElement element) {
        if (element instanceof TextElement){
            return ((TextElement)element).getTextContent();
        }
        return customContent(message,element);
    }

    private static String customContent(Message message,MessageBaseElement element) {
        if (message==null){
            return "";
        }
        if (element instanceof CustomElement) {
            CustomElement elem = (CustomElement) element;
            byte[] bytes = elem.getData();
            if (bytes != null && bytes.length > 0) {
                //有值非空，自定义消息需要转字符串处理
                String custom=new String(bytes);
                IMNLog.e(TAG+"自定义消息内容："+custom);
                return custom;
            }
        }
        return "";
    }
}
