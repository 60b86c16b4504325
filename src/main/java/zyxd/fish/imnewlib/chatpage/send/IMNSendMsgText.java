/*
 * Sends a text message to one user. The text first goes through IMNSendMsgAgent, and the reply
 * code decides whether to send, with or without LiveAct custom data. startSend then creates the
 * SDK text message, adds the row to the list at once and refreshes it again on success or error,
 * with a re-login on the marked error code.
 */
package zyxd.fish.imnewlib.chatpage.send;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.LiveAct;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ToastUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import zyxd.fish.imnewlib.bean.MsgCustomInfoBean;
import zyxd.fish.imnewlib.chatpage.IMNChatMsgDataSource;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * 发送文字信息
 */
public class IMNSendMsgText {
    private static final String TAG = "发送文字信息_";

    public static void sendText(Activity activity, String text, String userID) {
        // Empty text stops here with a toast and no server call.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(activity, "发送内容不能为空");
            return;
        }
        // Kind 1 identifies a text send to the agent.
        IMNSendMsgAgent.sendMessage(activity, userID, text, 1, new ICallback() {
            @Override
            public void callback(Object data, String message, int code, int type) {
                IMNLog.e(TAG + code + "_" + message + "_data:" + data);
                // Codes 0 and 8 both send, differing only in whether the reply's LiveAct is
                // attached; every other code drops the text silently.
                switch (code) {
                    case 0: // 带自定义数据发送
                        startSend(text, userID, (LiveAct) data);
                        break;
                    case 8: // 不带自定义数据发送
                        startSend(text, userID, null);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Public, so callers can send directly without the server check; a null liveAct simply sends
     * no cloud custom data.
     */
    public static void startSend(String text, String userID, LiveAct liveAct) {
        V2TIMMessage sendMessage = V2TIMManager.getMessageManager().createTextMessage(text);

        //添加自定义消息
        if (liveAct != null) {
            // The LiveAct start time is stored as intimacy and serialized with Gson into cloud
            // custom data.
            MsgCustomInfoBean msgCustomInfoBean = new MsgCustomInfoBean();
            msgCustomInfoBean.setIntimacy(liveAct.getStartTime());
            Gson gson = new Gson();
            String jsonCustomStr = gson.toJson(msgCustomInfoBean);
            LogUtil.logLogic("自定义的消息体内容：" + jsonCustomStr);
            sendMessage.setCloudCustomData(jsonCustomStr);
        }

        LogUtil.e("发送的消息的状态 准备：" + sendMessage.getStatus() + "_ID:" + sendMessage.getMsgID());
        String receiver = userID;
        String groupID = null;
        // A null group ID sends one-to-one to receiver at normal priority, with no online-only
        // flag and no offline push info.
        V2TIMManager.getMessageManager().sendMessage(sendMessage, receiver, groupID, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false,
                null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        IMNLog.e(TAG + "成功：" + v2TIMMessage.getStatus() + "_ID:" + v2TIMMessage.getMsgID());
                        callback(v2TIMMessage);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        IMNLog.e(TAG + " 失败：" + code + "_" + desc);
                        // On error no message object is returned, so the list is refreshed with
                        // the one created above.
                        callback(sendMessage);
                        if (code == 6014) {  //6014：登录失效
                            IMNRequestAgent.reLogin();
                        }
                    }

                    @Override
                    public void onProgress(int i) {

                    }
                });

        IMNLog.e(TAG + " 开始：" + sendMessage.getStatus() + "_ID:" + sendMessage.getMsgID());
        // Refreshes right after the send is queued, so the row appears before the SDK answers;
        // success or error refreshes it again.
        callback(sendMessage);
    }

    //回调，刷新界面
    private static void callback(V2TIMMessage v2TIMMessage) {
        IMNChatMsgDataSource.updateSendNewMsg(v2TIMMessage);
    }
}
