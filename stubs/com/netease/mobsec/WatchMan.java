// Plain stand-in of the NetEase device-check SDK's com.netease.mobsec.WatchMan: collects nothing
// and contacts no server; it answers init and getToken through their callbacks, on a thread of its
// own as the SDK does.
package com.netease.mobsec;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The device check. init answers 200 when given a context and an app id; getToken then answers
 * 200 with a new token for each call (an id of this stand-in, not a NetEase token), and before a
 * successful init answers an error code with no token.
 */
public final class WatchMan {
    private static final String TAG = "WatchMan";
    private static final int CODE_OK = 200;
    private static final int CODE_NOT_INITIALISED = 201;
    private static final int CODE_BAD_ARGUMENT = 400;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "watchman");
        t.setDaemon(true);
        return t;
    });

    private static volatile String appId;
    private static volatile WatchManConf conf;
    private static volatile boolean seniorCollect;

    private WatchMan() {
    }

    public static void init(Context context, String productId, WatchManConf config, InitCallback callback) {
        WORKER.execute(() -> {
            int code;
            String msg;
            if (context == null || TextUtils.isEmpty(productId)) {
                code = CODE_BAD_ARGUMENT;
                msg = "context and product id are required";
            } else {
                appId = productId;
                conf = config != null ? config : new WatchManConf();
                code = CODE_OK;
                msg = "init success";
            }
            Log.i(TAG, "init " + productId + ": " + code + (conf == null ? ""
                    : " (collect apk " + conf.isCollectApk() + ", sensor " + conf.isCollectSensor() + ")"));
            if (callback != null) {
                callback.onResult(code, msg);
            }
        });
    }

    /** Switches the extra collection for the next token on or off (this stand-in collects nothing). */
    public static void setSeniorCollectStatus(boolean on) {
        seniorCollect = on;
    }

    public static void getToken(GetTokenCallback callback) {
        WORKER.execute(() -> {
            if (callback == null) {
                return;
            }
            if (appId == null) {
                callback.onResult(CODE_NOT_INITIALISED, "not initialised", null);
                return;
            }
            String token = "watchman-standin-" + UUID.randomUUID();
            Log.i(TAG, "token for " + appId + " (senior collect " + seniorCollect + ")");
            callback.onResult(CODE_OK, "success", token);
        });
    }
}
