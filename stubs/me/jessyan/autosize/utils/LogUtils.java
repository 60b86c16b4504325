// Replacement of AndroidAutoSize's me.jessyan.autosize.utils.LogUtils: writes to android.util.Log.
package me.jessyan.autosize.utils;

import android.util.Log;

/** The autosize log helper, used by the program's web pages for their own debug lines. */
public final class LogUtils {
    private static final String TAG = "AndroidAutoSize";

    private LogUtils() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
