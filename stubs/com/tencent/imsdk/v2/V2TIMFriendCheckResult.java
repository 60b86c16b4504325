// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

/**
 * One user's entry in the answer of V2TIMFriendshipManager.checkFriend. resultType: 0 no
 * relation, 1 the user is in the logged-in user's list, 2 the logged-in user is in theirs, 3 both.
 */
public class V2TIMFriendCheckResult {
    private final String userID;
    private final int resultCode;
    private final String resultInfo;
    private final int resultType;

    V2TIMFriendCheckResult(String userID, int resultCode, String resultInfo, int resultType) {
        this.userID = userID;
        this.resultCode = resultCode;
        this.resultInfo = resultInfo;
        this.resultType = resultType;
    }

    public String getUserID() {
        return userID;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public int getResultType() {
        return resultType;
    }

    @Override
    public String toString() {
        return "V2TIMFriendCheckResult{userID=" + userID + ", resultCode=" + resultCode + ", resultInfo=" + resultInfo
                + ", resultType=" + resultType + "}";
    }
}
