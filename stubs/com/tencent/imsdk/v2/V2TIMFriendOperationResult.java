// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

/**
 * The outcome of a friend operation for one user.
 */
public class V2TIMFriendOperationResult {
    private final String userID;
    private final int resultCode;
    private final String resultInfo;

    V2TIMFriendOperationResult(String userID, int resultCode, String resultInfo) {
        this.userID = userID;
        this.resultCode = resultCode;
        this.resultInfo = resultInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "V2TIMFriendOperationResult{userID=" + userID + ", resultCode=" + resultCode + ", resultInfo=" + resultInfo + "}";
    }
}
