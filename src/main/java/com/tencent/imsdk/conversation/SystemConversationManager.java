/*
 * Keeps the system messages from the system conversation in memory and in the cache, and answers
 * the conversation list's questions about them: the newest text and title, and the unread count.
 * Messages arrive in two ways: parse takes one conversation's last message, and getSystemMsgList
 * merges a fetched history page. Both drop messages already kept, where "already kept" means the
 * same time stamp, content and title. Every read or write goes through load first, so the cache is
 * read once per loaded state. Every change is written back through save. All access to dataList
 * holds the class lock.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.SystemMsg;
import com.callenia.baselibrary.callback.SystemDataBack;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.TextElement;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The system messages: what the "nights_service" conversation brings, one SystemMsg (JSON) per
 * message. They are kept in memory and, with their read state, in CacheData3.systemMsgInfo as a
 * map from user id to the messages' JSON, newest first. unReadState 0 is unread, 1 read.
 */
public class SystemConversationManager {

    private static final String TAG = "系统消息：";
    /** The conversation the system messages come in. */
    public static final String SYSTEM_USER_ID = "nights_service";
    /**
     * One history page of up to 50 messages; with no anchor message the fetch starts from the
     * newest.
     */
    private static final int HISTORY_COUNT = 50;

    /** Receives the text of the newest system message. */
    public interface ContentBack {
        void onBack(String content);
    }

    /**
     * One Gson instance is shared by all parsing and writing; Gson instances can be used from
     * several threads.
     */
    private static final Gson GSON = new Gson();
    /**
     * Null means not loaded yet (or dropped by recycleRes); after load it is a list, possibly
     * empty, kept newest first.
     */
    private static List<SystemMsg> dataList;

    private SystemConversationManager() {
    }

    /**
     * Takes the conversation's last message as a system message, unless it is already kept.
     */
    public static synchronized void parse(IMConversation conversation) {
        if (conversation == null) {
            return;
        }
        Message message = conversation.getLastMessage();
        if (message == null) {
            return;
        }
        // The first element with non-empty text decides the content; a message with none yields ""
        // and is then dropped by toSystemMsg.
        String content = messageContent(message);
        SystemMsg msg = toSystemMsg(content);
        if (msg == null) {
            return;
        }
        // Loading must come before the duplicate check, or a message already in the cache would be
        // added a second time.
        load();
        if (contains(msg)) {
            return;
        }
        msg.setUnReadState(0);
        // A live message is newer than everything kept, so it goes to the front without sorting.
        dataList.add(0, msg);
        LogUtil.logLogic(TAG + "新消息：" + msg.getTitle());
        save();
    }

    /**
     * Hands the newest message's text to back (on the main thread); "" when there is none.
     */
    public static void getContent(ContentBack back) {
        if (back == null) {
            return;
        }
        String content;
        synchronized (SystemConversationManager.class) {
            load();
            // The value is read under the lock, but the callback is posted after the lock is
            // released, so back never runs while the lock is held.
            content = dataList.isEmpty() || dataList.get(0).getContent() == null ? "" : dataList.get(0).getContent();
        }
        ZyBaseAgent.HANDLER.post(() -> back.onBack(content));
    }

    /**
     * The newest message's title ("" when there is none).
     */
    public static synchronized String getTitle() {
        load();
        if (dataList.isEmpty()) {
            return "";
        }
        String title = dataList.get(0).getTitle();
        return title == null ? "" : title;
    }

    public static synchronized long getUnreadCount() {
        load();
        long count = 0;
        for (SystemMsg msg : dataList) {
            // Only state 0 counts as unread; any other state counts as read.
            if (msg != null && msg.getUnReadState() == 0) {
                count++;
            }
        }
        return count;
    }

    public static synchronized void updateAllRead() {
        load();
        for (SystemMsg msg : dataList) {
            if (msg != null) {
                msg.setUnReadState(1);
            }
        }
        // Saves even when every message was already read, so the cache always matches memory after
        // this call.
        save();
    }

    /**
     * Drops the messages held in memory; the next read loads them from the cache again.
     */
    public static synchronized void recycleRes() {
        // Both the in-memory list and the cache are emptied here; the next load reads the cache
        // again.
        dataList = null;
    }

    /**
     * Fetches the system conversation's history, adds what is not kept yet, and hands all kept
     * messages (newest first) to back on the main thread. Without history the kept ones are
     * handed.
     */
    public static void getSystemMsgList(SystemDataBack back) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(SYSTEM_USER_ID, HISTORY_COUNT, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        List<SystemMsg> result;
                        // The SDK calls back on its own thread, so merging and the snapshot happen
                        // under the same lock that parse uses.
                        synchronized (SystemConversationManager.class) {
                            load();
                            if (messages != null) {
                                // History comes newest first; older ones go behind what is kept.
                                List<SystemMsg> fresh = new ArrayList<>();
                                for (V2TIMMessage message : messages) {
                                    SystemMsg msg = toSystemMsg(v2Content(message));
                                    // Checking fresh as well keeps a message that appears twice
                                    // within one page from being added twice.
                                    if (msg != null && !contains(msg) && !containsIn(fresh, msg)) {
                                        // Fetched messages take their read state from the SDK,
                                        // unlike parse, which always marks a message unread.
                                        msg.setUnReadState(message.isRead() ? 1 : 0);
                                        fresh.add(msg);
                                    }
                                }
                                if (!fresh.isEmpty()) {
                                    // Messages are saved only when something new was added; a page
                                    // of known messages leaves the cache untouched.
                                    mergeByTime(fresh);
                                    save();
                                }
                            }
                            // The copy is handed out, so later changes to dataList do not affect
                            // the list the caller receives.
                            result = new ArrayList<>(dataList);
                        }
                        deliver(back, result);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LogUtil.logLogic(TAG + "历史消息获取失败：" + code + " " + desc);
                        List<SystemMsg> result;
                        synchronized (SystemConversationManager.class) {
                            load();
                            // When the fetch fails, the kept messages are still delivered, so back
                            // is called on both paths.
                            result = new ArrayList<>(dataList);
                        }
                        deliver(back, result);
                    }
                });
    }

    private static void deliver(SystemDataBack back, List<SystemMsg> list) {
        // The list is stored in AppUtils on the SDK callback thread, before back runs on the
        // handler.
        AppUtils.setSystemMsgList(list);
        if (back != null) {
            ZyBaseAgent.HANDLER.post(() -> back.onBack(list));
        }
    }

    /** Puts fresh messages among the kept ones, newest first by time stamp. */
    private static void mergeByTime(List<SystemMsg> fresh) {
        dataList.addAll(fresh);
        // List.sort is stable, so messages with equal stamps keep their relative order. Example:
        // kept stamps [300, 100] plus fresh [200] give [300, 200, 100].
        dataList.sort((a, b) -> Long.compare(b.getTimeStamp(), a.getTimeStamp()));
    }

    private static boolean contains(SystemMsg msg) {
        return containsIn(dataList, msg);
    }

    private static boolean containsIn(List<SystemMsg> list, SystemMsg msg) {
        for (SystemMsg kept : list) {
            // msg must not be null; every caller checks it first. TextUtils.equals counts two null
            // fields as equal.
            if (kept != null && kept.getTimeStamp() == msg.getTimeStamp()
                    && TextUtils.equals(kept.getContent(), msg.getContent())
                    && TextUtils.equals(kept.getTitle(), msg.getTitle())) {
                return true;
            }
        }
        return false;
    }

    private static SystemMsg toSystemMsg(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            SystemMsg msg = GSON.fromJson(content, SystemMsg.class);
            // JSON that parses but has neither content nor title is treated as not a system
            // message.
            if (msg == null || (TextUtils.isEmpty(msg.getContent()) && TextUtils.isEmpty(msg.getTitle()))) {
                return null;
            }
            return msg;
        } catch (Exception e) {
            LogUtil.logLogic(TAG + "解析失败：" + content);
            return null;
        }
    }

    private static String messageContent(Message message) {
        List<MessageBaseElement> elements = message.getMessageBaseElements();
        if (elements == null) {
            return "";
        }
        for (MessageBaseElement element : elements) {
            String str = "";
            if (element instanceof CustomElement) {
                byte[] data = ((CustomElement) element).getData();
                if (data != null) {
                    // Decodes the bytes with the platform's default charset.
                    str = new String(data);
                }
            } else if (element instanceof TextElement) {
                str = ((TextElement) element).getTextContent();
            }
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        return "";
    }

    private static String v2Content(V2TIMMessage message) {
        if (message == null) {
            return "";
        }
        // A custom payload takes precedence; the text element is used only when the message type
        // is not custom or its data is missing.
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM && message.getCustomElem() != null
                && message.getCustomElem().getData() != null) {
            return new String(message.getCustomElem().getData());
        }
        if (message.getTextElem() != null && message.getTextElem().getText() != null) {
            return message.getTextElem().getText();
        }
        return "";
    }

    /** Loads this user's kept messages from the cache when none are in memory. */
    private static void load() {
        if (dataList != null) {
            return;
        }
        // The list is set before reading, so a cache that is empty or broken leaves an empty list.
        // The cache is then not retried until recycleRes.
        dataList = new ArrayList<>();
        String json = CacheData3.INSTANCE.getSystemMsgInfo();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // The stored JSON maps user id to a list of message JSON strings, so several accounts
            // on one device keep separate lists.
            HashMap<Long, List<String>> map = GSON.fromJson(json, new TypeToken<HashMap<Long, List<String>>>() {
            }.getType());
            List<String> list = map == null ? null : map.get(AppUtils.getUserId());
            if (list == null) {
                return;
            }
            for (String s : list) {
                SystemMsg msg = GSON.fromJson(s, SystemMsg.class);
                if (msg != null) {
                    dataList.add(msg);
                }
            }
        } catch (Exception e) {
            LogUtil.logLogic(TAG + "缓存读取失败：" + e.getMessage());
        }
    }

    /** Writes this user's messages back, keeping other users' entries. */
    private static void save() {
        // The map is read from the cache again on each save. An unreadable value is replaced by a
        // map holding only the current user.
        HashMap<Long, List<String>> map = null;
        String json = CacheData3.INSTANCE.getSystemMsgInfo();
        if (!TextUtils.isEmpty(json)) {
            try {
                map = GSON.fromJson(json, new TypeToken<HashMap<Long, List<String>>>() {
                }.getType());
            } catch (Exception e) {
                map = null;
            }
        }
        if (map == null) {
            map = new HashMap<>();
        }
        List<String> list = new ArrayList<>();
        for (SystemMsg msg : dataList) {
            if (msg != null) {
                list.add(GSON.toJson(msg));
            }
        }
        // Callers must have called load first, since dataList is iterated here without a null
        // check.
        map.put(AppUtils.getUserId(), list);
        CacheData3.INSTANCE.setSystemMsgInfo(GSON.toJson(map));
    }
}
