/*
 * Builds a FriendTask for each conversation partner from two sources: the last HISTORY_COUNT
 * messages of the chat and the server's user info. getFriendTask answers at once from TASKS and,
 * when needed, starts parse. Parse fetches history and then membership, and finish stores the
 * result and asks for a redraw. RUNNING, like TASKS, is guarded by the class lock. It ensures that
 * only one refresh per user is in flight.
 */
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.Signalling;
import com.callenia.baselibrary.bean.UserInfo;
import com.callenia.baselibrary.bean.UserInfoRequest;
import com.callenia.baselibrary.bean.signallingBean;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.conversation.IMConversationManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.http.rx.SchedulerUtils;

/**
 * Works out each conversation partner's FriendTask: the chat flags from the local history with
 * the friend (a reply from the friend, messages both ways, a video call) and the membership from
 * the server's user info. getFriendTask answers from what is known and, when the friend is new
 * or the answer is older than REFRESH_TIME, starts working it out; when that is done the
 * conversation list is asked to redraw.
 */
public class NewFriendParseTask {

    private static final String TAG = "好友信息解析：";
    /**
     * Five minutes (300000 ms), counted from when the last refresh finished.
     */
    private static final long REFRESH_TIME = 5 * 60 * 1000L;
    /**
     * Only the 100 newest messages are looked at, so a reply or call older than those is not seen.
     */
    private static final int HISTORY_COUNT = 100;

    private static final Map<String, FriendTask> TASKS = new HashMap<>();
    private static final Set<String> RUNNING = new HashSet<>();

    private NewFriendParseTask() {
    }

    /**
     * The friend's flags as known now (null until first worked out).
     */
    public static FriendTask getFriendTask(String userId) {
        // Ids that do not convert to a non-zero number get no flags and no refresh.
        if (AppUtils.toLong(userId) == 0) {
            return null;
        }
        FriendTask task;
        synchronized (NewFriendParseTask.class) {
            task = TASKS.get(userId);
            // Example: a result finished at time T is reused until T + 300000 ms; the first call
            // after that starts a refresh.
            boolean stale = task == null || System.currentTimeMillis() - task.getUpdateTime() > REFRESH_TIME;
            if (!stale || RUNNING.contains(userId)) {
                return task;
            }
            // The check and the mark happen under one lock, so two callers cannot both start a
            // refresh for the same user.
            RUNNING.add(userId);
        }
        parse(userId);
        // Returns the previous result, or null the first time; the new flags show only after
        // finish triggers a redraw.
        return task;
    }

    /** Forgets all friends, e.g. when the user logs out. */
    public static synchronized void recycle() {
        TASKS.clear();
        RUNNING.clear();
    }

    private static void parse(String userId) {
        // A fresh object is filled, so the flags are worked out from scratch and the stored result
        // is replaced only in finish.
        FriendTask task = new FriendTask(userId);
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, HISTORY_COUNT, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        readHistory(task, messages);
                        requestMember(task);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LogUtil.logLogic(TAG + "历史消息获取失败：" + userId + " " + code + " " + desc);
                        // When history fails, the chat flags stay false, but membership is still
                        // asked for, so finish always runs.
                        requestMember(task);
                    }
                });
    }

    private static void readHistory(FriendTask task, List<V2TIMMessage> messages) {
        if (messages == null) {
            return;
        }
        boolean fromSelf = false;
        boolean fromFriend = false;
        boolean video = false;
        for (V2TIMMessage message : messages) {
            if (message == null) {
                continue;
            }
            if (message.isSelf()) {
                fromSelf = true;
            } else {
                fromFriend = true;
            }
            if (!video && message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
                    && message.getCustomElem() != null && message.getCustomElem().getData() != null) {
                // Once a video call is found, later messages are not parsed for calls.
                video = isVideoCall(new String(message.getCustomElem().getData()));
            }
        }
        task.setHasReply(fromFriend);
        task.setHasChat(fromSelf && fromFriend);
        task.setHasVideo(video);
    }

    /** A call message ("actionType" and "call_type") of a video call (types 2 and 4). */
    private static boolean isVideoCall(String content) {
        // The substring test skips Gson for payloads that cannot be call messages.
        if (TextUtils.isEmpty(content) || !content.contains("actionType") || !content.contains("call_type")) {
            return false;
        }
        try {
            signallingBean bean = new Gson().fromJson(content, signallingBean.class);
            // The call details are JSON held as a string inside the outer JSON, so they are parsed
            // a second time. A null outer bean throws, is caught, and counts as not a video call.
            Signalling data = new Gson().fromJson(bean.getData(), Signalling.class);
            return data != null && (data.getCall_type() == 2 || data.getCall_type() == 4);
        } catch (Exception e) {
            return false;
        }
    }

    private static void requestMember(FriendTask task) {
        long myId = CacheData.INSTANCE.getMUserId();
        long friendId = AppUtils.toLong(task.getUserId());
        RetrofitHelper.INSTANCE.service()
                .getUserInfo(new UserInfoRequest(myId, 0L, friendId))
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .subscribe(result -> {
                    // A non-zero code or missing data is handled like a failed request.
                    if (result != null && result.getCode() == 0 && result.getData() != null) {
                        UserInfo info = result.getData();
                        task.setVip(info.isVip());
                        task.setSVip(info.isSvip());
                    } else {
                        keepMembership(task);
                    }
                    finish(task);
                }, throwable -> {
                    LogUtil.logLogic(TAG + "会员信息获取失败：" + throwable.getMessage());
                    keepMembership(task);
                    finish(task);
                });
    }

    /** Without an answer on membership, what was known before stays. */
    private static synchronized void keepMembership(FriendTask task) {
        FriendTask old = TASKS.get(task.getUserId());
        if (old != null) {
            task.setVip(old.isVip());
            task.setSVip(old.isSVip());
        }
    }

    private static void finish(FriendTask task) {
        // Stamping at completion makes the refresh window start when the answer is known, not when
        // the fetch began.
        task.setUpdateTime(System.currentTimeMillis());
        synchronized (NewFriendParseTask.class) {
            TASKS.put(task.getUserId(), task);
            // Clearing the mark lets the next stale lookup start a new refresh.
            RUNNING.remove(task.getUserId());
        }
        LogUtil.logLogic(TAG + task.getUserId() + " vip:" + task.isVip() + " svip:" + task.isSVip()
                + " reply:" + task.isHasReply() + " chat:" + task.isHasChat() + " video:" + task.isHasVideo());
        IMConversationManager.sendUpdateEvent();
    }
}
