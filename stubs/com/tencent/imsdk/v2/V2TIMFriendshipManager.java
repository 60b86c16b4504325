// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.manager.RelationshipStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends of the logged-in user, kept in memory by RelationshipStore: who is in whose list and
 * the remark each friend was given. A remark set is what getFriendsInfo reads back and what the
 * conversation with that friend shows. Results arrive on the main thread.
 */
public class V2TIMFriendshipManager {

    /** checkFriend type that looks only at the logged-in user's list. */
    private static final int CHECK_TYPE_SINGLE = 1;

    V2TIMFriendshipManager() {
    }

    /**
     * For each user: 0 no relation, 1 in the logged-in user's list, 2 the logged-in user is in
     * theirs, 3 both. With checkType 1 only the logged-in user's list counts (0 or 1).
     */
    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        BaseManager base = BaseManager.getInstance();
        if (!base.isLogined()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (userIDList == null || userIDList.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no user ids");
            return;
        }
        String owner = base.getLoginUser();
        RelationshipStore store = RelationshipStore.getInstance();
        List<V2TIMFriendCheckResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            boolean mine = store.isFriend(owner, userID);
            boolean theirs = checkType != CHECK_TYPE_SINGLE && store.isFriend(userID, owner);
            int type = mine ? (theirs ? 3 : 1) : (theirs ? 2 : 0);
            results.add(new V2TIMFriendCheckResult(userID, 0, "", type));
        }
        V2TIMManager.succeed(callback, results);
    }

    /** Puts the application's user in the logged-in user's friend list with its remark. */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        BaseManager base = BaseManager.getInstance();
        if (!base.isLogined()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String owner = base.getLoginUser();
        if (application == null || application.getUserID().isEmpty() || application.getUserID().equals(owner)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no user to add");
            return;
        }
        String userID = application.getUserID();
        RelationshipStore.getInstance().addFriend(owner, userID, application.getFriendRemark());
        IMFriendsInfoManager2.invalidate(owner, userID);
        ConversationManager.getInstance().onPeerInfoChanged(owner, userID);
        V2TIMManager.succeed(callback, new V2TIMFriendOperationResult(userID, 0, ""));
    }

    /** Sets the remark of a friend of the logged-in user; fails for a user not in the list. */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        BaseManager base = BaseManager.getInstance();
        if (!base.isLogined()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String owner = base.getLoginUser();
        if (info == null || !RelationshipStore.getInstance().isFriend(owner, info.getUserID())) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "not a friend of the logged-in user");
            return;
        }
        RelationshipStore.getInstance().addFriend(owner, info.getUserID(), info.getFriendRemark());
        IMFriendsInfoManager2.invalidate(owner, info.getUserID());
        ConversationManager.getInstance().onPeerInfoChanged(owner, info.getUserID());
        if (callback != null) {
            BaseManager.runOnMainThread(callback::onSuccess);
        }
    }

    /** The logged-in user's remark and the profile of each user. */
    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        BaseManager base = BaseManager.getInstance();
        if (!base.isLogined()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (userIDList == null || userIDList.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no user ids");
            return;
        }
        List<V2TIMFriendInfoResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            results.add(new V2TIMFriendInfoResult(IMFriendsInfoManager2.get(base.getLoginUser(), userID)));
        }
        V2TIMManager.succeed(callback, results);
    }
}
