/*
 * Infers a custom display type for an IM message from its text content, returning the caller's
 * default when nothing matches. parseContent first tries to read the content as call info (5
 * without a call duration, 6 with one). Failing that, it looks for any map key appearing as a
 * substring of the content. Last, it parses the content as JSON and builds a businessID_action
 * key, first with the isSelf suffix and then without. Keyword and JSON matches also write the type
 * into the message's local custom data, which IMNChatMsgManager reads back later.
 */
package zyxd.fish.imnewlib.chatpage.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.HashMap;
import java.util.Map;

import zyxd.fish.imnewlib.bean.IMNCallBean;
import zyxd.fish.imnewlib.bean.IMNMsgLocalBean;
import zyxd.fish.imnewlib.bean.IMNTipsBean;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;

/**
 * 根据消息内容解析自定义消息类型
 */
public class IMNChatMsgCustomParser {

    // map="key=businessID_action,value=msgType"，也用作内容关键字匹配
    private static Map<String, Integer> msgTypeMap = new HashMap<>();

    static {
        // 礼物
        msgTypeMap.put("chatGift_8", 7);
        // 联系方式相关，按是否是自己的消息区分
        msgTypeMap.put("chatcontact_9_true", 20);
        // Keys are looked up as businessID + "_" + action + "_" + isSelf. For example, businessID
        // chatcontact with action 10 sent by the current user finds "chatcontact_10_true" and
        // gives 21; the same from the other side gives 24.
        msgTypeMap.put("chatcontact_10_true", 21);
        msgTypeMap.put("chatcontact_11_true", 22);
        msgTypeMap.put("chatcontact_9_false", 23);
        msgTypeMap.put("chatcontact_10_false", 24);
        msgTypeMap.put("chatcontact_11_false", 25);

        // 加载表白
        msgTypeMap.put("chatConfession_12", 27);

        // 守护
        msgTypeMap.put("chatguard_20", 28);
        msgTypeMap.put("chatguard_21", 29);
        msgTypeMap.put("chatguard_22", 30);
        msgTypeMap.put("chatguard_23", 31);
        msgTypeMap.put("chatguard_24", 32);

        // 窗口抖动
        msgTypeMap.put("nudge_user_26", 34);
        msgTypeMap.put("nudge_user_27", 35);

        // 发送失败提示
        msgTypeMap.put("toSendTxtFail_28", 37);

        // 发送联系方式
        msgTypeMap.put("chatSendPhone_29", 39);
        // chatSendPhone_30 and both chatRiskTip keys map to 38, so different business messages can
        // share one display type.
        msgTypeMap.put("chatSendPhone_30", 38);

        // 拉黑/举报
        msgTypeMap.put("chatShieldTip_31", 42);

        // 首次消费
        msgTypeMap.put("chatFirstPay_32", 16);
        msgTypeMap.put("chatFirstPay_33", 33);

        // 风险提示
        msgTypeMap.put("chatRiskTip_35", 38);
        msgTypeMap.put("chatRiskTip_34", 38);

        // 按内容关键字匹配的消息
        msgTypeMap.put("交换联系方式服务协议", 26);

        // Every key, not only these two, is also checked as a substring of the raw content before
        // JSON parsing. Any content whose text contains, say, "chatGift_8" matches there. HashMap
        // iteration order is unspecified, so content containing two keys may resolve to either.
        msgTypeMap.put("系统风险提示#&", 40);
    }


    /**
     * defaultType comes back unchanged for empty content or when no rule matches.
     * IMNChatMsgManager passes the locally stored type as the default and treats a result of 0 as
     * no match.
     */
    public static int parseContent(V2TIMMessage data, int defaultType) {
        String content = IMNMsgParser.getContent(data);
        IMNLog.e("消息加载，内容" + content);
        if (TextUtils.isEmpty(content)) {
            IMNLog.e("消息加载，内容解析 content=null [return]：");
            return defaultType;
        }

        // A result different from the default means the content parsed as call info, so keyword
        // and JSON matching are skipped.
        int action = callAction(content, defaultType);
        if (action != defaultType) {
            IMNLog.e("消息加载，解析通话事件：" + action);
            return action;
        }

        // 解析content中的文字判断action内容
        return parserAction(data, content, defaultType);
    }


    // 通话消息：有通话时长为6，否则为5
    private static int callAction(String content, int defaultType) {
        // A calledTime of -1 marks a call without a recorded duration, giving 5. Any other value,
        // including 0, gives 6.
        IMNCallBean bean = IMNMsgParser.callInfo(content);
        if (bean == null) {
            return defaultType;
        }
        if (bean.getCalledTime() != -1) {
            return 6;
        }
        return 5;
    }

    // 解析content中的文字判断action内容
    private static int parserAction(V2TIMMessage data, String content, int defaultType) {
        if (TextUtils.isEmpty(content)) {
            return defaultType;
        }
        // On a hit, the substring pass has already written the local type before returning.
        int specialIntType = parseBySpecialData(data, content, defaultType);
        IMNLog.e("消息加载，根据关键字匹配消息类型：" + specialIntType + "_" + defaultType);
        IMNLog.e("消息加载，根据关键字匹配消息类型：" + content);
        if (specialIntType != defaultType) {
            return specialIntType;
        }
        String key;
        int action = defaultType;
        String businessID = "";
        // 解析消息数据
        IMNTipsBean chatTips = null;
        // Content that is not valid JSON makes Gson throw. The trace is printed and chatTips stays
        // null, so the default is returned.
        try {
            Gson gson = new Gson();
            chatTips = gson.fromJson(content, IMNTipsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (chatTips == null) {
            return defaultType;
        }
        //根据content解析消息类型
        action = chatTips.getAction();
        businessID = chatTips.getBusinessID();
        // 是否是自己的消息，可能是true/false
        if (!TextUtils.isEmpty(businessID) && action != 0) {
            key = businessID + "_" + action + "_" + data.isSelf();
            if (!msgTypeMap.containsKey(key)) {
                // 不包含第三个true/false的逻辑
                key = businessID + "_" + action;
                if (!msgTypeMap.containsKey(key)) {
                    return defaultType;
                }
            }
            Object value = msgTypeMap.get(key);
            if (value == null) {
                return defaultType;
            }
            int msgType = (int) value;
            // Tip text is read from tip, falling back to tips when tip is empty.
            String tips = chatTips.getTip();
            if (TextUtils.isEmpty(tips)) {
                tips = chatTips.getTips();
            }
            IMNLog.e("消息加载，加载提示消息内容:" + tips);
            IMNLog.e("消息加载，加载提示消息内容:" + content);
            // For the shield tip, a shortTips such as "[X]" has its brackets removed and is
            // prefixed as "X：tip". A shortTips lacking either bracket is ignored.
            if ("chatShieldTip_31".equals(key)) {
                String shortTips = chatTips.getShortTips();
                if (!TextUtils.isEmpty(shortTips)
                        && shortTips.contains("[")
                        && shortTips.contains("]")
                ) {
                    tips = shortTips.replace("[", "").replace("]", "") + "：" + tips;
                }
            }
            // The JSON path stores the tip text as extra, while the keyword path stores the whole
            // content.
            setLocalMsgType(data, msgType, tips);
            return msgType;
        }
        return defaultType;
    }


    // 匹配特殊数据
    private static int parseBySpecialData(V2TIMMessage data, String content, int msgType) {
        // result changes only on a key hit; the first hit in HashMap order wins and ends the loop.
        int result = msgType;
        for (String key : msgTypeMap.keySet()) {
            if (!content.contains(key)) {
                continue;
            }
            Object value = msgTypeMap.get(key);
            IMNLog.e("消息加载，通过关键字符解析消息类型：" + key);
            if (value == null) {
                continue;
            }
            msgType = (int) value;
            result = msgType;
            IMNLog.e("消息加载，通过关键字符解析消息类型,msgType：" + msgType);
            // 如果是特殊类型消息，设置本地msgType
            setLocalMsgType(data, msgType, content);
            break;
        }
        return result;
    }


    private static void setLocalMsgType(V2TIMMessage data, int msgType, String content) {
        // 只处理没有旧的类型的情况
        if (!TextUtils.isEmpty(data.getCloudCustomData())) {
            return;
        }
        IMNMsgLocalBean localBean = new IMNMsgLocalBean();
        localBean.setMsgType(msgType);
        localBean.setExtra(content);
        // The saved JSON holds msgType and extra. IMNChatMsgManager.parserLocalMsg returns that
        // msgType directly when it is not 0, 1 or 2, skipping content parsing on later calls.
        data.setLocalCustomData(new Gson().toJson(localBean));
    }


}
