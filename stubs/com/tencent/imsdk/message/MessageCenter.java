// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in's message store, in memory: for each user who logged in (the owner), the
 * one-to-one messages with each peer, oldest first. Stand-in internals; the app calls the V2
 * managers, which use this.
 */
public class MessageCenter {

    private static final MessageCenter INSTANCE = new MessageCenter();

    private final Map<String, Map<String, List<Message>>> store = new HashMap<>();
    private final AtomicLong seq = new AtomicLong();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    /** A new message id, unique in this process. */
    public String newMsgID() {
        return "standin-" + System.currentTimeMillis() + "-" + seq.incrementAndGet();
    }

    private List<Message> list(String owner, String peer, boolean create) {
        Map<String, List<Message>> peers = store.get(owner);
        if (peers == null) {
            if (!create) {
                return null;
            }
            peers = new LinkedHashMap<>();
            store.put(owner, peers);
        }
        List<Message> messages = peers.get(peer);
        if (messages == null && create) {
            messages = new ArrayList<>();
            peers.put(peer, messages);
        }
        return messages;
    }

    /**
     * Stores the message as the newest of the owner's conversation with peer and gives it the
     * next sequence number.
     */
    public synchronized void add(String owner, String peer, Message message) {
        message.setSeq(seq.incrementAndGet());
        list(owner, peer, true).add(message);
    }

    private static int indexOf(List<Message> messages, Message anchor) {
        if (anchor == null || anchor.getMsgID().isEmpty()) {
            return -1;
        }
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i) == anchor || messages.get(i).getMsgID().equals(anchor.getMsgID())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Up to count messages older than anchor (from the newest when anchor is null or holds no
     * time), newest first. An anchor that is not stored is placed by its timestamp.
     */
    public synchronized List<Message> getOlder(String owner, String peer, Message anchor, int count) {
        List<Message> result = new ArrayList<>();
        List<Message> messages = list(owner, peer, false);
        if (messages == null || count <= 0) {
            return result;
        }
        int end = messages.size();
        int index = indexOf(messages, anchor);
        if (index >= 0) {
            end = index;
        } else if (anchor != null && anchor.getTimestamp() > 0) {
            end = 0;
            while (end < messages.size() && messages.get(end).getTimestamp() < anchor.getTimestamp()) {
                end++;
            }
        }
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        return result;
    }

    /**
     * Up to count messages newer than anchor (from the oldest when anchor is null or holds no
     * time), oldest first. An anchor that is not stored is placed by its timestamp.
     */
    public synchronized List<Message> getNewer(String owner, String peer, Message anchor, int count) {
        List<Message> result = new ArrayList<>();
        List<Message> messages = list(owner, peer, false);
        if (messages == null || count <= 0) {
            return result;
        }
        int start = 0;
        int index = indexOf(messages, anchor);
        if (index >= 0) {
            start = index + 1;
        } else if (anchor != null && anchor.getTimestamp() > 0) {
            while (start < messages.size() && messages.get(start).getTimestamp() <= anchor.getTimestamp()) {
                start++;
            }
        }
        for (int i = start; i < messages.size() && result.size() < count; i++) {
            result.add(messages.get(i));
        }
        return result;
    }

    /**
     * Removes the message (found by id) from the owner's store; gives the peer of the
     * conversation it was in, or null when it was not stored.
     */
    public synchronized String remove(String owner, Message message) {
        Map<String, List<Message>> peers = store.get(owner);
        if (peers == null || message == null) {
            return null;
        }
        for (Map.Entry<String, List<Message>> entry : peers.entrySet()) {
            int index = indexOf(entry.getValue(), message);
            if (index >= 0) {
                entry.getValue().remove(index);
                return entry.getKey();
            }
        }
        return null;
    }

    /** Removes every message of the owner's conversation with peer. */
    public synchronized void removeAll(String owner, String peer) {
        Map<String, List<Message>> peers = store.get(owner);
        if (peers != null) {
            peers.remove(peer);
        }
    }

    /** The newest message with peer, or null. */
    public synchronized Message getLast(String owner, String peer) {
        List<Message> messages = list(owner, peer, false);
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        return messages.get(messages.size() - 1);
    }

    /** How many messages from peer the owner has not read. */
    public synchronized long getUnreadCount(String owner, String peer) {
        List<Message> messages = list(owner, peer, false);
        long count = 0;
        if (messages != null) {
            for (Message message : messages) {
                if (!message.isMessageSender() && !message.isSelfRead()) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Marks every message from peer read; true when any was unread. */
    public synchronized boolean markRead(String owner, String peer) {
        List<Message> messages = list(owner, peer, false);
        boolean changed = false;
        if (messages != null) {
            for (Message message : messages) {
                if (!message.isSelfRead()) {
                    message.setSelfRead(true);
                    changed = true;
                }
            }
        }
        return changed;
    }

    /** The peers the owner has messages with. */
    public synchronized List<String> getPeers(String owner) {
        Map<String, List<Message>> peers = store.get(owner);
        if (peers == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(peers.keySet());
    }
}
