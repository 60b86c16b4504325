/*
 * Sends a picture to a one-to-one chat through the Tencent IM SDK. The picture is compressed
 * first, and the compressed file is Base64-encoded for a server check made through
 * IMNSendMsgAgent. Only when that check returns code 0 is an image message built from the
 * compressed file path and sent. The server's LiveAct reply supplies the message's cloud custom
 * data. The chat list is refreshed through IMNChatMsgDataSource only after the SDK reports
 * success.
 */
package zyxd.fish.imnewlib.chatpage.send;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.LiveAct;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ToastUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.io.File;

import zyxd.fish.imnewlib.bean.MsgCustomInfoBean;
import zyxd.fish.imnewlib.chatpage.IMNChatMsgDataSource;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * 发送图片 消息
 */
public class IMNSendMsgImage {
    private static final String TAG = "图片消息_";

    /**
     * Entry point for a picture send; an empty or null path only shows a failure toast and nothing
     * else runs.
     */
    public static void sendPicture(Activity activity, String picturePath, String userID) {
        if (TextUtils.isEmpty(picturePath)) {
            ToastUtil.showToast("发送图片失败");
            return;
        }
        IMNLog.e(TAG + picturePath);
        compressImage(activity, picturePath, userID);  //图片压缩
    }

    private static void compressImage(Activity activity, String picturePath, String userID) {
        //压缩图片
        ICallback iCallback = new ICallback() {
            @Override
            public void callback(Object data, String message, int code, int type) {
                //回调传递过来的 图片地址
                String sendPicture = picturePath;
                // The compressor may hand back something other than a File, or null; in both cases
                // the uncompressed original path is used for everything that follows.
                if (data != null && data instanceof File) {
                    File file = (File) data;
                    sendPicture = file.getAbsolutePath(); //所以我们这里直接使用file就好
                    IMNLog.e(TAG + "压缩地址：" + sendPicture);
                }
                // The Base64 string goes to the server check, while the file path itself is what
                // the IM image message is built from.
                String photo = AppUtils.imageToBase64(sendPicture);
                IMNLog.e(TAG + "base64：" + photo);
                sendToService(activity, sendPicture, userID, photo);
            }
        };
        IMNRequestAgent.compressImage(activity, picturePath, iCallback);
    }

    //请求服务端
    private static void sendToService(Activity activity, String sendPicture, String userID, String photo) {
        // A null activity drops the send silently, with no toast and no log of the drop.
        if (activity == null) return;
        IMNLog.e(TAG + "base64：" + photo);
        // Kind 2 is passed here; the text and voice senders pass 1 and 3 to the same agent.
        IMNSendMsgAgent.sendMessage(activity, userID, photo, 2, new ICallback() {
            @Override
            public void callback(Object data, String message, int code, int type) {
                IMNLog.e(TAG + code + "_" + message);
                // Only code 0 continues, and its data is cast to LiveAct; any other code ends the
                // send with only the log line above.
                switch (code) {
                    case 0:// 发消息成功
                        startSend(activity, sendPicture, userID, (LiveAct) data);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    //开始发送消息
    private static void startSend(Activity activity, String sendPicture, String userID, LiveAct liveAct) {
        //创建一个图片消息
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(sendPicture);
        //添加自定义消息
        if (liveAct != null) {
            // The intimacy field is filled from the LiveAct start time and serialized with Gson
            // into cloud custom data, which travels with the message.
            MsgCustomInfoBean msgCustomInfoBean = new MsgCustomInfoBean();
            msgCustomInfoBean.setIntimacy(liveAct.getStartTime());
            Gson gson = new Gson();
            String jsonCustomStr = gson.toJson(msgCustomInfoBean);
            LogUtil.logLogic("自定义的消息体内容：" + jsonCustomStr);
            v2TIMMessage.setCloudCustomData(jsonCustomStr);
        }

        //开始发送消息
        String receiver = userID;
        String groupID = null;
        // A null group ID makes this a one-to-one send to receiver; the false and null arguments
        // are the SDK's online-only flag and offline push info.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, receiver, groupID, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false,
                null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        IMNLog.e(TAG + "发送的消息的状态 成功：" + v2TIMMessage.getStatus() + "_ID:" + v2TIMMessage.getMsgID());
                        callback(v2TIMMessage);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        IMNLog.e(TAG + " 失败：" + code + "_" + desc);
                        ToastUtil.showToast("图片发送失败");
                        // Only this error code triggers a re-login; every other failure just logs
                        // and shows the toast.
                        if (code == 6014) {  //6014：登录失效
                            IMNRequestAgent.reLogin();
                        }
                    }

                    @Override
                    public void onProgress(int i) {
                        IMNLog.e(TAG + "进度：" + i);
                    }
                });
        // Reads entry 0 of the image list, so the list must be non-empty here; the height it reads
        // is only used for the log line.
        String url = ((V2TIMImageElem.V2TIMImage) v2TIMMessage.getImageElem().getImageList().get(0)).getHeight() + "_height:";
        IMNLog.e(TAG + " 准备：" + v2TIMMessage.getStatus() + "_ID:" + url);
    }

    //回调，刷新界面
    private static void callback(V2TIMMessage v2TIMMessage) {
        // Unlike the text and voice senders, this is reached only from onSuccess, so an image
        // appears in the list only once the SDK confirms it.
        IMNChatMsgDataSource.updateSendNewMsg(v2TIMMessage);
    }
}
