// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

/**
 * A user's profile. Set nickname and avatar on one and give it to V2TIMManager.setSelfInfo to
 * change the logged-in user's profile; a field left unset stays as it was.
 */
public class V2TIMUserFullInfo extends V2TIMUserInfo {
    boolean nickNameSet;
    boolean faceUrlSet;

    public V2TIMUserFullInfo() {
    }

    V2TIMUserFullInfo(String userID, String nickName, String faceUrl) {
        super(userID, nickName, faceUrl);
    }

    public void setNickname(String nickName) {
        this.nickName = nickName == null ? "" : nickName;
        this.nickNameSet = true;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl == null ? "" : faceUrl;
        this.faceUrlSet = true;
    }
}
