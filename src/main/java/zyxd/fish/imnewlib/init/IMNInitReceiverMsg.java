package zyxd.fish.imnewlib.init;

import com.callenia.baselibrary.callback.IMNReceiverMsgResultListener;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import zyxd.fish.imnewlib.chatpage.IMNChatMsgDataSource;
import zyxd.fish.imnewlib.manager.IMNNotify;
import zyxd.fish.imnewlib.manager.IMReceiverNewMsgManager;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * Receives the logged-in user's new and revoked messages from the IM SDK. A new message goes to
 * the open chat page (through IMReceiverNewMsgManager, whose listener the page sets with
 * setUpdateChatListener) and to the notification parser; a revoke goes to the chat list.
 */
public class IMNInitReceiverMsg {

    private static final String TAG = "接收新消息_";

    private static V2TIMAdvancedMsgListener msgListener;

    /**
     * Registers the listener with the IM SDK once; later calls keep the first registration.
     */
    public static synchronized void init() {
        if (msgListener != null) {
            return;
        }
        msgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                onReceiveMessage(msg);
            }

            @Override
            public void onRecvMessageRevoked(String msgID) {
                IMNLog.e(TAG + "消息撤回：" + msgID);
                ZyBaseAgent.HANDLER.post(() -> IMNChatMsgDataSource.onReceiverMessageRevoked(msgID));
            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        IMNLog.e(TAG + "开始接收消息");
    }

    /**
     * Unregisters the listener (on log-out); init registers it again.
     */
    public static synchronized void recycle() {
        if (msgListener != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
            msgListener = null;
        }
        setUpdateChatListener(null);
    }

    /**
     * The chat page's listener for new messages; null detaches the page.
     */
    public static void setUpdateChatListener(IMNReceiverMsgResultListener listener) {
        IMReceiverNewMsgManager.getInstance().setUpdateChatListener(listener);
    }

    private static void onReceiveMessage(V2TIMMessage message) {
        if (message == null) {
            return;
        }
        IMNLog.e(TAG + "新消息：" + message.getMsgID() + "_sender:" + message.getSender());
        IMReceiverNewMsgManager.getInstance().addTask(message);
        try {
            IMNNotify.parser(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
