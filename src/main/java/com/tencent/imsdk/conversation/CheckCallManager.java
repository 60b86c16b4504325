/*
 * Checks an incoming message and, if its first element is a custom element sent less than 30
 * seconds ago, acts on the payload. Two fixed payload strings switch the shared
 * Constants.isCloseVideo flag. A JSON payload with an invite ID and a nested "videoCall" command
 * is passed to CallbackMsgManager. checkCall does the null and type filtering, and parseCustom
 * does the age check and the parsing.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.callenia.baselibrary.manager.CallbackMsgManager;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCallManager {
    public static void checkCall(Message message) {
        if (message == null) return;
        List<MessageBaseElement> messageBaseElements = message.getMessageBaseElements();

        if (messageBaseElements == null || messageBaseElements.size() == 0) {
            return;
        }

        MessageBaseElement element = messageBaseElements.get(0);
        if (element == null) {
            return;
        }

        if (element instanceof CustomElement) {
            parseCustom(message, (CustomElement) element);
        }
    }

    /**
     * Payload bytes are decoded with the platform default charset. Any payload that is not valid
     * JSON ends in the JSONException catch, so no callback fires. This includes the two fixed
     * strings and an empty inner "data".
     */
    private static void parseCustom(Message message, CustomElement element) {
        byte[] data = element.getData();
        if (data == null) {
            return;
        }

        long timestamp = message.getTimestamp();
        long currentTimeMillis = System.currentTimeMillis();
        // A 10-digit timestamp is read as seconds, so the clock is cut to seconds too. For
        // example, a timestamp 12 s behind now gives diff 12 and goes on, while 30 or more
        // returns. Timestamps of any other length are compared with the millisecond clock
        // unchanged.
        if (String.valueOf(timestamp).length() == 10) {
            currentTimeMillis = currentTimeMillis / 1000;
        }
        long diff = currentTimeMillis - timestamp;
        if (diff >= 30) {
            //对方正在呼叫，只在30秒内才生效
            return;
        }
        String dataStr = new String(data);
        if ("gbsxt".equals(dataStr)) {
            //采用关闭摄像头
            Constants.isCloseVideo = true;
        }
        if ("dksxt".equals(dataStr)) {
            //采用打开摄像头
            Constants.isCloseVideo = false;
        }
        LogUtil.logLogic("当前是否是关闭摄像头：" + Constants.isCloseVideo);
        // data   gbsxt,dksxt
        if (!TextUtils.isEmpty(dataStr)) {
            try {
                JSONObject jsonObject = new JSONObject(dataStr);
                String inviteID = jsonObject.optString("inviteID");
                LogUtil.logLogic("用户邀请的id:" + inviteID);
                if (!TextUtils.isEmpty(inviteID)) {
                    String dataData = jsonObject.optString("data");
                    LogUtil.logLogic("用户邀请的callInfo:" + dataData);
                    if (!TextUtils.isEmpty(dataData)) {
                        JSONObject obj = new JSONObject(dataData);
                        // call_type is 0 when absent, and the callback key joins it to the invite
                        // ID. For example, inviteID "abc" with call_type 1 sends "abc_1".
                        int callType = obj.optInt("call_type");
                        String cmd = obj.optString("cmd");
                        // When cmd is not at the first level, it is looked up one level deeper, in
                        // the JSON string under this object's own "data" key.
                        if (TextUtils.isEmpty(cmd)) {
                            String dataInner = obj.optString("data");
                            JSONObject objDataInner = new JSONObject(dataInner);
                            cmd = objDataInner.optString("cmd");
                        }
                        LogUtil.logLogic("用户邀请的cmd:" + cmd);
                        if ("videoCall".equals(cmd)) {
                            CallbackMsgManager.callback(inviteID + "_" + callType);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
}
