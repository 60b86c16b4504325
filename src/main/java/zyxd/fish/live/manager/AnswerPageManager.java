/*
 * Runs a one-second ticker for the answer page. communicateTask restarts the count at 0 and
 * reports 0, 1, 2… to a callback each second, and stopCommunicateTask cancels it. The runnable is
 * built only when none exists, so it keeps the callback from the call that built it until a stop
 * clears it.
 */
package zyxd.fish.live.manager;

import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.callback.MsgCallback;

/**
 * 答题管理类
 *
 */
public class AnswerPageManager {
    private static int communicateTime = 0;
    private static Runnable communicateTask = null;

    public static void communicateTask(MsgCallback callback) {
        communicateTime = 0;
        if (communicateTask == null) {
            communicateTask = new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onUpdate(communicateTime);
                    }
                    communicateTime++;
                    // The runnable posts itself again after each tick, so it keeps running until
                    // its callbacks are removed.
                    ZyBaseAgent.HANDLER.postDelayed(this, 1000);
                }
            };
        }
        // Removing before posting keeps a repeated call from scheduling two copies of the
        // runnable; the first tick comes 1 s later with value 0.
        ZyBaseAgent.HANDLER.removeCallbacks(communicateTask);
        ZyBaseAgent.HANDLER.postDelayed(communicateTask, 1000);
    }


    public static void stopCommunicateTask() {
        if (communicateTask != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(communicateTask);
            communicateTask = null;
        }
    }
}
