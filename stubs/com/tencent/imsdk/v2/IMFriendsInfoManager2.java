// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.manager.RelationshipStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's friend infos as last read or changed through V2TIMFriendshipManager, by
 * user id. recycle() drops them; the next read builds them again from the stored friend lists
 * and profiles.
 */
public class IMFriendsInfoManager2 {

    private static final Map<String, V2TIMFriendInfo> CACHE = new HashMap<>();
    private static String cacheOwner = "";

    /** Drops the kept friend infos. */
    public static synchronized void recycle() {
        CACHE.clear();
        cacheOwner = "";
    }

    /** owner's info on userID: the kept one, else one built from the store and kept. */
    static synchronized V2TIMFriendInfo get(String owner, String userID) {
        if (!owner.equals(cacheOwner)) {
            CACHE.clear();
            cacheOwner = owner;
        }
        V2TIMFriendInfo info = CACHE.get(userID);
        if (info == null) {
            RelationshipStore store = RelationshipStore.getInstance();
            info = new V2TIMFriendInfo(userID, store.getRemark(owner, userID),
                    new V2TIMUserFullInfo(userID, store.getNickName(userID), store.getFaceUrl(userID)));
            CACHE.put(userID, info);
        }
        return info;
    }

    /** Forgets owner's kept info on userID after it changed. */
    static synchronized void invalidate(String owner, String userID) {
        if (owner.equals(cacheOwner)) {
            CACHE.remove(userID);
        }
    }
}
