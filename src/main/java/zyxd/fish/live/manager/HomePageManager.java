/*
 * Tracks the home activity through a weak reference, runs login and a tracking-store check off the
 * main thread on each resume, and shows a one-time reminder dialog.
 */
package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.page.DialogStyle3;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData3;

import java.lang.ref.WeakReference;

import zyxd.fish.live.imlib.call.LoginAgent;
import zyxd.fish.live.trakerpoint.SensorsDataUtil;

/***
 *      title : 首页的管理
 */

public class HomePageManager {

    /**
     * Weak so the cache does not keep a destroyed activity in memory.
     */
    private static WeakReference<Activity> homeActivityRef;

    // 缓存首页的活动
    public static void cacheHomeActivity(Activity activity) {
        if (homeActivityRef != null) {
            homeActivityRef.clear();
            homeActivityRef = null;
        }
        homeActivityRef = new WeakReference<>(activity);
    }

    // 获取首页的活动
    public static Activity getHomeActivity() {
        // Returns null when nothing was cached, the activity was collected, or it is finishing.
        if (homeActivityRef != null) {
            Activity activity = homeActivityRef.get();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    public static void onResume(Activity activity) {
        // A new thread is started on every resume.
        new Thread(() -> {
            LoginAgent.login();
            SensorsDataUtil.INSTANCE.isPointSpClear(activity, System.currentTimeMillis());
        }).start();
    }

    public static void showRemindGirlHello(Activity activity) {
        // Users whose gender value is 1 never see it. The flag is saved before the dialog is
        // shown, so it appears at most once while that flag stays set.
        if (AppUtils.getMyGender() == 1) {
            return;
        }
        if (CacheData3.INSTANCE.isRemindGirlHelloOnConversation()) {
            return;
        }
        CacheData3.INSTANCE.setRemindGirlHelloOnConversation(true);
        DialogStyle3.getInstance().show(activity, null);
    }
}
