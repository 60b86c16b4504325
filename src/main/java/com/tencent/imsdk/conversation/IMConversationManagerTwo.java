/*
 * Sits between ConversationManager's native layer and one outside ConversationListener. init()
 * creates a single internal listener and registers it with ConversationManager. That listener
 * forwards each of six events to the listener setConversationListener last stored, and drops the
 * event while none is set. Because the stored field is read when each event arrives,
 * setConversationListener can be called before or after init(). getConversationList checks that
 * BaseManager reports the SDK as initialised before passing the page request to the native call.
 */
package com.tencent.imsdk.conversation;

import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.manager.BaseManager;

import java.util.List;

public class IMConversationManagerTwo {
    private static final String TAG = "ConversationManager";
    private ConversationListener mConversationListener;
    private ConversationListener mInternalConversationListener;

    public static IMConversationManagerTwo getInstance() {
        return ConversationManagerHolder.conversationManager;
    }

    private static class ConversationManagerHolder {
        private static final IMConversationManagerTwo conversationManager = new IMConversationManagerTwo();

        private ConversationManagerHolder() {
        }
    }

    /**
     * Calling this again reuses the same internal listener object but registers it with
     * ConversationManager again.
     */
    public void init() {
        LogUtil.logLogic("获取会话消息成功 init");
        this.initInternalConversationListener();
    }

    private void initInternalConversationListener() {
        if (this.mInternalConversationListener == null) {
            this.mInternalConversationListener = new ConversationListener() {
                public void onSyncServerStart() {
                    // The null check runs on every event, so after setConversationListener(null)
                    // later events are silently dropped.
                    if (IMConversationManagerTwo.this.mConversationListener != null) {
                        IMConversationManagerTwo.this.mConversationListener.onSyncServerStart();
                    }

                }

                public void onSyncServerFinish() {
                    if (IMConversationManagerTwo.this.mConversationListener != null) {
                        IMConversationManagerTwo.this.mConversationListener.onSyncServerFinish();
                    }

                }

                public void onSyncServerFailed() {
                    if (IMConversationManagerTwo.this.mConversationListener != null) {
                        IMConversationManagerTwo.this.mConversationListener.onSyncServerFailed();
                    }

                }

                public void onNewConversation(List<Conversation> result) {
                    if (IMConversationManagerTwo.this.mConversationListener != null) {
                        IMConversationManagerTwo.this.mConversationListener.onNewConversation(result);
                    }

                }

                public void onConversationChanged(List<Conversation> result) {
                    if (IMConversationManagerTwo.this.mConversationListener != null) {
                        IMConversationManagerTwo.this.mConversationListener.onConversationChanged(result);
                    }

                }

                public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                    if (IMConversationManagerTwo.this.mConversationListener != null) {
                        IMConversationManagerTwo.this.mConversationListener.onTotalUnreadMessageCountChanged(totalUnreadCount);
                    }

                }
            };
        }

        // Until this line runs, this class has handed no listener to ConversationManager, so the
        // outside listener receives nothing.
        ConversationManager.getInstance().nativeSetConversationListener(this.mInternalConversationListener);
    }

    /**
     * Holds one listener only, so a second call replaces the first. IMConversationManagerImplTwo's
     * constructor calls this with its fan-out adapter.
     */
    public void setConversationListener(ConversationListener listener) {
        this.mConversationListener = listener;
    }

    public void getConversationList(long nextSeq, int count, IMCallback<ConversationResult> callback) {
        // When not initialised, the request never reaches the native layer. The failure is
        // reported on the calling thread with code 6013, or dropped if callback is null.
        if (!BaseManager.getInstance().isInited()) {
            if (callback != null) {
                callback.fail(6013, "sdk not init");
            }

        } else {
            // callback is passed on as is, including when it is null.
            ConversationManager.getInstance().nativeGetConversationList(nextSeq, count, callback);
        }
    }
}
