package zyxd.fish.live.http.log

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Where the HTTP logging interceptor writes: android.util.Log, tag "MyLogger", long lines in
 * pieces (logcat cuts lines near 4000 characters).
 */
class MyLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        var start = 0
        while (start < message.length) {
            val end = minOf(message.length, start + MAX)
            Log.d(TAG, message.substring(start, end))
            start = end
        }
        if (message.isEmpty()) Log.d(TAG, message)
    }

    private companion object {
        const val TAG = "MyLogger"
        const val MAX = 3000
    }
}
