package zyxd.fish.imnewlib.util;

import android.util.Log;

/**
 * Log of the chat library. Every line goes to android.util.Log under one tag.
 */
public class IMNLog {

    private static final String TAG = "IMNLog";

    public static void e(String msg) {
        Log.e(TAG, msg == null ? "null" : msg);
    }
}
