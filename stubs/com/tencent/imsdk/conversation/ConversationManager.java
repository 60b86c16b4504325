// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.manager.RelationshipStore;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's conversation list, in memory: for each user who logged in, one conversation per
 * peer they exchanged messages with, built from MessageCenter (last message, unread count) and
 * RelationshipStore (peer's nickname, avatar, remark). Every change is reported to the listener
 * set with nativeSetConversationListener, on the main thread: a conversation that appears through
 * onNewConversation, one that changes through onConversationChanged, and then the total unread
 * count through onTotalUnreadMessageCountChanged. Results of the calls below also arrive on the
 * main thread.
 */
public class ConversationManager {
    private static final String C2C_PREFIX = "c2c_";

    private static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    private static final int ERR_INVALID_PARAMETERS = 6017;

    private static final ConversationManager INSTANCE = new ConversationManager();

    private final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private final Map<String, Long> totalUnread = new HashMap<>();
    private volatile ConversationListener conversationListener;

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    /** The id of the one-to-one conversation with userID: "c2c_" + userID. */
    public static String c2cConversationID(String userID) {
        return C2C_PREFIX + userID;
    }

    /** The peer's user id of a one-to-one conversation id; an id without the prefix is taken as a user id. */
    public static String userIDOf(String conversationID) {
        if (conversationID == null) {
            return "";
        }
        return conversationID.startsWith(C2C_PREFIX) ? conversationID.substring(C2C_PREFIX.length()) : conversationID;
    }

    /** Set while a user is logged in, the listener is told of the sync that a server answers then. */
    public void nativeSetConversationListener(ConversationListener listener) {
        this.conversationListener = listener;
        if (BaseManager.getInstance().isLogined()) {
            onLogin(BaseManager.getInstance().getLoginUser());
        }
    }

    /**
     * One page of the logged-in user's conversations, pinned first, then the most recent first:
     * count conversations from position nextSeq.
     */
    public void nativeGetConversationList(long nextSeq, int count, IMCallback<ConversationResult> callback) {
        String owner = BaseManager.getInstance().getLoginUser();
        if (!BaseManager.getInstance().isLogined()) {
            if (callback != null) {
                callback.postFail(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        if (nextSeq < 0 || count <= 0) {
            if (callback != null) {
                callback.postFail(ERR_INVALID_PARAMETERS, "invalid nextSeq or count");
            }
            return;
        }
        List<Conversation> all = getSortedConversations(owner);
        int from = (int) Math.min(nextSeq, all.size());
        int to = (int) Math.min((long) from + count, all.size());
        List<Conversation> page = new ArrayList<>(all.subList(from, to));
        ConversationResult result = new ConversationResult(to, to >= all.size(), page);
        if (callback != null) {
            callback.postSuccess(result);
        }
    }

    /** Pins or unpins the logged-in user's conversation. */
    public void pinConversation(ConversationKey key, boolean pinned, IMCallback<?> callback) {
        Conversation changed;
        synchronized (this) {
            String owner = BaseManager.getInstance().getLoginUser();
            if (!BaseManager.getInstance().isLogined()) {
                if (callback != null) {
                    callback.postFail(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                }
                return;
            }
            changed = key == null ? null : ownerMap(owner).get(userIDOf(key.getConversationID()));
            if (changed == null) {
                if (callback != null) {
                    callback.postFail(ERR_INVALID_PARAMETERS, "no such conversation");
                }
                return;
            }
            changed.setPinned(pinned);
        }
        notifyChanged(Collections.singletonList(changed), false);
        if (callback != null) {
            callback.postSuccess(null);
        }
    }

    /**
     * Removes the logged-in user's conversation, and its messages when clearMessages is true. A
     * later message makes it appear again.
     */
    public void deleteConversation(ConversationKey key, boolean clearMessages, IMCallback<?> callback) {
        String owner;
        synchronized (this) {
            owner = BaseManager.getInstance().getLoginUser();
            if (!BaseManager.getInstance().isLogined()) {
                if (callback != null) {
                    callback.postFail(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                }
                return;
            }
            if (key == null) {
                if (callback != null) {
                    callback.postFail(ERR_INVALID_PARAMETERS, "no conversation key");
                }
                return;
            }
            String peer = userIDOf(key.getConversationID());
            ownerMap(owner).remove(peer);
            if (clearMessages) {
                MessageCenter.getInstance().removeAll(owner, peer);
            } else {
                MessageCenter.getInstance().markRead(owner, peer);
            }
        }
        notifyTotalUnread(owner);
        if (callback != null) {
            callback.postSuccess(null);
        }
    }

    // ---- stand-in internals, called by the V2 managers ----

    private Map<String, Conversation> ownerMap(String owner) {
        Map<String, Conversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    /** The owner's conversations, pinned first, then by order key, newest first. */
    public synchronized List<Conversation> getSortedConversations(String owner) {
        List<Conversation> all = new ArrayList<>(ownerMap(owner).values());
        Collections.sort(all, (a, b) -> {
            if (a.isPinned() != b.isPinned()) {
                return a.isPinned() ? -1 : 1;
            }
            return Long.compare(b.getOrderKey(), a.getOrderKey());
        });
        return all;
    }

    /** The owner's conversation with peer, or null when there is none. */
    public synchronized Conversation getConversation(String owner, String peer) {
        return ownerMap(owner).get(peer);
    }

    /**
     * The owner's conversation with peer, or, when there is none, a fresh one with no messages
     * that the list does not hold.
     */
    public synchronized Conversation getConversationOrEmpty(String owner, String peer) {
        Conversation conversation = ownerMap(owner).get(peer);
        if (conversation == null) {
            conversation = new Conversation(peer);
            refresh(owner, peer, conversation);
        }
        return conversation;
    }

    /** The owner's unread count over all conversations. */
    public synchronized long getTotalUnreadCount(String owner) {
        long total = 0;
        for (Conversation conversation : ownerMap(owner).values()) {
            total += conversation.getUnreadMessageCount();
        }
        return total;
    }

    /**
     * Rebuilds the owner's conversation with peer from the stored messages (creating it when
     * createIfMissing and it does not exist) and reports it.
     */
    public void onMessagesChanged(String owner, String peer, boolean createIfMissing) {
        Conversation conversation;
        boolean isNew = false;
        synchronized (this) {
            Map<String, Conversation> map = ownerMap(owner);
            conversation = map.get(peer);
            if (conversation == null) {
                if (!createIfMissing) {
                    return;
                }
                conversation = new Conversation(peer);
                map.put(peer, conversation);
                isNew = true;
            }
            refresh(owner, peer, conversation);
        }
        if (owner.equals(BaseManager.getInstance().getLoginUser())) {
            notifyChanged(Collections.singletonList(conversation), isNew);
            notifyTotalUnread(owner);
        }
    }

    /** Refreshes the peer's nickname, avatar and remark in the owner's conversation, if any. */
    public void onPeerInfoChanged(String owner, String peer) {
        onMessagesChanged(owner, peer, false);
    }

    /** Marks the owner's conversation with peer read; reported when it had unread messages. */
    public void markRead(String owner, String peer) {
        if (MessageCenter.getInstance().markRead(owner, peer)) {
            onMessagesChanged(owner, peer, false);
        }
    }

    /** Marks all of the owner's conversations read. */
    public void markAllRead(String owner) {
        List<Conversation> changed = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, Conversation> entry : ownerMap(owner).entrySet()) {
                if (MessageCenter.getInstance().markRead(owner, entry.getKey())) {
                    refresh(owner, entry.getKey(), entry.getValue());
                    changed.add(entry.getValue());
                }
            }
        }
        if (!changed.isEmpty() && owner.equals(BaseManager.getInstance().getLoginUser())) {
            notifyChanged(changed, false);
            notifyTotalUnread(owner);
        }
    }

    /** Tells the listener that the logged-in user's conversations are in step (they are local). */
    private void onLogin(String owner) {
        final ConversationListener listener = conversationListener;
        if (listener == null) {
            return;
        }
        BaseManager.runOnMainThread(() -> {
            listener.onSyncServerStart();
            listener.onSyncServerFinish();
        });
        notifyTotalUnread(owner, true);
    }

    private void refresh(String owner, String peer, Conversation conversation) {
        RelationshipStore users = RelationshipStore.getInstance();
        MessageCenter messages = MessageCenter.getInstance();
        Message last = messages.getLast(owner, peer);
        conversation.update(users.getNickName(peer), users.getFaceUrl(peer), users.getRemark(owner, peer),
                last, messages.getUnreadCount(owner, peer));
    }

    private void notifyChanged(List<Conversation> list, boolean isNew) {
        final ConversationListener listener = conversationListener;
        BaseManager.log((isNew ? "new conversation: " : "conversation changed: ") + list);
        if (listener == null) {
            return;
        }
        final List<Conversation> copy = new ArrayList<>(list);
        BaseManager.runOnMainThread(() -> {
            if (isNew) {
                listener.onNewConversation(copy);
            } else {
                listener.onConversationChanged(copy);
            }
        });
    }

    private void notifyTotalUnread(String owner) {
        notifyTotalUnread(owner, false);
    }

    /** Reports the owner's total unread count when it changed since last reported, or when force. */
    private void notifyTotalUnread(String owner, boolean force) {
        long total;
        boolean changed;
        synchronized (this) {
            total = getTotalUnreadCount(owner);
            Long old = totalUnread.put(owner, total);
            changed = force || old == null || old != total;
        }
        final ConversationListener listener = conversationListener;
        if (!changed || listener == null || !owner.equals(BaseManager.getInstance().getLoginUser())) {
            return;
        }
        final long value = total;
        BaseManager.runOnMainThread(() -> listener.onTotalUnreadMessageCountChanged(value));
    }
}
