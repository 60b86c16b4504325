/*
 * Plays two kinds of alert: a looping call ringtone from the raw call resource, and the system
 * default notification sound for messages. playRing chooses between them by chatType, and the
 * shared isCallIng flag keeps message sounds silent while the call ring plays. The call ring stops
 * after 30 seconds through a delayed task on ZyBaseAgent.HANDLER, or earlier through stopRing;
 * both paths release the single static MediaPlayer.
 */
package com.callenia.baselibrary.manager;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.callenia.baselibrary.R;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.KBaseAgent;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

public class MyCallManager {

    private Ringtone ringtone;
    private static final Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    private static MyCallManager ourInstance;

    private MyCallManager() {
    }

    public static MyCallManager getInstance() {
        if (ourInstance == null) {
            synchronized (MyCallManager.class) {
                ourInstance = new MyCallManager();
            }
        }
        return ourInstance;
    }

    /**
     * A chatType of 30 starts the call ring. Any value below 30 plays the message sound only when
     * no call is ringing and AppUtils.isOpenMsgNotify() is true, and values above 30 play nothing.
     */
    public synchronized void playRing(Context context, int chatType) {
        LogUtil.logLogic("通知栏消息 消息声音提示 playRing");
        synchronized (MyCallManager.class) {
            if (chatType == 30) {
                playCalling();
            } else if (chatType < 30) {
                if (!isCallIng) {
                    if (AppUtils.isOpenMsgNotify()) {
                        //判断是否打开声音提示
                        playMsg();
                    }
                }
            }
        }
    }

    private static boolean isCallIng = false;

    private static void playCalling() {
        // Cancels the pending timeout from an earlier ring, so it cannot stop this new ring before
        // its own 30 seconds have passed.
        ZyBaseAgent.HANDLER.removeCallbacks(task);
        if (callMediaPlayer != null) {
            if (callMediaPlayer.isPlaying()) {
                callMediaPlayer.pause();
                callMediaPlayer.stop();
            }
            // The previous player is released before create, so at most one looping player is
            // held.
            callMediaPlayer.release();
        }
        callMediaPlayer = MediaPlayer.create(KBaseAgent.Companion.getContext(), R.raw.call);
        // MediaPlayer.create returns an already prepared player, so it starts right away.
        try {
            LogUtil.logLogic("电话铃响：铃响中");
            if (callMediaPlayer != null) {
                callMediaPlayer.setLooping(true);
                callMediaPlayer.start();
                isCallIng = true;
            }
        } catch (IllegalStateException ignored) {
        }
        // This is posted even when create returned null; in that case stopCalling does nothing
        // beyond clearing isCallIng.
        ZyBaseAgent.HANDLER.postDelayed(task, 30 * 1000);
    }

    public synchronized void stopRing() {
        isCallIng = false;
        LogUtil.logLogic("电话铃响：结束了");
        stopCalling();
    }

    private static final Runnable task = () -> {
        LogUtil.logLogic("电话铃响：结束");
        isCallIng = false;
        stopCalling();
    };

    private static MediaPlayer callMediaPlayer;

    private static void stopCalling() {

        try {
            isCallIng = false;
            if (callMediaPlayer != null) {
                if (callMediaPlayer.isPlaying()) {
                    callMediaPlayer.pause();
                    callMediaPlayer.stop();
                }
                callMediaPlayer.reset();
                callMediaPlayer.release();
                // Setting the field to null lets playCalling and later stop calls see that nothing
                // is playing.
                callMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 来消息提示
     */
    private void playMsg() {
        try {
            // The Ringtone is built once from the application context and reused for every later
            // message.
            if (ringtone == null) {
                Application application = KBaseAgent.Companion.getApplication();
                if (application != null) {
                    ringtone = RingtoneManager.getRingtone(application, uri);
                }
            }
            if (ringtone != null) {
                LogUtil.logLogic("来新消息提示：播放");
                ringtone.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
