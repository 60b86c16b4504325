package com.tencent.imsdk.conversation;

import com.callenia.baselibrary.bean.Relation;

import java.util.List;

/**
 * One pending update of the intimate-friend list: the relations the server sent and the local
 * conversations to match them with.
 */
public class HoneyTask {

    private List<Relation> relationList;
    private List<IMConversation> conversationList;

    public List<Relation> getRelationList() {
        return relationList;
    }

    public void setRelationList(List<Relation> relationList) {
        this.relationList = relationList;
    }

    public List<IMConversation> getConversationList() {
        return conversationList;
    }

    public void setConversationList(List<IMConversation> conversationList) {
        this.conversationList = conversationList;
    }
}
