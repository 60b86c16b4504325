// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

/**
 * A friend of the logged-in user: their id, the remark given to them, and their profile. Set
 * userID and friendRemark and give it to V2TIMFriendshipManager.setFriendInfo to change the
 * remark.
 */
public class V2TIMFriendInfo {
    private String userID = "";
    private String friendRemark = "";
    private V2TIMUserFullInfo userProfile = new V2TIMUserFullInfo();

    public V2TIMFriendInfo() {
    }

    V2TIMFriendInfo(String userID, String friendRemark, V2TIMUserFullInfo userProfile) {
        this.userID = userID == null ? "" : userID;
        this.friendRemark = friendRemark == null ? "" : friendRemark;
        this.userProfile = userProfile;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID == null ? "" : userID;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark == null ? "" : friendRemark;
    }

    public V2TIMUserFullInfo getUserProfile() {
        return userProfile;
    }

    @Override
    public String toString() {
        return "V2TIMFriendInfo{userID=" + userID + ", friendRemark=" + friendRemark + ", userProfile=" + userProfile + "}";
    }
}
