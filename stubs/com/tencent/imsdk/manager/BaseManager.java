// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The SDK's base state: whether the SDK is initialised, which user is logged in, and which TUI
 * components reported their use. Also the one place that moves callbacks to the main thread,
 * where the SDK delivers them.
 */
public class BaseManager {
    private static final String TAG = "IMStandIn";

    /** Login states as V2TIMManager.getLoginStatus reports them. */
    public static final int STATUS_LOGINED = 1;
    public static final int STATUS_LOGINING = 2;
    public static final int STATUS_LOGOUT = 3;

    private static final BaseManager INSTANCE = new BaseManager();

    private Context context;
    private int sdkAppID;
    private volatile boolean inited;
    private volatile String loginUser = "";
    private volatile int loginStatus = STATUS_LOGOUT;
    private final Set<Integer> tuiComponents = new LinkedHashSet<>();
    private Handler mainHandler;
    private volatile int logLevel = 4;

    public static BaseManager getInstance() {
        return INSTANCE;
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * Records that a TUI component (by its number) uses the SDK.
     */
    public synchronized void checkTUIComponent(int component) {
        if (tuiComponents.add(component)) {
            log("TUI component in use: " + component);
        }
    }

    public synchronized boolean initSDK(Context context, int sdkAppID) {
        this.context = context == null ? null : context.getApplicationContext();
        this.sdkAppID = sdkAppID;
        this.inited = true;
        log("initSDK sdkAppID=" + sdkAppID);
        return true;
    }

    /**
     * Sets how much the stand-in logs: 0 nothing, 3 debug and up, 4 info and up, 5 warnings and
     * errors, 6 errors only.
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    /** Logs an event of the stand-in at info level, when the log level lets it through. */
    public static void log(String message) {
        int level = INSTANCE.logLevel;
        if (level > 0 && level <= 4) {
            Log.i(TAG, message);
        }
    }

    /** Logs a refused call of the stand-in at warning level, when the log level lets it through. */
    public static void logWarn(String message) {
        int level = INSTANCE.logLevel;
        if (level > 0 && level <= 5) {
            Log.w(TAG, message);
        }
    }

    public Context getContext() {
        return context;
    }

    public int getSdkAppID() {
        return sdkAppID;
    }

    public synchronized void setLogin(String userID) {
        loginUser = userID == null ? "" : userID;
        loginStatus = STATUS_LOGINED;
    }

    public synchronized void setLogout() {
        loginUser = "";
        loginStatus = STATUS_LOGOUT;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public boolean isLogined() {
        return loginStatus == STATUS_LOGINED && !loginUser.isEmpty();
    }

    /**
     * Runs the task on the main thread: posted there through a Handler on the main looper, or run
     * at once where no main looper exists.
     */
    public static void runOnMainThread(Runnable task) {
        Looper main;
        try {
            main = Looper.getMainLooper();
        } catch (RuntimeException e) {
            main = null;
        }
        if (main == null) {
            task.run();
            return;
        }
        Handler handler;
        synchronized (INSTANCE) {
            if (INSTANCE.mainHandler == null || INSTANCE.mainHandler.getLooper() != main) {
                INSTANCE.mainHandler = new Handler(main);
            }
            handler = INSTANCE.mainHandler;
        }
        handler.post(task);
    }
}
