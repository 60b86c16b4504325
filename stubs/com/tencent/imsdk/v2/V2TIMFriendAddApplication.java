// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

/**
 * A request to add userID to the logged-in user's friends, with the remark to give them.
 */
public class V2TIMFriendAddApplication {
    private String userID;
    private String friendRemark = "";

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID == null ? "" : userID;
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

    @Override
    public String toString() {
        return "V2TIMFriendAddApplication{userID=" + userID + ", friendRemark=" + friendRemark + "}";
    }
}
