// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

/**
 * The device's push channel: the business id registered for it and the device token.
 */
public class V2TIMOfflinePushConfig {
    private final long businessID;
    private final String token;

    public V2TIMOfflinePushConfig(long businessID, String token) {
        this.businessID = businessID;
        this.token = token;
    }

    long getBusinessID() {
        return businessID;
    }

    String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "V2TIMOfflinePushConfig{businessID=" + businessID + ", token=" + token + "}";
    }
}
