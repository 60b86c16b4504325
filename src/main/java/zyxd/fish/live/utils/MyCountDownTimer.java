/*
 * Counts down by posting one message at a time to a main-looper handler. Each handled message
 * compares the clock with a fixed deadline, calls onTick or onFinish, and schedules the next
 * message. start, cancel and the handler share the deadline and the cancelled flag under this
 * object's monitor.
 */
package zyxd.fish.live.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A count-down like android.os.CountDownTimer that can be started again with a new length:
 * start(millis) (re)starts it to finish after millis, start() with the length it was made with.
 * onTick is called every countInterval ms until onFinish, on the main thread.
 */
public abstract class MyCountDownTimer {

    private static final int MSG = 1;

    private long millisInFuture;
    private final long countdownInterval;
    private long stopTimeInFuture;
    private boolean cancelled = false;

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG);
    }

    public final synchronized MyCountDownTimer start() {
        return start(millisInFuture);
    }

    public final synchronized MyCountDownTimer start(long millisInFuture) {
        // Drops any pending message first, so a restart replaces the running chain of ticks
        // instead of adding a second one.
        handler.removeMessages(MSG);
        cancelled = false;
        // A zero or negative length calls onFinish at once, on the caller's thread, with no
        // onTick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        // elapsedRealtime is monotonic and keeps counting in deep sleep, so changing the wall
        // clock does not move the deadline.
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        // The first message is sent without delay, so the first onTick sees nearly the full
        // length.
        handler.sendMessage(handler.obtainMessage(MSG));
        return this;
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (MyCountDownTimer.this) {
                if (cancelled) {
                    return;
                }
                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    // With 300 ms left and a 20 ms onTick, the delay is 280, so the next message
                    // lands on the deadline and finishes.
                    if (millisLeft < countdownInterval) {
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        // A slow onTick skips missed ticks: with an interval of 1000 and a 2500 ms
                        // tick, the delay goes -1500, then -500, then 500.
                        delay = countdownInterval - lastTickDuration;
                        while (delay < 0) delay += countdownInterval;
                    }
                    // onTick may have cancelled the timer, or restarted it, which posts its own
                    // message; this check keeps a single chain.
                    if (!cancelled && !hasMessages(MSG)) {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };
}
