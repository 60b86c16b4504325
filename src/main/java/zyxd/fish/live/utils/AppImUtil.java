/*
 * Turns instant-messaging messages into short preview strings and text colors for a conversation
 * list. getLastMsgContent first extracts raw text by element type. It then tries JSON shapes and
 * keyword matches in a fixed order and returns the first matching label, falling back to the raw
 * text. It resets the preview color to gray, and for some message kinds it calls
 * updateUnReadTxtColor, which turns the text red when the message was received and is unread.
 * getCallModel parses custom payloads for the activity case, and getLastMsgTime formats the send
 * time.
 */
package zyxd.fish.live.utils;

import android.graphics.Color;
import android.widget.TextView;

import com.callenia.baselibrary.bean.Signalling;
import com.callenia.baselibrary.bean.signallingBean;
import com.callenia.baselibrary.utils.DateTimeUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.live.imlib.base.CallModelTwo;

public class AppImUtil {
    /**
     * Returns null when the element is null, has no payload, lacks either "action" or
     * "businessID", or fails to parse. The key check is a plain substring test run before Gson.
     */
    public static CallModelTwo getCallModel(V2TIMCustomElem v2Elem) {
        if (v2Elem == null) {
            return null;
        }
        byte[] datamessage = v2Elem.getData();
        CallModelTwo callModel = null;
        if (datamessage != null && datamessage.length > 0) {
            try {
                String str = new String(datamessage);
                if (str.contains("action") && str.contains("businessID")) {
                    callModel = new Gson().fromJson(str, CallModelTwo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return callModel;
    }
    //判断是否有匹配的更新未读消息的颜色值 更新未读消息颜色

    public static void updateUnReadTxtColor(V2TIMMessage lastMsg, TextView tv_content_msg) {
        // Only ever sets red and never restores gray, so callers reset the color first, as
        // getLastMsgContent does.
        if (lastMsg != null && tv_content_msg != null) {
            //未读为红色
            if (!lastMsg.isSelf() && !lastMsg.isRead()) {
                tv_content_msg.setTextColor(Color.parseColor("#ff0000"));
            }
        }
    }


    //获取收到的消息的显示
    public static String getLastMsgContent(V2TIMMessage lastMsg, TextView tv_content_msg) {
        // tv_content_msg must be non-null whenever lastMsg is, because its color is set here
        // without a check.
        StringBuilder sb = new StringBuilder();
        if (lastMsg != null) {
            tv_content_msg.setTextColor(Color.parseColor("#999999"));//默认灰色
            // Messages from this user id skip extraction. sb stays empty, no check below matches,
            // and an empty string is returned.
            if (!"nights_service".equals(lastMsg.getUserID())) {
                // 1文本 2自定义 3图片 4语音 5视频
                switch (lastMsg.getElemType()) {
                    case 1:
                        sb.append(lastMsg.getTextElem().getText());
                        break;
                    case 2:
                        V2TIMCustomElem v2Elem = lastMsg.getCustomElem();
                        sb.append(new String(v2Elem.getData()));
                        break;
                    case 3:
                        sb.append("[图片]");
                        break;
                    case 4:
                        sb.append("[语音]");
                        updateUnReadTxtColor(lastMsg, tv_content_msg);
                        break;
                    case 5:
                        sb.append("[视频]");
                        break;
                    default:
                        // Unknown element types produce the numeric type as the preview text, for
                        // example "6".
                        sb.append(lastMsg.getElemType());
                        LogUtil.d("strangtest", sb.toString());
                        break;
                }
            }
            LogUtil.d("strangtest2---正常消息：", sb.toString());
            // First shape: a JSON object with a nested "data" object, whose "msgObjc" value is
            // returned. If parsing fails or either key is missing, control falls through to the
            // keyword checks.
            if (sb.toString().indexOf("{") != -1 && sb.toString().indexOf("}") != -1 &&
                    sb.toString().indexOf("data") != -1 && sb.toString().indexOf("msgObjc") != -1) {
                try {
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    Object data = jsonObject.opt("data");
                    if (data != null) {
                        jsonObject = new JSONObject(data.toString());
                        Object rebean = jsonObject.opt("msgObjc");
                        LogUtil.d("ChatFragment", "systemMsgCount系统消息= " + rebean);
                        if (rebean != null) {
                            return rebean.toString();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (sb.toString().indexOf("{") != -1 && sb.toString().indexOf("}") != -1 &&
                    sb.toString().indexOf("actionType") != -1 && sb.toString().indexOf("call_type") != -1 &&
                    sb.toString().indexOf("videoGift") == -1) {
                // Second shape: a call signalling payload whose "data" string is parsed a second
                // time. call_type 1 or 3 gives the voice call label, and any other type gives the
                // video call label. Payloads that mention videoGift are excluded from this branch.
                try {
                    signallingBean bean = new Gson().fromJson(sb.toString(), signallingBean.class);
                    Signalling data = new Gson().fromJson(bean.getData(), Signalling.class);
                    LogUtil.d("strangtest3---视频或语音消息：", data.toString());
                    if (data.getCall_type() == 1 || data.getCall_type() == 3) {
                        return "[语音通话]";
                    } else
                        return "[视频通话]";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (sb.toString().indexOf("{") != -1 && sb.toString().indexOf("}") != -1 &&
                    sb.toString().indexOf("chatGift") != -1 && sb.toString().indexOf("businessID") != -1) {
                return "[礼物消息]";
            }
            // Keyword chain, where the first match wins. Example:
            // {"businessID":"chatguard","action":21} matches none of the JSON shapes above and
            // fails the chatcontact and action 12 tests, so it returns the extend-guard invitation
            // label.
            if (sb.toString().contains("chatcontact") && sb.toString().
                    contains("\"action\":9")) {
                return ("[邀请填写联系方式]");
            } else if (sb.toString().contains("chatcontact") && sb.toString().
                    contains("\"action\":10")) {
                return ("[交换联系方式]");
            } else if (sb.toString().contains("chatcontact") && sb.toString().
                    contains("\"action\":11")) {
                return ("[查看联系方式]");
            } else if (sb.toString().contains("24小时未处理消息#&")) {
                return ("[联系方式请求过期]");
            } else if (sb.toString().contains("系统风险提示#&")) {
                return ("[系统风险提示]");
            } else if (sb.toString().contains("剩余聊天次数")) {
                return ("[提示消息]");
            } else if (sb.toString().contains("\"action\":12")) {
                // getCallModel tolerates a null custom element, as with a text message. If no call
                // model results, this branch returns nothing and the raw text is returned at the
                // end.
                CallModelTwo callModel = getCallModel(lastMsg.getCustomElem());
                LogUtil.d("action12--活动列表内容--v2Elem=${v2Elem}");
                updateUnReadTxtColor(lastMsg, tv_content_msg);
                if (callModel != null) {
                    return callModel.getSubTitle();
                }
            } else if (sb.toString().contains("chatguard") &&
                    sb.toString().contains("\"action\":20")) {
                return ("[收到邀请守护]");
            } else if (sb.toString().contains("chatguard") &&
                    sb.toString().contains("\"action\":21")) {
                return ("[收到邀请延长守护]");
            } else if (sb.toString().contains("chatguard") &&
                    sb.toString().contains("\"action\":22")) {
                return ("[守护成功]");
            } else if (sb.toString().contains("chatguard") &&
                    sb.toString().contains("\"action\":23")) {
                return ("[延长守护成功]");
            } else if (sb.toString().contains("chatguard") &&
                    sb.toString().contains("\"action\":24")) {
                return ("[拒绝守护邀请]");
            } else if (sb.toString().contains("恭喜你们亲密度已达")) {
                updateUnReadTxtColor(lastMsg, tv_content_msg);
                return ("[恭喜解锁]");
            }
            LogUtil.d("ChatFragment", "lastMsgContent = $sb");
            return sb.toString();
        }
        return "";
    }

    //消息发送时间显示
    public static String getLastMsgTime(V2TIMMessage lastMsg) {
        if (lastMsg != null) {
            // The timestamp is in seconds, and multiplying by 1000L gives the milliseconds that
            // Date expects.
            return DateTimeUtil.getTimeFormatText(new Date(lastMsg.getTimestamp() * 1000L));
        }
        return "";
    }
}
