/*
 * Lazily created singleton with one action: request() forwards to
 * NewHoneyFriendManager.requestData(), whose results reach whatever callback is registered with
 * that manager.
 */
package zyxd.fish.live.page;

import com.tencent.imsdk.conversation.NewHoneyFriendManager;

public class CloseFraHoneyData {

    private final String TAG = "CloseFraHoneyData_";
    private static CloseFraHoneyData ourInstance = null;

    private CloseFraHoneyData() {
    }

    public static CloseFraHoneyData getInstance() {
        if (null == ourInstance) {
            synchronized (CloseFraHoneyData.class) {
                ourInstance = new CloseFraHoneyData();
            }
        }
        return ourInstance;
    }

    protected void request() {
        NewHoneyFriendManager.requestData();
    }


}
