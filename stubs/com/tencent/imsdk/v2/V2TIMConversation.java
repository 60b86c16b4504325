// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.conversation.Conversation;

/**
 * A conversation, over the SDK's Conversation.
 */
public class V2TIMConversation {

    /** Conversation type of a one-to-one conversation. */
    public static final int V2TIM_C2C = Conversation.TYPE_C2C;

    private final Conversation conversation;

    V2TIMConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public long getUnreadCount() {
        return conversation.getUnreadMessageCount();
    }

    /** The name to show: the remark given to the peer, else their nickname, else their id. */
    public String getShowName() {
        if (!isEmpty(conversation.getC2cRemark())) {
            return conversation.getC2cRemark();
        }
        if (!isEmpty(conversation.getC2cNickname())) {
            return conversation.getC2cNickname();
        }
        return conversation.getC2cUserID();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    @Override
    public String toString() {
        return "V2TIMConversation{" + conversation + "}";
    }
}
