/*
 * Turns the text of a call-signaling message into a CallInfoBean, or returns null when the text is
 * empty, cannot be parsed or is not a usable call. parseCallState picks the format with a plain
 * substring check for "cmd" anywhere in the text: texts that contain it go to parseByNewVer and
 * the rest go to parseByOldVer. The old format gives either a hangup bean carrying call_end as
 * talk time or a videoCall bean whose receiver comes from the room id. The new format copies its
 * top-level fields and a nested data object into the bean without checks.
 */
package zyxd.fish.live.imlib.call;

import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话数据解析
 */
public class CallAgentManager {
    /**
     * Returns null for null or empty text; the extra argument is never read, so it has no effect
     * on the result.
     */
    public static CallInfoBean parseCallState(String text, String extra) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // This is a raw substring match, so an old-format text that merely contains "cmd"
        // somewhere, for example inside a value, is also sent to the new parser.
        boolean b1 = text.contains("cmd");
        if (b1) {
            //新版本解析
            return parseByNewVer(text);
        } else {
            //老版本解析
            return parseByOldVer(text);
        }
    }

    /**
     * 老版本解析
     */
    private static CallInfoBean parseByOldVer(String text) {
        try {
            LogUtil.logLogic("RECEIVER_MSG_parseByOldVer:" + text);
            JSONObject jsonObject = new JSONObject(text);
            String businessID = jsonObject.optString("businessID");
            LogUtil.e("IM初始化流程 businessID:" + businessID);
            // Only a businessID of exactly "av_call" is accepted; a missing key gives optString's
            // empty string and is rejected here.
            if (!TextUtils.equals(businessID, "av_call")) {
                LogUtil.e("IM初始化流程 businessID:1");
                return null;
            }
            //通话是否结束
            int call_end = jsonObject.optInt("call_end");
            // optInt gives 0 when call_end is missing or not numeric, so any positive value marks
            // a finished call and overrides every other field; e.g. call_end 42 yields cmd
            // "hangup", talkTime 42 and no receiver.
            if (call_end > 0) {
                //挂断状态
                CallInfoBean callInfoBean = new CallInfoBean();
                callInfoBean.setCmd("hangup");
                callInfoBean.setTalkTime(call_end);
                return callInfoBean;
            }
            // A text containing "action" anywhere is kept only when its action field equals 1;
            // texts without that substring skip this check.
            if (text.contains("action")) {
                boolean b = jsonObject.optInt("action") != 1;
                if (b) {
                    LogUtil.e("IM初始化流程 businessID:2");
                    return null;
                }
            }
            int callType = jsonObject.optInt("call_type");
            String str_room_id = jsonObject.optString("str_room_id");
            if (TextUtils.isEmpty(str_room_id)) {
                LogUtil.e("IM初始化流程 businessID:3");
                return null;
            }
            // The room id must split into exactly two parts on underscores, and the second part
            // becomes the receiver; e.g. "abc_1234" gives receiver "1234", while "1234" or "a_b_c"
            // return null.
            String[] split = str_room_id.split("_");
            if (split.length != 2) {
                LogUtil.e("IM初始化流程 businessID:4");
                return null;
            }
            String myRoomId = split[1];
            LogUtil.e("IM初始化流程 businessID:5:" + myRoomId);
            CallInfoBean callInfoBean = new CallInfoBean();
            callInfoBean.setCallType(callType);
            callInfoBean.setReceiverId(myRoomId);
            callInfoBean.setCmd("videoCall");
            return callInfoBean;
        } catch (JSONException e) {
            // Malformed JSON is only printed and then falls through to the null return below.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 新版本解析
     */
    private static CallInfoBean parseByNewVer(String text) {
        try {
            LogUtil.logLogic("RECEIVER_MSG_parseByNewVer:" + text);
            JSONObject jsonObject = new JSONObject(text);
            String businessID = jsonObject.optString("businessID");
            int call_type = jsonObject.optInt("call_type");
            long call_end = jsonObject.optLong("call_end");
            //业务参数
            String data = jsonObject.optString("data");
            // data holds a JSON object encoded as a string; if it is absent, optString yields an
            // empty string, this constructor throws, and the whole message returns null.
            JSONObject msgData = new JSONObject(data);
            String cmd = msgData.optString("cmd");
            long startCallTime = msgData.optLong("startCallTime");
            LogUtil.logLogic("onReceiveNewInvitation，inviteID:拨打电话时间：" + startCallTime);
            CallInfoBean callInfoBean = new CallInfoBean();
            JSONArray userIds = msgData.optJSONArray("userIDs");
            // The receiver is set only when userIDs has exactly one entry; with zero or several
            // entries it stays null.
            if (userIds != null && userIds.length() == 1) {
                Object rcId = userIds.get(0);
                if (rcId != null) {
                    callInfoBean.setReceiverId(rcId.toString());
                }
            }
            // Missing businessID, call_type or call_end become an empty string or 0 here, and cmd
            // may be empty.
            callInfoBean.setTalkTime(call_end);
            callInfoBean.setBusinessID(businessID);
            callInfoBean.setCallType(call_type);
            callInfoBean.setCmd(cmd);
            callInfoBean.setStartCallTime(startCallTime);
            return callInfoBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
