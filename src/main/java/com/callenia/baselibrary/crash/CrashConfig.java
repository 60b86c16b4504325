/*
 * Installs a process-wide uncaught-exception handler whose behaviour is set through a Builder.
 * Builder.apply publishes the built CrashConfig as the static current one and calls install.
 * install sets a Handler chained to the handler that was there before and, when an Application is
 * at hand, registers a Tracker for activity lifecycle events. The Tracker feeds two pieces of
 * state that handle reads at crash time: the count of started pages, which decides foreground or
 * background, and the bounded page log used in the error details. The last crash time is kept in
 * SharedPreferences, so a crash soon after a restart can be recognised as a loop.
 */
package com.callenia.baselibrary.crash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;

/**
 * What happens when the app crashes. Built with CrashConfig.Builder.create()...apply(), which
 * installs a handler for uncaught exceptions:
 * <ul>
 * <li>the crash and its stack trace go to the log, and the time of the crash is kept;</li>
 * <li>when disabled, or when the last crash is less than minTimeBetweenCrashesMs ago (a crash
 * loop), the crash goes on to the handler that was there before (the process dies);</li>
 * <li>a crash while no page is in front follows backgroundMode: BACKGROUND_MODE_SILENT ends the
 * process quietly, BACKGROUND_MODE_SHOW_CUSTOM restarts as in front,
 * BACKGROUND_MODE_CRASH hands on to the previous handler;</li>
 * <li>else, with showRestartButton and a restartActivity, that page starts again in a new task
 * (with the error details in EXTRA_ERROR_DETAILS when showErrorDetails, and the pages visited
 * before, when trackActivities), and the crashed process ends.</li>
 * </ul>
 */
public class CrashConfig {

    /**
     * Only consulted when no page is started; any value other than SILENT or CRASH, including the
     * default SHOW_CUSTOM, falls through to the same restart path as a foreground crash.
     */
    public static final int BACKGROUND_MODE_SILENT = 0;
    public static final int BACKGROUND_MODE_SHOW_CUSTOM = 1;
    public static final int BACKGROUND_MODE_CRASH = 2;

    /** Intent extra of the restarted page: the crash's details (String). */
    public static final String EXTRA_ERROR_DETAILS = "crash_error_details";
    /** Intent extra of the restarted page: the drawable to show with the error (int). */
    public static final String EXTRA_ERROR_DRAWABLE = "crash_error_drawable";

    private static final String TAG = "CrashConfig";
    private static final String PREFS = "crash_config";
    private static final String KEY_LAST_CRASH = "last_crash_timestamp";
    /**
     * Upper bound on activityLog: once 50 lines are held, each new line drops the oldest.
     */
    private static final int MAX_TRACKED = 50;

    /**
     * Written by Builder.apply and read by getConfig from any thread.
     */
    private static volatile CrashConfig current;

    private int backgroundMode = BACKGROUND_MODE_SHOW_CUSTOM;
    private boolean enabled = true;
    private boolean showErrorDetails = true;
    private boolean showRestartButton = true;
    private boolean trackActivities = false;
    /**
     * Crash-loop window: with the default 3000, a crash at 10000 ms after one stored at 8500 ms
     * (1500 apart) is passed on instead of restarting.
     */
    private int minTimeBetweenCrashesMs = 3000;
    /**
     * A value of 0 means no drawable, and then no EXTRA_ERROR_DRAWABLE is added.
     */
    private int errorDrawable = 0;
    private Class<? extends Activity> restartActivityClass;

    /**
     * Filled by Tracker on the main thread and read by details on the crashing thread, so both
     * sides lock on the deque itself.
     */
    private final Deque<String> activityLog = new ArrayDeque<>();
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; zero or less counts
     * as being in the background. Counting starts only once a Tracker is registered.
     */
    private int startedActivities = 0;
    /**
     * Per instance: a second install on the same config does not register another Tracker.
     */
    private boolean lifecycleRegistered;
    private Thread.UncaughtExceptionHandler previousHandler;

    /**
     * Returns null until some Builder.apply has run.
     */
    public static CrashConfig getConfig() {
        return current;
    }

    public int getBackgroundMode() {
        return backgroundMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShowErrorDetails() {
        return showErrorDetails;
    }

    public boolean isShowRestartButton() {
        return showRestartButton;
    }

    public boolean isTrackActivities() {
        return trackActivities;
    }

    public int getMinTimeBetweenCrashesMs() {
        return minTimeBetweenCrashesMs;
    }

    public int getErrorDrawable() {
        return errorDrawable;
    }

    public Class<? extends Activity> getRestartActivityClass() {
        return restartActivityClass;
    }

    private void install() {
        // If the current default is already one of these Handlers (from an earlier apply), its
        // saved previous handler is reused, so handlers never wrap each other. For example, with
        // runtime handler R, a first apply installs Handler(c1, R); a second apply installs
        // Handler(c2, R), and c1 no longer runs.
        Thread.UncaughtExceptionHandler now = Thread.getDefaultUncaughtExceptionHandler();
        if (now instanceof Handler) {
            previousHandler = ((Handler) now).previous;
        } else {
            previousHandler = now;
        }
        Thread.setDefaultUncaughtExceptionHandler(new Handler(this, previousHandler));
        // Without an Application no Tracker is registered, so startedActivities stays 0. handle
        // also passes every crash straight on in that case.
        Application app = ZyBaseAgent.getApplication();
        if (app != null && !lifecycleRegistered) {
            app.registerActivityLifecycleCallbacks(new Tracker());
            lifecycleRegistered = true;
        }
    }

    private void handle(Thread thread, Throwable throwable, Thread.UncaughtExceptionHandler previous) {
        // The trace is built and logged before any check, so even a disabled config logs the
        // crash.
        String trace = stackTrace(throwable);
        LogUtil.e(TAG, "uncaught exception in " + thread.getName() + ": " + trace);
        Application app = ZyBaseAgent.getApplication();
        if (!enabled || app == null) {
            passOn(thread, throwable, previous);
            return;
        }
        // The new time is stored with the synchronous commit before any decision, since the
        // process may be killed right after. Storing it on every crash, loop or not, keeps
        // renewing the window while crashes repeat.
        SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long last = sp.getLong(KEY_LAST_CRASH, 0L);
        sp.edit().putLong(KEY_LAST_CRASH, now).commit();
        // last is 0 when no crash was ever stored, so the first crash never counts as a loop.
        if (last > 0 && now - last < minTimeBetweenCrashesMs) {
            LogUtil.e(TAG, "crashed again within " + minTimeBetweenCrashesMs + " ms: not restarting");
            passOn(thread, throwable, previous);
            return;
        }
        // inBackground comes from the lifecycle count: no started page means no visible page.
        boolean inBackground = startedActivities <= 0;
        if (inBackground && backgroundMode == BACKGROUND_MODE_CRASH) {
            passOn(thread, throwable, previous);
            return;
        }
        if (inBackground && backgroundMode == BACKGROUND_MODE_SILENT) {
            endProcess();
            return;
        }
        // Without a restart page, or with the restart switched off, the crash goes on to the
        // earlier handler.
        if (!showRestartButton || restartActivityClass == null) {
            passOn(thread, throwable, previous);
            return;
        }
        Intent intent = new Intent(app, restartActivityClass);
        // NEW_TASK is needed to start a page from the Application context; CLEAR_TASK drops the
        // pages of the crashed task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (showErrorDetails) {
            intent.putExtra(EXTRA_ERROR_DETAILS, details(trace));
        }
        if (errorDrawable != 0) {
            intent.putExtra(EXTRA_ERROR_DRAWABLE, errorDrawable);
        }
        // If the restart page cannot be started, the original throwable still reaches the earlier
        // handler.
        try {
            app.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "restart failed: " + e.getMessage());
            passOn(thread, throwable, previous);
            return;
        }
        // The restart intent is already with the system; the crashed process is ended so its state
        // is not reused.
        endProcess();
    }

    /**
     * Builds the text placed in EXTRA_ERROR_DETAILS. It holds a crash-time line, then a "Pages:"
     * block oldest first when tracking is on, then a blank line and the stack trace.
     */
    private String details(String trace) {
        StringBuilder sb = new StringBuilder();
        sb.append("Crash time: ")
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()))
                .append('\n');
        if (trackActivities) {
            sb.append("Pages:\n");
            synchronized (activityLog) {
                for (String line : activityLog) {
                    sb.append(line).append('\n');
                }
            }
        }
        sb.append('\n').append(trace);
        return sb.toString();
    }

    /**
     * Does nothing when tracking is off. Otherwise each line gets an HH:mm:ss prefix; at 50 held
     * lines the 51st removes the first.
     */
    private void track(String line) {
        if (!trackActivities) {
            return;
        }
        synchronized (activityLog) {
            if (activityLog.size() >= MAX_TRACKED) {
                activityLog.removeFirst();
            }
            activityLog.addLast(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()) + " " + line);
        }
    }

    /**
     * printStackTrace writes the cause chain too, so the text includes nested causes.
     */
    private static String stackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Hands the throwable to the handler that was installed before this config's Handler. This is
     * the way out for every case where no restart happens.
     */
    private static void passOn(Thread thread, Throwable throwable, Thread.UncaughtExceptionHandler previous) {
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        } else {
            // No handler before this one (not so on a device, where the runtime's kills the
            // process): do what the thread group does by default.
            throwable.printStackTrace();
        }
    }

    /**
     * Kills this app's own process; no later handler runs after it.
     */
    private static void endProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Bound to one config and the handler it replaced. Any Throwable raised inside handle (for
     * example while reading preferences) is caught, and the original crash is passed on instead.
     */
    private static final class Handler implements Thread.UncaughtExceptionHandler {
        private final CrashConfig config;
        private final Thread.UncaughtExceptionHandler previous;

        Handler(CrashConfig config, Thread.UncaughtExceptionHandler previous) {
            this.config = config;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            try {
                config.handle(thread, throwable, previous);
            } catch (Throwable inner) {
                passOn(thread, throwable, previous);
            }
        }
    }

    /**
     * An inner class, so it updates the owning config's counter and log. Start and stop are only
     * counted, while create, resume, pause and destroy are logged.
     */
    private final class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            track(activity.getClass().getSimpleName() + " created");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            track(activity.getClass().getSimpleName() + " resumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            track(activity.getClass().getSimpleName() + " paused");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            track(activity.getClass().getSimpleName() + " destroyed");
        }
    }

    /**
     * Each Builder owns one new CrashConfig and its setters write to it directly. After apply that
     * object is the live config, so later setter calls change the running behaviour.
     */
    public static class Builder {
        private final CrashConfig config = new CrashConfig();

        public static Builder create() {
            return new Builder();
        }

        public Builder backgroundMode(int backgroundMode) {
            config.backgroundMode = backgroundMode;
            return this;
        }

        public Builder enabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        public Builder showErrorDetails(boolean show) {
            config.showErrorDetails = show;
            return this;
        }

        public Builder showRestartButton(boolean show) {
            config.showRestartButton = show;
            return this;
        }

        public Builder trackActivities(boolean track) {
            config.trackActivities = track;
            return this;
        }

        /**
         * With 0 or less, now - last is never below the limit while the clock moves forward, so
         * the crash-loop check never passes a crash on.
         */
        public Builder minTimeBetweenCrashesMs(int ms) {
            config.minTimeBetweenCrashesMs = ms;
            return this;
        }

        public Builder errorDrawable(int drawableRes) {
            config.errorDrawable = drawableRes;
            return this;
        }

        public Builder restartActivity(Class<? extends Activity> activityClass) {
            config.restartActivityClass = activityClass;
            return this;
        }

        /** Makes this the configuration in force and installs the crash handler. */
        public void apply() {
            // current is set before install, so getConfig already returns this config while the
            // handler is being installed.
            current = config;
            config.install();
        }
    }
}
