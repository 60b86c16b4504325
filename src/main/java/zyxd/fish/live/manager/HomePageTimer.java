/*
 * Fires a tracking event each time the user spends another three minutes on the home page or the
 * chat detail page. onResume records which page is shown and restarts the countdown. onPause
 * cancels it. The single shared runnable reschedules itself after tracking, so the event repeats
 * every 180000 ms while the page stays resumed.
 */
package zyxd.fish.live.manager;

import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.trakerpoint.TrackerPoint;

/***
 *      title : 首页的时长统计
 */

public class HomePageTimer {

    private static final String TAG = "首页时长统计_";
    public final static int HOME = 1;
    public final static int CHAT = 2;

    /**
     * Read when the task fires, not when it is posted.
     */
    private static int taskType = HOME;
    private static Runnable timerTask = () -> {
        LogUtil.logLogic("首页时长统计_任务完成:" + taskType);
        String event = "", context = "";
        switch (taskType) {
            case HOME:
                context = "在首页停留超过3分钟";
                event = "HOMEPAGE_STAY_TIME";
                break;
            case CHAT:
                context = "在消息详情页停留超过3分钟";
                event = "NEWSPAGE_STAY_TIME";
                break;
        }
        // A type other than HOME or CHAT leaves event empty, so nothing is tracked, but the task
        // is still rescheduled.
        if (!TextUtils.isEmpty(event)) {
            TrackerPoint.Companion.getInstance().track(event, context, true);
        }
        createTask();
    };

    public static void onResume(int taskType) {
        HomePageTimer.taskType = taskType;
        createTask();
    }

    private static void createTask() {
        // Removing first keeps at most one pending post of timerTask, even if onResume is called
        // twice in a row.
        cancelTask();
        LogUtil.logLogic("首页时长统计_开始任务");
        ZyBaseAgent.HANDLER.postDelayed(timerTask, 3 * 60 * 1000);
    }

    public static void onPause() {
        LogUtil.logLogic("首页时长统计_取消任务");
        cancelTask();
    }

    private static void cancelTask() {
        ZyBaseAgent.HANDLER.removeCallbacks(timerTask);
    }
}
