// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.message;

import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.manager.BaseManager;

/**
 * Read-state helpers on the logged-in user's one-to-one conversations. A change reaches the
 * conversation listener (onConversationChanged, onTotalUnreadMessageCountChanged).
 */
public class IMMessageUtil {
    /**
     * Marks the conversation read. Takes the peer's user id or the conversation id ("c2c_" + id).
     */
    public static void setRead(String conversationId) {
        BaseManager base = BaseManager.getInstance();
        if (!base.isLogined() || conversationId == null || conversationId.isEmpty()) {
            BaseManager.logWarn("setRead skipped: " + (base.isLogined() ? "no conversation id" : "not logged in"));
            return;
        }
        ConversationManager.getInstance().markRead(base.getLoginUser(), ConversationManager.userIDOf(conversationId));
    }

    /** Marks every conversation of the logged-in user read. */
    public static void setAllRead() {
        BaseManager base = BaseManager.getInstance();
        if (!base.isLogined()) {
            BaseManager.logWarn("setAllRead skipped: not logged in");
            return;
        }
        ConversationManager.getInstance().markAllRead(base.getLoginUser());
    }
}
