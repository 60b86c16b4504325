// Stand-in for vivo's push SDK (com.vivo.push; the push service is a host these machines lack).
// It plays the phone's push service for this app: initialize sets the client up, turnOnPush
// registers the app and answers its listener on the main thread with state 0, after which
// getRegId gives the registration id. The id is made once and kept in SharedPreferences, as a
// service keeps an app's registration across starts. No message arrives through it.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static final String TAG = "VivoPushClient";
    private static final String PREFS = "com.vivo.push.standin";
    private static final String KEY_REG_ID = "regId";
    private static final String KEY_PUSH_ON = "pushOn";
    /** turnOnPush's state when initialize has not run. */
    private static final int STATE_NOT_INITIALIZED = 1;

    private static PushClient instance;

    private final Context context;
    private volatile boolean initialized;

    private PushClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null || (instance.context == null && context != null)) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() throws VivoPushException {
        if (context == null) {
            throw new VivoPushException("PushClient has no context");
        }
        initialized = true;
        Log.d(TAG, "initialized for " + context.getPackageName());
    }

    /** The stand-in is the device's push service, present wherever the app runs. */
    public boolean isSupport() {
        return context != null;
    }

    public void turnOnPush(final IPushActionListener listener) {
        final int state;
        if (!initialized) {
            state = STATE_NOT_INITIALIZED;
        } else {
            SharedPreferences prefs = prefs();
            if (prefs.getString(KEY_REG_ID, null) == null) {
                prefs.edit().putString(KEY_REG_ID, UUID.randomUUID().toString().replace("-", "")).apply();
            }
            prefs.edit().putBoolean(KEY_PUSH_ON, true).apply();
            state = 0;
        }
        Log.d(TAG, "turnOnPush state " + state);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(state));
        }
    }

    /** The registration id once turnOnPush has succeeded, else null. */
    public String getRegId() {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = prefs();
        return prefs.getBoolean(KEY_PUSH_ON, false) ? prefs.getString(KEY_REG_ID, null) : null;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
