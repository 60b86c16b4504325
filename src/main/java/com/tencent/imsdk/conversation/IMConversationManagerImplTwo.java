/*
 * Relays conversation events from IMConversationManagerTwo to an app-supplied
 * MYIMConversationListener, and passes conversation-list page requests the other way. The single
 * instance is created lazily through a holder class. Its constructor builds one
 * ConversationListener adapter and installs it as IMConversationManagerTwo's listener, so getting
 * the instance is what wires up event delivery. Each adapter callback calls the same method on
 * every listener in the list that setConversationListener fills. getConversationList wraps the
 * caller's callback twice, first to skip a null callback and then to fit IMCallback, before
 * passing the request on.
 */
package com.tencent.imsdk.conversation;

import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.MYIMConversationListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IMConversationManagerImplTwo {
    /**
     * Replaced wholesale by setConversationListener, so it holds zero or one listener. The adapter
     * callbacks iterate it on each event.
     */
    private final List<MYIMConversationListener> mV2TIMConversationListenerList = new ArrayList<>();
    private ConversationListener mConversationListener;
    /**
     * Same object as the list's only entry, or null after the list is cleared.
     */
    private MYIMConversationListener mV2TIMConversationListener;


    /**
     * The first call loads the holder class, which runs the constructor, so the adapter is built
     * and registered once per class load.
     */
    static IMConversationManagerImplTwo getInstance() {
        return IMConversationManagerImplTwo.V2TIMConversationManagerImplHolder.v2TIMConversationManagerImpl;
    }

    private static class V2TIMConversationManagerImplHolder {
        private static final IMConversationManagerImplTwo v2TIMConversationManagerImpl = new IMConversationManagerImplTwo();
    }

    private IMConversationManagerImplTwo() {
        LogUtil.logLogic("获取列表消息：initListener");
        initListener();
    }

    private void initListener() {
        // The guard keeps a single adapter object. The registration at the end of this method runs
        // each time the method is called.
        if (this.mConversationListener == null) {
            LogUtil.logLogic("获取列表消息：initListener2");
            this.mConversationListener = new ConversationListener() {
                public void onSyncServerStart() {
                    LogUtil.logLogic("获取列表消息：onSyncServerStart");
                    // When no listener is set, the list is empty and the event is only logged.
                    Iterator iterator = IMConversationManagerImplTwo.this.mV2TIMConversationListenerList.iterator();

                    while(iterator.hasNext()) {
                        MYIMConversationListener listener = (MYIMConversationListener)iterator.next();
                        listener.onSyncServerStart();
                    }

                }

                public void onSyncServerFinish() {
                    LogUtil.logLogic("获取列表消息：onSyncServerFinish");
                    Iterator iterator = IMConversationManagerImplTwo.this.mV2TIMConversationListenerList.iterator();

                    while(iterator.hasNext()) {
                        MYIMConversationListener listener = (MYIMConversationListener)iterator.next();
                        listener.onSyncServerFinish();
                    }

                }

                public void onSyncServerFailed() {
                    LogUtil.logLogic("获取列表消息：onSyncServerFailed");
                    Iterator iterator = IMConversationManagerImplTwo.this.mV2TIMConversationListenerList.iterator();

                    while(iterator.hasNext()) {
                        MYIMConversationListener listener = (MYIMConversationListener)iterator.next();
                        listener.onSyncServerFailed();
                    }

                }

                public void onNewConversation(List<Conversation> result) {
                    LogUtil.logLogic("获取列表消息：onNewConversation");
                    Iterator iterator = IMConversationManagerImplTwo.this.mV2TIMConversationListenerList.iterator();

                    while(iterator.hasNext()) {
                        MYIMConversationListener listener = (MYIMConversationListener)iterator.next();
                        listener.onNewConversation(result);
                    }

                }

                public void onConversationChanged(List<Conversation> result) {
                    LogUtil.logLogic("获取列表消息：onConversationChanged");
                    Iterator iterator = IMConversationManagerImplTwo.this.mV2TIMConversationListenerList.iterator();

                    while(iterator.hasNext()) {
                        MYIMConversationListener listener = (MYIMConversationListener)iterator.next();
                        listener.onConversationChanged(result);
                    }

                }

                // Unlike the other callbacks, this one writes no log line and only forwards the
                // count.
                public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                    Iterator iterator = IMConversationManagerImplTwo.this.mV2TIMConversationListenerList.iterator();

                    while(iterator.hasNext()) {
                        MYIMConversationListener listener = (MYIMConversationListener)iterator.next();
                        listener.onTotalUnreadMessageCountChanged(totalUnreadCount);
                    }

                }
            };
        }

        // Stores the adapter as IMConversationManagerTwo's single listener, replacing whatever was
        // set there. Events reach the adapter through that manager's internal listener, which that
        // manager registers with ConversationManager in its init().
        IMConversationManagerTwo.getInstance().setConversationListener(this.mConversationListener);
    }

    /**
     * Replaces any earlier listener rather than adding to it. Passing null empties the list, so
     * later events are only logged.
     */
    public void setConversationListener(MYIMConversationListener listener) {
        this.mV2TIMConversationListenerList.clear();
        if (listener != null) {
            this.mV2TIMConversationListenerList.add(listener);
        }

        this.mV2TIMConversationListener = listener;
    }



    /**
     * nextSeq and count pass through unchanged. Results and errors reach callback as the lower
     * layer reports them, including the 6013 "sdk not init" failure raised when BaseManager is not
     * initialised.
     */
    public void getConversationList(long nextSeq, int count, final V2TIMValueCallback<ConversationResult> callback) {
        // Null-checking wrapper: if callback is null, both outcomes are dropped here instead of
        // being forwarded.
        final V2TIMValueCallback<ConversationResult> v2callback = new V2TIMValueCallback<ConversationResult>() {
            public void onSuccess(ConversationResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }

            }

            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }

            }
        };
        // This IMCallback routes fail and success into v2callback, and also receives v2callback
        // through its constructor.
        IMConversationManagerTwo.getInstance().getConversationList(nextSeq, count, new IMCallback<ConversationResult>(v2callback) {
            public void fail(int code, String message) {
                v2callback.onError(code, message);
            }

            public void success(ConversationResult result) {
                v2callback.onSuccess(result);
            }
        });
        // Runs right after the request is handed on, without waiting for success or failure.
        BaseManager.getInstance().checkTUIComponent(2);
    }

}
