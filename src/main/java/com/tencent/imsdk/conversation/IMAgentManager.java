/*
 * Sends pin and delete requests for one conversation to ConversationManager, wrapping log-only
 * callbacks in IMCallback. A successful delete is also handed to NewConversationTask.
 */
package com.tencent.imsdk.conversation;

import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.v2.V2TIMCallback;

import java.util.ArrayList;
import java.util.List;

public class IMAgentManager {


    public static void setPinned(IMConversation conversation) {
        if (conversation == null) {
            return;
        }
        // The requested state is the opposite of the current local flag, so each call toggles. The
        // local flag is not changed here, and the callbacks only log.
        boolean isPinned = !conversation.isPinned();
        V2TIMCallback mIMCallback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logLogic("设置消息置顶状态成功");
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.logLogic("设置消息置顶状态失败：" + i + " " + s);
            }
        };
        IMCallback<V2TIMCallback> mCallback = new IMCallback<V2TIMCallback>(mIMCallback) {
        };
        ConversationManager.getInstance().pinConversation(conversation.getConversationKey(), isPinned, mCallback);
    }


    public static void deleteConversation(IMConversation conversation) {
        if (conversation == null) {
            return;
        }
        com.tencent.imsdk.conversation.ConversationKey mConversationKey = conversation.getConversationKey();
        // Without a key there is nothing to address, so no request is sent.
        if (mConversationKey == null) {
            return;
        }
        LogUtil.logLogic("移除对话框成功-1");
        V2TIMCallback mIMCallback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logLogic("移除对话框成功0");
                LogUtil.logLogic("删除会话状态成功:" + conversation.getC2cNickname());
                List<Conversation> list = new ArrayList<>();
                list.add(conversation.getConversation());
                // Runs only after the SDK confirms the delete. The wrapped Conversation, created
                // empty if none was set, is queued with 2.
                NewConversationTask.getInstance().addTask(list, 2);
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.logLogic("删除会话状态状态失败：" + i + " " + s);
            }
        };
        IMCallback<V2TIMCallback> mCallback = new IMCallback<V2TIMCallback>(mIMCallback) {
        };
        ConversationManager.getInstance().deleteConversation(mConversationKey, true, mCallback);
    }

}
