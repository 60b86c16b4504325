package com.tencent.imsdk.v2;

import com.tencent.imsdk.conversation.Conversation;

import java.util.List;

/**
 * The app's listener for conversation events, with the SDK's own Conversation objects rather than
 * V2TIMConversation: sync start, finish and failure, new and changed conversations and the total
 * unread count. Each method does nothing unless overridden, so a listener overrides only what it
 * needs.
 */
public abstract class MYIMConversationListener {

    public void onSyncServerStart() {
    }

    public void onSyncServerFinish() {
    }

    public void onSyncServerFailed() {
    }

    public void onNewConversation(List<Conversation> conversationList) {
    }

    public void onConversationChanged(List<Conversation> conversationList) {
    }

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
