package com.tencent.imsdk.conversation;

import com.callenia.baselibrary.bean.Relation;

/**
 * One intimate friend as the intimate-friend page shows it: the friend's relation data (unread
 * count, last message and name brought up to date from the local conversation) and, when one
 * exists, the conversation with the friend.
 */
public class HoneyBean {

    private Relation relation;
    private Conversation conversation;

    public Relation getRelation() {
        return relation;
    }

    public void setRelation(Relation relation) {
        this.relation = relation;
    }

    /**
     * The conversation with the friend; null when there has been none.
     */
    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }
}
