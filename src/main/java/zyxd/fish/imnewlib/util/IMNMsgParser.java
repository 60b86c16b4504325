package zyxd.fish.imnewlib.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import zyxd.fish.imnewlib.bean.IMNCallBean;
import zyxd.fish.imnewlib.bean.IMNMsgLocalBean;
import zyxd.fish.imnewlib.bean.IMNTipsBean;

/**
 * Reads the parts of an IM message the chat library works with: its text or custom payload, the
 * bean kept in its local custom data, tips and call records carried as JSON.
 */
public class IMNMsgParser {

    /**
     * The text of a text message, else the custom payload as a string, else "".
     */
    public static String getContent(V2TIMMessage message) {
        if (message == null) {
            return "";
        }
        V2TIMTextElem textElem = message.getTextElem();
        if (textElem != null && !TextUtils.isEmpty(textElem.getText())) {
            return textElem.getText();
        }
        return customContent(message);
    }

    /**
     * The custom payload as a UTF-8 string, or "" when the message carries none.
     */
    public static String customContent(V2TIMMessage message) {
        if (message == null) {
            return "";
        }
        V2TIMCustomElem elem = message.getCustomElem();
        if (elem == null) {
            return "";
        }
        byte[] data = elem.getData();
        if (data == null || data.length == 0) {
            return "";
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The bean stored as JSON in the message's local custom data, or null when there is none or
     * it does not parse.
     */
    public static IMNMsgLocalBean getMsgLocalBean(V2TIMMessage message) {
        if (message == null) {
            return null;
        }
        String local = message.getLocalCustomData();
        if (TextUtils.isEmpty(local)) {
            return null;
        }
        try {
            return new Gson().fromJson(local, IMNMsgLocalBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The tip JSON carried as the message content (businessID, action, tip texts, guard and love
     * letter fields), or null when the content is empty or not such JSON.
     */
    public static IMNTipsBean getIMNTipsBean(V2TIMMessage message) {
        String content = getContent(message);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new Gson().fromJson(content, IMNTipsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a call signalling record ({"businessID":"av_call", "call_type", "call_end",
     * "action", and in the newer form "data":{"cmd":...}}). Returns null for any other content.
     * The call time is the "call_end" duration in seconds, or -1 when the call did not end with a
     * talk (an invitation, a cancel, a refusal, a timeout or a busy line).
     */
    public static IMNCallBean callInfo(String content) {
        if (TextUtils.isEmpty(content) || !content.contains("av_call")) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(content);
            if (!TextUtils.equals("av_call", object.optString("businessID"))) {
                return null;
            }
            IMNCallBean bean = new IMNCallBean();
            int callType = object.optInt("call_type", object.optInt("callType", 0));
            bean.setCalledType(callType);
            long callEnd = object.optLong("call_end", object.optLong("duration", 0));

            String cmd = "";
            String data = object.optString("data");
            if (!TextUtils.isEmpty(data) && data.startsWith("{")) {
                cmd = new JSONObject(data).optString("cmd");
            }
            int eventType;
            if (callEnd > 0) {
                eventType = IMNCallBean.EVENT_HANG_UP;
            } else if (!TextUtils.isEmpty(cmd)) {
                eventType = eventTypeOfCmd(cmd);
            } else {
                eventType = eventTypeOfAction(object.optInt("action", 1));
            }
            bean.setEventType(eventType);
            bean.setCalledTime(eventType == IMNCallBean.EVENT_HANG_UP ? callEnd : -1);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Old signalling form: 1 invite, 2 cancel by the caller, 3 reject, 4 timeout, 5 hang up,
    // 6 line busy.
    private static int eventTypeOfAction(int action) {
        switch (action) {
            case 2:
                return IMNCallBean.EVENT_CANCEL;
            case 3:
                return IMNCallBean.EVENT_REJECT;
            case 4:
                return IMNCallBean.EVENT_TIMEOUT;
            case 5:
                return IMNCallBean.EVENT_HANG_UP;
            case 6:
                return IMNCallBean.EVENT_LINE_BUSY;
            default:
                return IMNCallBean.EVENT_INVITE;
        }
    }

    private static int eventTypeOfCmd(String cmd) {
        switch (cmd) {
            case "cancel":
                return IMNCallBean.EVENT_CANCEL;
            case "reject":
                return IMNCallBean.EVENT_REJECT;
            case "timeout":
            case "noResp":
                return IMNCallBean.EVENT_TIMEOUT;
            case "hangup":
                return IMNCallBean.EVENT_HANG_UP;
            case "lineBusy":
                return IMNCallBean.EVENT_LINE_BUSY;
            default:
                return IMNCallBean.EVENT_INVITE;
        }
    }
}
