package com.callenia.baselibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.callback.CallbackActivity;

import java.lang.ref.WeakReference;

/**
 * Holds what the whole program shares: the application, a handler on the main thread, the page
 * in front (each page caches itself when it shows) and the home page. Pages are held weakly, so
 * a page that is gone is not kept alive.
 */
public class ZyBaseAgent {

    /** A handler on the main thread. */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** The application, set by App.onCreate through cacheApplication. */
    public static Application application;

    private static WeakReference<FragmentActivity> currentActivity;
    private static WeakReference<FragmentActivity> homeActivity;

    public static void cacheApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** Remembers the page that is now in front. */
    public static void cacheActivity(FragmentActivity activity) {
        if (activity != null) {
            currentActivity = new WeakReference<>(activity);
        }
    }

    /** The page cached last, or null when none is cached or it is gone. */
    public static FragmentActivity getActivity() {
        FragmentActivity activity = currentActivity == null ? null : currentActivity.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    /**
     * Hands the page in front to the callback, on the main thread. Nothing is called when no page
     * is in front.
     */
    public static void getActivity(final CallbackActivity callback) {
        if (callback == null) {
            return;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            LogUtil.d("ZyBaseAgent", "getActivity: no page in front");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.back(activity);
        } else {
            HANDLER.post(() -> {
                if (!activity.isFinishing()) {
                    callback.back(activity);
                }
            });
        }
    }

    public static void cacheHomeActivity(FragmentActivity activity) {
        if (activity != null) {
            homeActivity = new WeakReference<>(activity);
        }
    }

    public static FragmentActivity getHomeActivity() {
        return homeActivity == null ? null : homeActivity.get();
    }

    public static void clearHomeActivity() {
        if (homeActivity != null) {
            homeActivity.clear();
            homeActivity = null;
        }
    }
}
