/*
 * Sends a custom message built from the string's bytes in the platform default charset through the
 * Tencent IM SDK, addressed to one user with no group ID. The same message is pushed to
 * IMNChatMsgDataSource right after the send is queued, and again from the success or error
 * callback, so the list can show the message first and then its final state.
 */
package zyxd.fish.imnewlib.chatpage.send;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.ToastUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import zyxd.fish.imnewlib.chatpage.IMNChatMsgDataSource;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMNSendMsgCustom {
    private static final String TAG = "发送自定义消息_";

    public static void sendCustom(Activity activity, String msg, String toUserId) {
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(activity, "发送内容不能为空");
            return;
        }
        V2TIMMessage value = V2TIMManager.getMessageManager().createCustomMessage(msg.getBytes());
        V2TIMManager.getMessageManager().sendMessage(value, toUserId, null, 2, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                IMNLog.e(TAG + "成功：" + v2TIMMessage.getStatus() + "_ID:" + v2TIMMessage.getMsgID());
                callback(v2TIMMessage);
            }

            @Override
            public void onError(int i, String s) {
                IMNLog.e(TAG + " 失败：" + i + "_" + s);
                callback(value);
                // Error code 6014 also triggers a new login through IMNRequestAgent.
                if (i == 6014) {
                    IMNRequestAgent.reLogin();
                }
            }

            @Override
            public void onProgress(int i) {

            }
        });
        IMNLog.e(TAG + " 开始：" + value.getStatus() + "_ID:" + value.getMsgID());
        // Runs before either SDK callback, so the list shows the outgoing message at once.
        callback(value);
    }

    private static void callback(V2TIMMessage v2TIMMessage) {
        IMNChatMsgDataSource.updateSendNewMsg(v2TIMMessage);
    }

}
