package com.tencent.imsdk.conversation;

import com.callenia.baselibrary.callback.CallbackLong;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.NewFriendParseTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zyxd.fish.live.page.SecretaryPageData;

/**
 * The app's conversation list. Conversation events and list pages from the SDK come in as tasks
 * and are applied one after another on a worker thread:
 * 1 new conversations, 3 changed conversations or a fetched page (both added or brought up to
 * date), 2 deleted conversations (taken out), 5 a conversation the user opened (its unread count
 * becomes 0 and the SDK is told it is read).
 * Non-chat conversations (notices, tips) are handed to their handlers and left out; the system
 * messages and the secretary stay in as their own rows. After each task the list is sorted
 * (pinned first, then newest first), each chat's last message goes to CallComing (a call signal
 * rings), the conversation list is asked to redraw and the total unread count goes to the
 * registered callback.
 */
public class NewConversationTask {

    private static final String TAG = "会话列表任务：";
    public static final int TYPE_NEW = 1;
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_UPDATE = 3;
    public static final int TYPE_READ = 5;

    /** Puts pinned conversations ahead of all others in the sort. */
    private static final long PINNED_OFFSET = 1L << 62;

    private static CallbackLong totalUnreadBack;

    private final List<IMConversation> conversationList = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "NewConversationTask");
        t.setDaemon(true);
        return t;
    });

    private NewConversationTask() {
    }

    public static NewConversationTask getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final NewConversationTask INSTANCE = new NewConversationTask();
    }

    /**
     * Receives the total unread count (chats, system messages and secretary) after each task.
     */
    public static void setTotalUnreadBack(CallbackLong callback) {
        synchronized (NewConversationTask.class) {
            totalUnreadBack = callback;
        }
    }

    /**
     * A copy of the conversations as they are now, in display order.
     */
    public List<IMConversation> getConversationList() {
        synchronized (conversationList) {
            return new ArrayList<>(conversationList);
        }
    }

    public void addTask(List<Conversation> list, int type) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final List<Conversation> copy = new ArrayList<>(list);
        worker.execute(() -> {
            try {
                doTask(copy, type);
            } catch (RuntimeException e) {
                LogUtil.logLogic(TAG + "任务失败：" + e);
            }
        });
    }

    /**
     * Empties the list (e.g. on logout) and forgets the friends' flags.
     */
    public void recycle() {
        synchronized (conversationList) {
            conversationList.clear();
        }
        synchronized (NewConversationTask.class) {
            totalUnreadBack = null;
        }
        NewFriendParseTask.recycle();
    }

    private void doTask(List<Conversation> list, int type) {
        LogUtil.logLogic(TAG + "type:" + type + " size:" + list.size());
        List<Conversation> chats = new ArrayList<>();
        synchronized (conversationList) {
            for (Conversation conversation : list) {
                if (conversation == null) {
                    continue;
                }
                String userId = conversation.getC2cUserID();
                switch (type) {
                    case TYPE_DELETE:
                        remove(userId);
                        break;
                    case TYPE_READ:
                        markRead(userId);
                        break;
                    default:
                        int kind = IMConversationManager.isConversation(conversation, userId);
                        if (kind == 0) {
                            remove(userId);
                        } else {
                            put(conversation, userId);
                            if (kind == 1) {
                                chats.add(conversation);
                            }
                        }
                        break;
                }
            }
            Collections.sort(conversationList);
        }
        if (type == TYPE_READ) {
            for (Conversation conversation : list) {
                if (conversation != null && AppUtils.toLong(conversation.getC2cUserID()) != 0) {
                    IMAgent.setRead(conversation.getC2cUserID(), TYPE_READ);
                }
            }
        }
        if (!chats.isEmpty()) {
            GuardManager.getInstance().addTask(chats);
        }
        List<IMConversation> now = getConversationList();
        NewHoneyFriendManager.update(now, null);
        long total = totalUnread(now);
        ZyBaseAgent.HANDLER.post(() -> {
            for (Conversation conversation : chats) {
                CallComing.parse(conversation, type);
            }
            IMConversationManager.sendUpdateEvent();
            giveTotal(total);
        });
    }

    /**
     * Counts the unread messages again and hands the total on, after a read that no conversation
     * event tells of (the secretary's and the system messages' own read state).
     */
    public void recount() {
        worker.execute(() -> {
            long total = totalUnread(getConversationList());
            ZyBaseAgent.HANDLER.post(() -> giveTotal(total));
        });
    }

    private static void giveTotal(long total) {
        CallbackLong callback;
        synchronized (NewConversationTask.class) {
            callback = totalUnreadBack;
        }
        if (callback != null) {
            callback.onBack(total);
        }
    }

    private IMConversation find(String userId) {
        for (IMConversation item : conversationList) {
            if (item != null && userId != null && userId.equals(item.getC2cUserID())) {
                return item;
            }
        }
        return null;
    }

    private void remove(String userId) {
        IMConversation item = find(userId);
        if (item != null) {
            conversationList.remove(item);
        }
    }

    private void put(Conversation conversation, String userId) {
        IMConversation item = find(userId);
        if (item == null) {
            item = new IMConversation();
            conversationList.add(item);
        }
        item.setConversation(conversation);
        item.setUpdateConversation(true);
        long unread = conversation.getUnreadMessageCount();
        // A conversation the user opened stays read until a message newer than that arrives,
        // even if the SDK still counts the older ones.
        long readAt = item.getLastSetReadTimeStamp();
        if (readAt > 0 && unread > 0 && lastMessageMillis(conversation.getLastMessage()) <= readAt) {
            unread = 0;
        }
        item.setUnreadCount(unread);
        long order = conversation.getOrderKey();
        if (order == 0) {
            order = lastMessageMillis(conversation.getLastMessage());
        }
        item.setMyTimeStamp(conversation.isPinned() ? PINNED_OFFSET + order : order);
    }

    private void markRead(String userId) {
        IMConversation item = find(userId);
        if (item != null) {
            item.setUnreadCount(0);
            item.setUpdateReadState(1);
            item.setLastSetReadTimeStamp(System.currentTimeMillis());
        }
    }

    /** A message's time in ms (the SDK gives seconds). */
    private static long lastMessageMillis(Message message) {
        if (message == null) {
            return 0;
        }
        long stamp = message.getTimestamp();
        return stamp < 100000000000L ? stamp * 1000 : stamp;
    }

    private static long totalUnread(List<IMConversation> list) {
        long total = 0;
        for (IMConversation item : list) {
            if (item == null) {
                continue;
            }
            String userId = item.getC2cUserID();
            if (SystemConversationManager.SYSTEM_USER_ID.equals(userId)) {
                total += SystemConversationManager.getUnreadCount();
            } else if ("system_secretary".equals(userId)) {
                total += SecretaryPageData.getInstance().getUnReadCount();
            } else {
                total += item.getUnreadCount();
            }
        }
        return total;
    }
}
