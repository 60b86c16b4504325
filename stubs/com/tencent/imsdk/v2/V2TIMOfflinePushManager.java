// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.manager.BaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Offline push: keeps, for each user, the push channel (business id and token) their device
 * registered. Nothing is pushed, as no server runs.
 */
public class V2TIMOfflinePushManager {

    private final Map<String, V2TIMOfflinePushConfig> configs = new HashMap<>();

    V2TIMOfflinePushManager() {
    }

    /** Keeps the logged-in user's push channel. */
    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        BaseManager base = BaseManager.getInstance();
        if (!base.isLogined()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (config == null || config.getToken() == null || config.getToken().isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no push token");
            return;
        }
        synchronized (configs) {
            configs.put(base.getLoginUser(), config);
        }
        BaseManager.log("offline push config of " + base.getLoginUser() + ": " + config);
        if (callback != null) {
            BaseManager.runOnMainThread(callback::onSuccess);
        }
    }
}
