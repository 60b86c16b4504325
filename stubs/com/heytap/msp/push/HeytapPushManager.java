// Stand-in for OPPO's (HeyTap) push SDK (com.heytap.msp.push; the push service is a host these
// machines lack). It plays the phone's push service for this app: after init, register answers
// the callback on the main thread with onRegister(0, registration id). The id is made once and
// kept in SharedPreferences, as a service keeps an app's registration across starts. No message
// arrives through it.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static final String TAG = "HeytapPushManager";
    private static final String PREFS = "com.heytap.msp.push.standin";
    private static final String KEY_REG_ID = "registerId";
    /** onError's code when register runs before init. */
    private static final int ERROR_NOT_INITIALIZED = -1;

    private static volatile Context appContext;
    private static volatile boolean debug;

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debugMode) {
        appContext = context.getApplicationContext();
        debug = debugMode;
        Log.d(TAG, "init for " + appContext.getPackageName() + (debugMode ? " (debug)" : ""));
    }

    /** The stand-in is the device's push service, present wherever the app runs. */
    public static boolean isSupportPush(Context context) {
        return context != null;
    }

    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        Handler main = new Handler(Looper.getMainLooper());
        final Context app = appContext;
        if (app == null) {
            Log.w(TAG, "register before init");
            if (callback != null) {
                main.post(() -> callback.onError(ERROR_NOT_INITIALIZED, "HeytapPushManager.init has not run"));
            }
            return;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REG_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REG_ID, id).apply();
        }
        final String registerId = id;
        if (debug) {
            Log.d(TAG, "registered " + registerId);
        }
        if (callback != null) {
            main.post(() -> callback.onRegister(0, registerId));
        }
    }
}
