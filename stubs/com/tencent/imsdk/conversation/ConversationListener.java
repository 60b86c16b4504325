// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.conversation;

import java.util.List;

/**
 * Conversation events of the SDK. ConversationManager calls them on the main thread.
 */
public interface ConversationListener {
    void onSyncServerStart();

    void onSyncServerFinish();

    void onSyncServerFailed();

    void onNewConversation(List<Conversation> result);

    void onConversationChanged(List<Conversation> result);

    void onTotalUnreadMessageCountChanged(long totalUnreadCount);
}
