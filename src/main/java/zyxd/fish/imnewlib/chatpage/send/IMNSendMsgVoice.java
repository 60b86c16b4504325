/*
 * Sends a recorded voice file to one user. The send is first cleared with IMNSendMsgAgent using
 * kind 3 and empty text, and only code 0 continues. The file's duration is then read
 * asynchronously and normalized to whole seconds. A sound message is created only when that
 * duration is at least one second. The list gets an immediate refresh, then another on the SDK's
 * result, and the recorder is released only on success.
 */
package zyxd.fish.imnewlib.chatpage.send;

import android.app.Activity;

import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.RecordVoiceMedia;
import com.callenia.baselibrary.utils.ToastUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import zyxd.fish.imnewlib.chatpage.IMNChatMsgDataSource;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * 发送语音消息
 */
public class IMNSendMsgVoice {
    private static final String TAG = "语音消息_";

    public static void sendVoice(Activity activity, String voicePath, String toAccount) {
        // No text accompanies a voice send, so an empty string goes to the agent with kind 3.
        IMNSendMsgAgent.sendMessage(activity, toAccount, "", 3, new ICallback() {
            @Override
            public void callback(Object data, String message, int code, int type) {
                IMNLog.e(TAG + code + "_" + message);
                // Every reply code is shown in a test toast before it is checked.
                AppUtils.showTestToast("发送code:" + code);
                switch (code) {
                    // Only code 0 proceeds to read the duration and send; other codes stop after
                    // the toast and log.
                    case 0:
                        sendMessage(activity, voicePath, toAccount);
                        break;

                    default:
                        break;
                }

            }
        });
    }

    private static void sendMessage(Activity activity, String voicePath, String toAccount) {
        //获取录音文件时长
        AppUtils.getVoiceDuration(voicePath, new CallbackInt() {
            @Override
            public void onBack(int duration) {
                // Values above 60 are taken as milliseconds and divided down, so 4500 becomes 4; a
                // value of 60 or less is kept as seconds, so 45 stays 45.
                if (duration > 60) {
                    duration = duration / 1000;
                }
                // A short recording such as 900 ms becomes 0 after the division and ends in the
                // too-short toast without sending.
                if (duration >= 1) {
                    //语音的时长默认是int类型的，但是获取到的语音时长是1000 为单位的
                    V2TIMMessage sendMessage = V2TIMManager.getMessageManager().createSoundMessage(voicePath, duration);
                    IMNLog.e(TAG + "准备：" + sendMessage.getStatus() + "_ID:" + sendMessage.getMsgID());
                    String receiver = toAccount;
                    String groupID = null;
                    V2TIMManager.getMessageManager().sendMessage(sendMessage, receiver, groupID, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false,
                            null, new V2TIMSendCallback<V2TIMMessage>() {
                                @Override
                                public void onSuccess(V2TIMMessage v2TIMMessage) {
                                    AppUtils.showTestToast("发送code成功");
                                    // The recorder is released only after a confirmed send, not on
                                    // error.
                                    RecordVoiceMedia.recycle();
                                    IMNLog.e(TAG + " 成功：" + v2TIMMessage.getStatus() + "_ID:" + v2TIMMessage.getMsgID());
                                    callback(v2TIMMessage);
                                }

                                @Override
                                public void onError(int code, String desc) {
                                    AppUtils.showTestToast("失败：" + code);
                                    IMNLog.e(TAG + " 失败：" + code + "_" + desc);
                                    // On error the locally created message is used for the
                                    // refresh, since none is returned.
                                    callback(sendMessage);
                                    // Only this error code triggers a re-login; other codes just
                                    // log, refresh and show the test toast.
                                    if (code == 6014) {  //6014：登录失效
                                        IMNRequestAgent.reLogin();
                                    }
                                }

                                @Override
                                public void onProgress(int i) {

                                }
                            });
                    IMNLog.e(TAG + " 准备：" + sendMessage.getStatus() + "_ID:" + sendMessage.getMsgID());
                    // Refreshes before the SDK answers, so the voice row shows at once and is
                    // refreshed again on the outcome.
                    callback(sendMessage);
                } else {
                    ToastUtil.showToast("语音消息太短");
                }
            }
        });
    }

    //回调，刷新界面
    private static void callback(V2TIMMessage v2TIMMessage) {
        IMNChatMsgDataSource.updateSendNewMsg(v2TIMMessage);
    }

}
