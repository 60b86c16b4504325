/*
 * Turns a conversation's last message into its list preview in two steps. rawContent takes the
 * first text, custom or media element as a string, and describe maps that string to a label.
 * describe first tries the structured shapes (a msgObjc inside data, a call signal, a gift). It
 * then runs an ordered chain of substring tests on the raw text, and falls back to the text
 * itself. specialTextColor reuses rawContent and the same two markers that describe uses for
 * activity and intimacy messages.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.Signalling;
import com.callenia.baselibrary.bean.signallingBean;
import com.callenia.baselibrary.utils.LogUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import zyxd.fish.live.imlib.base.CallModelTwo;

/**
 * What the conversation list shows of a conversation's last message: text as it is, media as a
 * bracketed word ("[图片]", "[语音]"), and the app's custom messages (calls, gifts, contact
 * exchange, guard, intimacy) as the short text the chat list uses for them.
 */
public class ConversationUtil {

    /**
     * Prefix for the parse-failure log lines below.
     */
    private static final String TAG = "会话内容：";

    private ConversationUtil() {
    }

    /**
     * Returns "" for a null conversation, no last message, or the system conversation; otherwise
     * it passes the raw content to describe.
     */
    public static String getConversationLastContent(IMConversation conversation) {
        if (conversation == null) {
            return "";
        }
        Message message = conversation.getLastMessage();
        if (message == null) {
            return "";
        }
        // The system conversation's text comes from SystemConversationManager.
        if (SystemConversationManager.SYSTEM_USER_ID.equals(conversation.getC2cUserID())) {
            return "";
        }
        String raw = rawContent(message);
        return describe(raw);
    }

    /**
     * Whether the last message is one that is drawn in the unread colour while unread although
     * its text varies (activity messages and an intimacy level reached).
     */
    public static boolean specialTextColor(IMConversation conversation) {
        if (conversation == null || conversation.getLastMessage() == null) {
            return false;
        }
        String raw = rawContent(conversation.getLastMessage());
        // Plain substring tests: "\"action\":12" matches only JSON written without a space after
        // the colon.
        return raw.contains("\"action\":12") || raw.contains("恭喜你们亲密度已达");
    }

    /** The message's first element as text: the text itself, a custom payload, or a media word. */
    private static String rawContent(Message message) {
        // Only the first non-null element of a known kind decides the result; elements of other
        // kinds are skipped, and if none is found the result is "".
        List<MessageBaseElement> elements = message.getMessageBaseElements();
        if (elements == null) {
            return "";
        }
        for (MessageBaseElement element : elements) {
            if (element == null) {
                continue;
            }
            if (element instanceof TextElement) {
                String text = ((TextElement) element).getTextContent();
                return text == null ? "" : text;
            }
            if (element instanceof CustomElement) {
                byte[] data = ((CustomElement) element).getData();
                // The custom payload bytes are decoded with the platform's default charset.
                return data == null ? "" : new String(data);
            }
            if (element instanceof ImageElement) {
                return "[图片]";
            }
            if (element instanceof SoundElement) {
                return "[语音]";
            }
        }
        return "";
    }

    private static String describe(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // A loose test: the text only needs a "{" and a "}" somewhere to count as JSON here.
        boolean json = content.contains("{") && content.contains("}");
        // data may hold a nested object or a JSON string; either way its text is parsed again. For
        // example, {"data":"{\"msgObjc\":\"hi\"}"} gives "hi". If msgObjc is missing or parsing
        // fails, nothing is returned here and the keyword chain below runs.
        if (json && content.contains("data") && content.contains("msgObjc")) {
            try {
                JSONObject object = new JSONObject(content);
                Object data = object.opt("data");
                if (data != null) {
                    Object msg = new JSONObject(data.toString()).opt("msgObjc");
                    if (msg != null) {
                        return msg.toString();
                    }
                }
            } catch (JSONException e) {
                LogUtil.logLogic(TAG + "msgObjc 解析失败");
            }
        } else if (json && content.contains("actionType") && content.contains("call_type")
                && !content.contains("videoGift")) {
            try {
                signallingBean bean = new Gson().fromJson(content, signallingBean.class);
                Signalling data = new Gson().fromJson(bean.getData(), Signalling.class);
                return data.getCall_type() == 1 || data.getCall_type() == 3 ? "[语音通话]" : "[视频通话]";
            } catch (Exception e) {
                LogUtil.logLogic(TAG + "通话消息解析失败");
            }
        } else if (json && content.contains("chatGift")) {
            return "[礼物消息]";
        }
        // First match wins. For example, {"type":"chatcontact","action":10} skips the action 9
        // test and returns "[交换联系方式]".
        if (content.contains("chatcontact") && content.contains("\"action\":9")) {
            return "[邀请填写联系方式]";
        } else if (content.contains("chatcontact") && content.contains("\"action\":10")) {
            return "[交换联系方式]";
        } else if (content.contains("chatcontact") && content.contains("\"action\":11")) {
            return "[查看联系方式]";
        } else if (content.contains("24小时未处理消息#&")) {
            return "[联系方式请求过期]";
        } else if (content.contains("系统风险提示#&")) {
            return "[系统风险提示]";
        } else if (content.contains("剩余聊天次数")) {
            return "[提示消息]";
        } else if (content.contains("\"action\":12")) {
            // Shows the activity's subtitle when it has one; otherwise, or when parsing fails, it
            // shows the generic label.
            try {
                CallModelTwo model = new Gson().fromJson(content, CallModelTwo.class);
                if (model != null && !TextUtils.isEmpty(model.getSubTitle())) {
                    return model.getSubTitle();
                }
            } catch (Exception e) {
                LogUtil.logLogic(TAG + "活动消息解析失败");
            }
            return "[活动消息]";
        } else if (content.contains("chatguard") && content.contains("\"action\":20")) {
            return "[收到邀请守护]";
        } else if (content.contains("chatguard") && content.contains("\"action\":21")) {
            return "[收到邀请延长守护]";
        } else if (content.contains("chatguard") && content.contains("\"action\":22")) {
            return "[守护成功]";
        } else if (content.contains("chatguard") && content.contains("\"action\":23")) {
            return "[延长守护成功]";
        } else if (content.contains("chatguard") && content.contains("\"action\":24")) {
            return "[拒绝守护邀请]";
        } else if (content.contains("恭喜你们亲密度已达")) {
            return "[恭喜解锁]";
        }
        // Nothing matched, so plain text, or a media word such as "[图片]" from rawContent, is shown
        // unchanged.
        return content;
    }
}
