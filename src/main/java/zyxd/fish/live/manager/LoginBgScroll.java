package zyxd.fish.live.manager;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Slowly scrolls the login page's background (a wall of faces) up and down behind the login
 * buttons. stop() halts it and lets go of the views.
 */
public class LoginBgScroll {

    /** Pixels per step and time per step. */
    private static final int STEP = 1;
    private static final long STEP_TIME = 30L;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static WeakReference<View> scrollRef;
    private static int direction = 1;

    private static final Runnable STEP_TASK = new Runnable() {
        @Override
        public void run() {
            View scroll = scrollRef == null ? null : scrollRef.get();
            if (scroll == null) {
                return;
            }
            if (!scroll.canScrollVertically(direction)) {
                direction = -direction;
            }
            scroll.scrollBy(0, STEP * direction);
            HANDLER.postDelayed(this, STEP_TIME);
        }
    };

    private LoginBgScroll() {
    }

    /**
     * Starts scrolling scrollView, which holds the background image; touches on it are ignored so
     * they cannot fight the scroll.
     */
    public static void start(View scrollView, View background) {
        stop();
        if (scrollView == null) {
            return;
        }
        scrollRef = new WeakReference<>(scrollView);
        scrollView.setOnTouchListener((v, event) -> true);
        scrollView.setVerticalScrollBarEnabled(false);
        direction = 1;
        HANDLER.postDelayed(STEP_TASK, STEP_TIME);
    }

    public static void stop() {
        HANDLER.removeCallbacks(STEP_TASK);
        scrollRef = null;
    }
}
