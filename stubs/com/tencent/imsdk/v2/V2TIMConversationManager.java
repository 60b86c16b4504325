// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.conversation.ConversationResult;
import com.tencent.imsdk.manager.BaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's conversations, over ConversationManager. Results arrive on the main
 * thread.
 */
public class V2TIMConversationManager {

    V2TIMConversationManager() {
    }

    /** One page: count conversations from position nextSeq, pinned first, then newest first. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        final V2TIMValueCallback<V2TIMConversationResult> v2Callback = callback;
        ConversationManager.getInstance().nativeGetConversationList(nextSeq, count, new IMCallback<ConversationResult>(v2Callback) {
            @Override
            public void success(ConversationResult result) {
                List<V2TIMConversation> list = new ArrayList<>();
                for (Conversation conversation : result.getConversationList()) {
                    list.add(new V2TIMConversation(conversation));
                }
                if (v2Callback != null) {
                    v2Callback.onSuccess(new V2TIMConversationResult(list));
                }
            }
        });
    }

    /**
     * The conversation with the id "c2c_" + user id; one with no messages yet comes back empty.
     */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        BaseManager base = BaseManager.getInstance();
        if (!base.isLogined()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String peer = ConversationManager.userIDOf(conversationID);
        if (peer.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no conversation id");
            return;
        }
        Conversation conversation = ConversationManager.getInstance().getConversationOrEmpty(base.getLoginUser(), peer);
        V2TIMManager.succeed(callback, new V2TIMConversation(conversation));
    }
}
