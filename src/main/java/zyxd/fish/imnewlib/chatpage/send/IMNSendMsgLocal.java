/*
 * Adds messages to a chat that exist only on this device. addLocalCustomMsg wraps a JSON
 * IMNMsgLocalBean in a bare V2TIMMessage and hands it straight to IMNChatMsgDataSource.
 * saveLocalCustomMsg builds a custom message and inserts it into the SDK's local C2C storage. It
 * then refreshes the list once right away and again when the insert finishes, reporting 1 or 0 to
 * the caller.
 */
package zyxd.fish.imnewlib.chatpage.send;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.ToastUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import zyxd.fish.imnewlib.bean.IMNMsgLocalBean;
import zyxd.fish.imnewlib.chatpage.IMNChatMsgDataSource;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * 新系统--插入本地消息
 */
public class IMNSendMsgLocal {
    private static final String TAG = "插入本地消息_";

    /**
     * Nothing here reaches the SDK's storage or the network; the message lives only in the data
     * source's in-memory list.
     */
    protected static void addLocalCustomMsg(Activity activity, String text, int msgType) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(activity, "发送内容不能为空");
            return;
        }

        // The bean carries the type, the text as extra and the current time in milliseconds; it is
        // serialized into local custom data, which is not sent to the other side.
        IMNMsgLocalBean localMsgBean = new IMNMsgLocalBean();
        localMsgBean.setMsgType(msgType);  //设置消息类型
        localMsgBean.setExtra(text);
        localMsgBean.setTimeStamp(System.currentTimeMillis());

        try {
            Gson gson = new Gson();
            String dataJsonStr = gson.toJson(localMsgBean);

            V2TIMMessage v2TIMMessage = new V2TIMMessage();
            v2TIMMessage.setLocalCustomData(dataJsonStr); //设置本地的消息

            //回调，刷新界面
            IMNChatMsgDataSource.addLocalMessage(v2TIMMessage);
        } catch (Exception e) {
            // Serialization or creation failures are only printed; the user gets no toast and the
            // list is not touched.
            e.printStackTrace();
        }
    }

    //插入本地消息
    protected static void saveLocalCustomMsg(Activity activity, String text, String toAccount, int msgType, CallbackInt callbackInt) {
        // Empty text is rejected before anything is built, so callbackInt is never called in that
        // case.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(activity, "发送内容不能为空");
            return;
        }

        // The current user's ID is passed as the sender of the inserted message.
        String myId = AppUtils.getUserIdStr();
        IMNMsgLocalBean localMsgBean = new IMNMsgLocalBean();
        localMsgBean.setMsgType(msgType);  //设置消息类型
        localMsgBean.setExtra(text);
        localMsgBean.setTimeStamp(System.currentTimeMillis());

        try {
            Gson gson = new Gson();
            String dataJsonStr = gson.toJson(localMsgBean);

            //创建自定义消息
            V2TIMMessage sendMessage = V2TIMManager.getMessageManager().createCustomMessage(text.getBytes());
            // The raw text bytes form the custom element, while the JSON bean sits in local custom
            // data for this device's rendering.
            sendMessage.setLocalCustomData(dataJsonStr); //设置本地的消息


            //开始发送消息
            startSendMessage(sendMessage, toAccount, myId, callbackInt);
        } catch (Exception e) {
            // An exception here means callbackInt is never invoked, so callers must not wait on
            // it.
            e.printStackTrace();
        }
    }

    //开始发送消息
    private static void startSendMessage(V2TIMMessage sendMessage, String toAccount, String myId, CallbackInt callbackInt) {
        // Inserts into local storage as if toAccount's conversation held a message from myId;
        // nothing is delivered to the peer.
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(sendMessage, toAccount, myId, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                IMNLog.e(TAG + "成功：" + v2TIMMessage.getStatus() + "_ID:" + v2TIMMessage.getMsgID());
                callback(v2TIMMessage);
                // The callback receives 1 on a successful insert and 0 on error; a null callback
                // is allowed.
                if (callbackInt != null) {
                    callbackInt.onBack(1);
                }
            }

            @Override
            public void onError(int code, String desc) {
                IMNLog.e(TAG + " 失败：" + code + "_" + desc);
                // On error no message comes back, so the locally built one is used for the
                // refresh.
                callback(sendMessage);
                if (callbackInt != null) {
                    callbackInt.onBack(0);
                }
            }

            @Override
            public void onProgress(int i) {

            }
        });

        IMNLog.e(TAG + " 开始：" + sendMessage.getStatus() + "_ID:" + sendMessage.getMsgID());
        // This refresh runs before either SDK callback, so the list is updated twice: once now and
        // once on the outcome.
        callback(sendMessage);
    }

    //回调，刷新界面
    private static void callback(V2TIMMessage v2TIMMessage) {
        IMNChatMsgDataSource.updateSendNewMsg(v2TIMMessage);
    }

}
