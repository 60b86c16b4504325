// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.conversation;

import java.io.Serializable;

/**
 * Identifies a conversation: its type and its id ("c2c_" followed by the peer's user id for a
 * one-to-one conversation).
 */
public class ConversationKey implements Serializable {
    private final int conversationType;
    private final String conversationID;

    public ConversationKey(int conversationType, String conversationID) {
        this.conversationType = conversationType;
        this.conversationID = conversationID == null ? "" : conversationID;
    }

    public int getConversationType() {
        return conversationType;
    }

    public String getConversationID() {
        return conversationID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConversationKey)) {
            return false;
        }
        ConversationKey other = (ConversationKey) o;
        return conversationType == other.conversationType && conversationID.equals(other.conversationID);
    }

    @Override
    public int hashCode() {
        return conversationType * 31 + conversationID.hashCode();
    }

    @Override
    public String toString() {
        return conversationID;
    }
}
