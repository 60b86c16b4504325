// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.manager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's user data, in memory: each user's profile (nickname, avatar) and each user's
 * friend list with the remark given to each friend. Stand-in internals; the app calls the V2
 * managers, which use this.
 */
public class RelationshipStore {

    private static final RelationshipStore INSTANCE = new RelationshipStore();

    private final Map<String, String[]> profiles = new HashMap<>();
    private final Map<String, Map<String, String>> friends = new HashMap<>();

    public static RelationshipStore getInstance() {
        return INSTANCE;
    }

    /** Keeps userID's profile; a null value leaves that field as it was. */
    public synchronized void setProfile(String userID, String nickName, String faceUrl) {
        if (userID == null || userID.isEmpty()) {
            return;
        }
        String[] profile = profiles.get(userID);
        if (profile == null) {
            profile = new String[]{"", ""};
            profiles.put(userID, profile);
        }
        if (nickName != null) {
            profile[0] = nickName;
        }
        if (faceUrl != null) {
            profile[1] = faceUrl;
        }
    }

    public synchronized String getNickName(String userID) {
        String[] profile = profiles.get(userID);
        return profile == null ? "" : profile[0];
    }

    public synchronized String getFaceUrl(String userID) {
        String[] profile = profiles.get(userID);
        return profile == null ? "" : profile[1];
    }

    /** True when friendID is in owner's friend list. */
    public synchronized boolean isFriend(String owner, String friendID) {
        Map<String, String> list = friends.get(owner);
        return list != null && list.containsKey(friendID);
    }

    /** Puts friendID in owner's friend list with the remark (a null remark keeps the old one). */
    public synchronized void addFriend(String owner, String friendID, String remark) {
        Map<String, String> list = friends.get(owner);
        if (list == null) {
            list = new LinkedHashMap<>();
            friends.put(owner, list);
        }
        String old = list.get(friendID);
        list.put(friendID, remark != null ? remark : (old == null ? "" : old));
    }

    /** The remark owner gave friendID, "" when none or not a friend. */
    public synchronized String getRemark(String owner, String friendID) {
        Map<String, String> list = friends.get(owner);
        String remark = list == null ? null : list.get(friendID);
        return remark == null ? "" : remark;
    }
}
