// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the conversation list: the conversations, the position to ask from for the next
 * page, and whether this page is the last.
 */
public class ConversationResult {
    private final long nextSeq;
    private final boolean finish;
    private final List<Conversation> conversationList;

    public ConversationResult(long nextSeq, boolean finish, List<Conversation> conversationList) {
        this.nextSeq = nextSeq;
        this.finish = finish;
        this.conversationList = conversationList == null ? new ArrayList<>() : conversationList;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public boolean isFinish() {
        return finish;
    }

    public List<Conversation> getConversationList() {
        return conversationList;
    }
}
