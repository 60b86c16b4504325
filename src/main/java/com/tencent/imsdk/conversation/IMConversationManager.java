/*
 * Sorts SDK conversations by the peer user ID and routes service conversations to their handlers,
 * scanning each last message for custom payloads. isConversation first runs parseCustom on every
 * conversation, then checks fixed service IDs. Some of these post EventBus events, and others hand
 * an IMConversation wrapper to RemindFriends, SystemConversationManager or SecretaryPageData.
 * Other conversations return 1 only for type 1. parseSex and parseCustom share the same
 * extraction: the first CustomElement with non-empty data, decoded as a string, then tested for
 * marker substrings.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.callenia.baselibrary.eventbus.EventConversationUpdate;
import com.callenia.baselibrary.eventbus.EventDynamicUnReadCount;
import com.callenia.baselibrary.eventbus.EventSex;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.live.manager.RemindFriends;
import zyxd.fish.live.page.SecretaryPageData;

public class IMConversationManager {

    /**
     * 判断会话类型，并处理非会话消息
     *
     * @param conversation 会话
     * @param userId       会话对方 id
     * @return 0表示非会话 1表示会话 2表示 nights_service 3表示小秘书
     */
    public static int isConversation(Conversation conversation, String userId) {
        // Runs before the ID checks, so gift payloads are handled for service conversations as
        // well. conversation must be non-null: the log line below dereferences it even though
        // parseCustom accepts null.
        parseCustom(conversation);
        LogUtil.logLogic("当前会话消息的测试打印id：" + userId + " name:" + conversation.getC2cNickname() + " " + conversation.toString());
        // Service IDs are matched before the type check, so each of them returns its own code even
        // when the conversation type is 1.
        if ("notify_tips".equals(userId)) {
            LogUtil.logLogic("非会话消息未读数notify_tips：" + conversation.getUnreadMessageCount());
            IMConversation mIMConversation = new IMConversation();
            mIMConversation.setConversation(conversation);
            RemindFriends.getInstance().receive(mIMConversation);
            return 0;
        }

        if ("dynamic_tips".equals(userId)) {
            LogUtil.logLogic("非会话消息未读数dynamic_tips：" + conversation.getUnreadMessageCount());
            // An event is posted only for a positive count; a count of zero posts nothing.
            if (conversation.getUnreadMessageCount() > 0L) {
                EventDynamicUnReadCount mEventDynamicUnReadCount = new EventDynamicUnReadCount();
                mEventDynamicUnReadCount.setCount(conversation.getUnreadMessageCount());
                EventBus.getDefault().post(mEventDynamicUnReadCount);
            }
            return 0;
        }
        if ("notify_service".equals(userId)) {
            LogUtil.logLogic("非会话消息未读数notify_service：" + conversation.getUnreadMessageCount());
            // Only this service ID is checked for the CHECK_VIDEO_CALL_PUSH payload.
            parseSex(conversation);
            return 0;
        }
        if ("video_effect".equals(userId)) {
            LogUtil.logLogic("非会话消息未读数video_effect：" + conversation.getUnreadMessageCount());
            return 0;
        }
        if ("nights_service".equals(userId)) {
            LogUtil.logLogic("非会话消息未读数nights_service：" + conversation.getUnreadMessageCount());
            IMConversation mIMConversation = new IMConversation();
            mIMConversation.setConversation(conversation);
            SystemConversationManager.parse(mIMConversation);
            return 2;
        }

        if (TextUtils.equals("system_secretary", userId)) {
            LogUtil.logLogic("当前会话消息的测试打印id" + " 解析小秘书消息");
            IMConversation mIMConversation = new IMConversation();
            mIMConversation.setConversation(conversation);
            SecretaryPageData.getInstance().parse(mIMConversation);
            return 3;
        }

        // Any other ID counts as a conversation only for type 1; all others return 0 with no
        // effect beyond parseCustom.
        if (1 == conversation.getConversationType()) {
            return 1;
        }
        return 0;
    }

    private static void parseSystemConversation() {

    }


    /**
     * Reads the last message of a notify_service conversation. If its payload carries
     * CHECK_VIDEO_CALL_PUSH and is recent, it posts an EventSex. It returns quietly on a missing
     * message, element list or payload.
     */
    private static void parseSex(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        Message lastMessage = conversation.getLastMessage();
        if (lastMessage == null) {
            return;
        }
        List<MessageBaseElement> messageBaseElementList = lastMessage.getMessageBaseElements();
        if (messageBaseElementList == null) {
            return;
        }
        if (messageBaseElementList.size() <= 0) {
            return;
        }
        String message = "";
        for (MessageBaseElement mMessageBaseElement : messageBaseElementList) {
            if (mMessageBaseElement == null) {
                continue;
            }
            if (!(mMessageBaseElement instanceof com.tencent.imsdk.message.CustomElement)) {
                continue;
            }
            com.tencent.imsdk.message.CustomElement mTextElement = (com.tencent.imsdk.message.CustomElement) mMessageBaseElement;
            byte[] data = mTextElement.getData();
            if (data == null) {
                continue;
            }
            if (data.length == 0) {
                continue;
            }
            // Decodes with the platform default charset. Only the first non-empty custom element
            // is used; later ones are ignored.
            message = new String(data);
            break;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (message.contains("CHECK_VIDEO_CALL_PUSH")) {
            LogUtil.logLogic("获取设置的消息信息,id：" + conversation.getConversationKey().getConversationID());
            LogUtil.logLogic("获取设置的消息信息,name：" + conversation.getC2cNickname());
            LogUtil.logLogic("获取设置的消息信息,content：" + message);
            LogUtil.logLogic("获取设置的消息信息,content：" + conversation.toString());
            try {
                JSONObject mJSONObject = new JSONObject(message);
                // optLong and optBoolean return 0 and false for missing keys. A payload without a
                // timestamp therefore looks very old and is dropped below.
                long tagUserId = mJSONObject.optLong("tagUserId");
                boolean checkResult = mJSONObject.optBoolean("checkResult");
                long timestamp = mJSONObject.optLong("timestamp");
                // Payloads more than 5 whole seconds old are ignored. The division truncates: a
                // 5900 ms gap gives 5 and passes, while 6100 ms gives 6 and is dropped. A
                // timestamp in the future gives a negative gap and passes.
                if (((System.currentTimeMillis() - timestamp) / 1000L) > 5) {
                    LogUtil.logLogic("获取设置的消息信息,时间差：" + ((System.currentTimeMillis() - timestamp) / 1000L));
                    return;
                }
                LogUtil.logLogic("获取设置的消息信息,发送涉黄消息：");
                EventSex mEventSex = new EventSex();
                // The event's open flag is the inverse of checkResult, so a false result posts
                // open = true.
                mEventSex.setOpen(!checkResult);
                mEventSex.setFromUserId(tagUserId);
                EventBus.getDefault().post(mEventSex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Uses the same extraction as parseSex, applied to every conversation passed to
     * isConversation. A payload containing both chatGift and videoGift triggers the receive-gift
     * animation event, but only while this side has not marked the last message read.
     */
    private static void parseCustom(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        Message lastMessage = conversation.getLastMessage();
        if (lastMessage == null) {
            return;
        }
        List<MessageBaseElement> messageBaseElementList = lastMessage.getMessageBaseElements();
        if (messageBaseElementList == null) {
            return;
        }
        if (messageBaseElementList.size() <= 0) {
            return;
        }
        String message = "";
        for (MessageBaseElement mMessageBaseElement : messageBaseElementList) {
            if (mMessageBaseElement == null) {
                continue;
            }
            if (!(mMessageBaseElement instanceof com.tencent.imsdk.message.CustomElement)) {
                continue;
            }
            com.tencent.imsdk.message.CustomElement mTextElement = (com.tencent.imsdk.message.CustomElement) mMessageBaseElement;
            byte[] data = mTextElement.getData();
            if (data == null) {
                continue;
            }
            if (data.length == 0) {
                continue;
            }
            message = new String(data);
            break;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (message.contains("chatGift") && message.contains("videoGift")) {
            LogUtil.logLogic("自定义的消息内容啊,礼物消息：" + lastMessage.isSelfRead() + "_" + lastMessage.isPeerRead());
            if (!lastMessage.isSelfRead()) {
                ConversationGift.sendReceiveGiftAnimationEvent(message, conversation.getC2cUserID());
                LogUtil.logLogic("自定义的消息内容啊：" + lastMessage.isSelfRead() + "_" + lastMessage.isPeerRead());
                LogUtil.logLogic("自定义的消息内容啊：" + message);
            }
        }
    }


    /**
     * Posts a new EventConversationUpdate with position 0 on the default EventBus.
     */
    public static void sendUpdateEvent() {
        EventConversationUpdate eventConversationUpdate = new EventConversationUpdate();
        eventConversationUpdate.setPosition(0);
        EventBus.getDefault().post(eventConversationUpdate);
    }


}
