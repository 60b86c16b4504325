package com.callenia.baselibrary.utils;

import android.util.Log;

/**
 * The app's log: every call goes to android.util.Log. logLogic traces the program's flow,
 * logWendy the beauty filter settings; d and e take an optional tag. Long messages are written in
 * pieces, since logcat cuts a line at about 4000 characters.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";
    private static final String TAG_LOGIC = "logLogic";
    private static final String TAG_WENDY = "logWendy";
    private static final int MAX_LENGTH = 3800;

    /** Whether logging is on; AppUtils.tag() logs only then. */
    private static volatile boolean enabled = true;

    public static boolean state() {
        return enabled;
    }

    public static void setState(boolean on) {
        enabled = on;
    }

    public static void logLogic(String msg) {
        write(Log.DEBUG, TAG_LOGIC, msg);
    }

    public static void logWendy(String msg) {
        write(Log.DEBUG, TAG_WENDY, msg);
    }

    public static void d(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void e(String msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    private static void write(int priority, String tag, String msg) {
        if (!enabled) {
            return;
        }
        if (tag == null || tag.isEmpty()) {
            tag = TAG;
        }
        if (msg == null) {
            msg = "null";
        }
        if (msg.length() <= MAX_LENGTH) {
            Log.println(priority, tag, msg);
            return;
        }
        for (int start = 0; start < msg.length(); start += MAX_LENGTH) {
            Log.println(priority, tag, msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
        }
    }
}
