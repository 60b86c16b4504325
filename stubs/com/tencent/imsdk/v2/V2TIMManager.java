// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

import android.content.Context;

import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.manager.RelationshipStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the SDK: init, login, the logged-in user's profile, the simple message listeners,
 * and the managers for messages, conversations, friends and offline push. Everything runs in
 * this process: any user id logs in (after initSDK) and is kept as the logged-in user. Results
 * and listener calls arrive on the main thread.
 * A message from another user to the logged-in user enters through V2TIMStandIn.deliverIncomingMessage.
 */
public class V2TIMManager {

    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();

    private final List<V2TIMSimpleMsgListener> simpleMsgListeners = new CopyOnWriteArrayList<>();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    /**
     * Initialises the SDK for the app sdkAppID and tells the listener onConnecting, then
     * onConnectSuccess. Gives true.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        BaseManager base = BaseManager.getInstance();
        if (config != null) {
            base.setLogLevel(config.getLogLevel());
        }
        base.initSDK(context, sdkAppID);
        if (listener != null) {
            BaseManager.runOnMainThread(() -> {
                listener.onConnecting();
                listener.onConnectSuccess();
            });
        }
        return true;
    }

    /**
     * Logs userID in (any signature is taken) after logging out whoever was logged in. Fails
     * with 6013 before initSDK and with 6017 for an empty user id.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        BaseManager base = BaseManager.getInstance();
        if (!base.isInited()) {
            fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not init");
            return;
        }
        if (userID == null || userID.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        base.setLogin(userID);
        BaseManager.log("login " + userID);
        if (callback != null) {
            BaseManager.runOnMainThread(callback::onSuccess);
        }
    }

    /** Logs the user out; their messages and conversations stay for their next login. */
    public void logout(V2TIMCallback callback) {
        BaseManager base = BaseManager.getInstance();
        BaseManager.log("logout " + base.getLoginUser());
        base.setLogout();
        if (callback != null) {
            BaseManager.runOnMainThread(callback::onSuccess);
        }
    }

    /** 1 logged in, 2 logging in, 3 logged out. */
    public int getLoginStatus() {
        return BaseManager.getInstance().getLoginStatus();
    }

    /** The logged-in user's id, "" when nobody is logged in. */
    public String getLoginUser() {
        return BaseManager.getInstance().getLoginUser();
    }

    /**
     * Changes the logged-in user's nickname and avatar (those set on info); they go with the
     * messages the user sends from then on.
     */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        BaseManager base = BaseManager.getInstance();
        if (!base.isLogined()) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (info == null) {
            fail(callback, ERR_INVALID_PARAMETERS, "no info");
            return;
        }
        RelationshipStore.getInstance().setProfile(base.getLoginUser(),
                info.nickNameSet ? info.getNickName() : null, info.faceUrlSet ? info.getFaceUrl() : null);
        if (callback != null) {
            BaseManager.runOnMainThread(callback::onSuccess);
        }
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) {
            simpleMsgListeners.add(listener);
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    List<V2TIMSimpleMsgListener> getSimpleMsgListeners() {
        return simpleMsgListeners;
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        BaseManager.logWarn("error " + code + ": " + desc);
        if (callback != null) {
            BaseManager.runOnMainThread(() -> callback.onError(code, desc));
        }
    }

    static <T> void fail(V2TIMValueCallback<T> callback, int code, String desc) {
        BaseManager.logWarn("error " + code + ": " + desc);
        if (callback != null) {
            BaseManager.runOnMainThread(() -> callback.onError(code, desc));
        }
    }

    static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) {
            BaseManager.runOnMainThread(() -> callback.onSuccess(value));
        }
    }
}
