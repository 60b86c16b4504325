// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

/**
 * What V2TIMMessageManager.getHistoryMessageList fetches: messages older than lastMsg
 * (V2TIM_GET_CLOUD_OLDER_MSG, newest first) or newer than it (V2TIM_GET_CLOUD_NEWER_MSG, oldest
 * first), count of them, from the one-to-one conversation with userID. A null lastMsg starts at
 * the newest (older) or the oldest (newer) message. The local kinds (3, 4) read the same store.
 */
public class V2TIMMessageListGetOption {

    public static final int V2TIM_GET_CLOUD_OLDER_MSG = 1;

    static final int GET_CLOUD_NEWER_MSG = 2;
    static final int GET_LOCAL_OLDER_MSG = 3;
    static final int GET_LOCAL_NEWER_MSG = 4;

    private int getType = V2TIM_GET_CLOUD_OLDER_MSG;
    private int count;
    private String userID;
    private V2TIMMessage lastMsg;

    public void setGetType(int getType) {
        this.getType = getType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setLastMsg(V2TIMMessage lastMsg) {
        this.lastMsg = lastMsg;
    }

    int getGetType() {
        return getType;
    }

    int getCount() {
        return count;
    }

    String getUserID() {
        return userID;
    }

    V2TIMMessage getLastMsg() {
        return lastMsg;
    }
}
