package zyxd.fish.live.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.callenia.baselibrary.utils.KBaseAgent;

/**
 * Shows a short android.widget.Toast with the app's context. Callable from any thread: the
 * toast is shown on the main thread. An empty message shows nothing.
 */
public class ToastUtil {

    private static final String TAG = "ToastUtil";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(final String msg) {
        show(null, msg);
    }

    /**
     * The context may be null; the app's context is used then.
     */
    public static void showToast(Context context, final String msg) {
        show(context, msg);
    }

    private static void show(Context context, final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Log.d(TAG, "toast: " + msg);
        final Context ctx = context != null ? context.getApplicationContext() : KBaseAgent.Companion.getContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
