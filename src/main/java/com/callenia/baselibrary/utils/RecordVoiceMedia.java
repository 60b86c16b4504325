/*
 * Records microphone audio to one file under the app's external Movies/sounds directory, caps a
 * recording at 60 one-second ticks, hands the file path to a registered callback and can play that
 * file back. All state is static and shared: the recorder, the player, the current filePath, the
 * tick task and its counter, and the callback. A caller registers setCallback, calls start, then
 * endRecord to deliver the path or cancel to drop the callback; play and getFilePath use the last
 * filePath.
 */
package com.callenia.baselibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.callback.CallbackString;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class RecordVoiceMedia {

    /**
     * Created by initMedia and released and nulled by stop.
     */
    private static MediaRecorder mediaRecorder;
    private static MediaPlayer mediaPlayer;//音频播放者

    //音频文件的路径
    private static String filePath;

    private static Runnable recordTask;

    /**
     * Counts elapsed one-second ticks; reset to 0 by recycle and cancel.
     */
    private static int recordTime;

    private static CallbackString callback;

    public static void setCallback(CallbackString callback) {
        RecordVoiceMedia.callback = callback;
    }

    public static String getFilePath() {
        return filePath;
    }

    /**
     * Recording begins only when PermissionAgent reports 1 for the storage, audio-settings and
     * microphone permissions; on 0 nothing happens.
     */
    public static void start(Activity activity) {

        CallbackInt callbackInt = select -> {
            if (select == 1) {
                initMedia();
                startRecord(activity);
            }
        };
        PermissionAgent.check((FragmentActivity) activity, callbackInt, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS/*修改音频设置的权限*/, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * recycle first releases any previous recorder or player and resets the tick count. The
     * setters run in the order MediaRecorder requires: source, then output format, then encoder.
     */
    private static void initMedia() {
        recycle();

        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startRecord(Activity activity) {

        try {

            // Cleared first, so any failure below leaves filePath empty and the recorder is not
            // started.
            filePath = null;

            File file = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);  //外部文件系统，不需要申请权限,但是要注意卸载app后，文件也会删除/storage/emulated/0/Android/data/包名/files/Movies
            if (file == null) {
                return;
            }

            File fileFather = new File(file.getAbsolutePath(), "sounds");// 录音文件目录

            LogUtil.logLogic("当前的录音文件地址 目录：" + fileFather.getAbsolutePath());

            // Every existing file in the directory is deleted, so only the newest recording is
            // kept.
            if (fileFather.isDirectory()) {
                File[] list = fileFather.listFiles();
                if (list != null && list.length > 0) {
                    for (File fileTemp : list) {
                        if (fileTemp.isFile()) {
                            LogUtil.logLogic("当前的录音文件地址 删除：" + fileTemp.getAbsolutePath());
                            fileTemp.delete();
                        }
                    }
                }
            }

            if (!fileFather.exists()) {
                fileFather.mkdirs();
            }

            // The file name is the current time in the yyyyMMdd_HH_mm_ss pattern with an .mp3
            // extension.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE);
            String dateString = AppUtils.getNowString(dateFormat);
            File fileTemp = new File(fileFather, dateString + ".mp3");

            if (fileTemp.exists()) {
                fileTemp.delete();
            }
            fileTemp.createNewFile();

            filePath = fileTemp.getAbsolutePath();

            // The tick task is scheduled before the recorder starts; if starting fails, the stop()
            // call below removes it again.
            initRecordHandler();

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        try {
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            LogUtil.logLogic("录制语音：开始:" + filePath);
        } catch (Exception e) {
            e.printStackTrace();
            stop();
            filePath = null;
        }
    }

    private static void initRecordHandler() {

        // Each tick adds one second; on reaching 60 the recording is ended and the path delivered
        // through endRecord.
        recordTask = () -> {

            recordTime++;
            if (recordTime >= 60) {
                endRecord();
                ToastUtil.showToast("已达到最大语音长度");
                return;
            }

            // stop() nulls recordTask, so a tick that runs after stopping does not reschedule
            // itself.
            if (recordTask != null) {
                ZyBaseAgent.HANDLER.postDelayed(recordTask, 1000);
            }

        };

        ZyBaseAgent.HANDLER.postDelayed(recordTask, 1000);

    }

    /**
     * The callback is cleared before stopping, so a cancelled recording never delivers its path;
     * filePath itself stays set.
     */
    public static void cancel() {
        callback = null;
        recordTime = 0;
        stop();
    }

    /**
     * The path is delivered after stop() runs, so the recorder has been stopped when the
     * callback fires.
     */
    public static void endRecord() {
        stop();
        if (callback != null) {
            callback.onBack(filePath);
        }
    }

    /**
     * Removes the tick task, then tears down the recorder and the player. release runs in finally
     * so the native object is freed even if an earlier call throws; that exception is then caught
     * and printed.
     */
    private static void stop() {

        if (recordTask != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(recordTask);
            recordTask = null;
        }


        try {
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.pause();
                    mediaRecorder.stop();
                    mediaRecorder.reset();
                } finally {
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                LogUtil.logLogic("录制语音：播放结束1");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // A player that is still playing is stopped, and any player is released here.
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                } finally {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                LogUtil.logLogic("录制语音：播放结束2");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any recording or earlier playback, then prepares and plays the file at filePath
     * synchronously. If filePath is null or the file is missing, setDataSource throws and the
     * exception is only logged.
     */
    public static void play(Activity activity) {

        try {
            stop();

            mediaPlayer = new MediaPlayer();

            LogUtil.logLogic("录制语音：播放:" + filePath);

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {//如果正在播放,就停止播放
                    mediaPlayer.stop(); //停止播放
                }
                LogUtil.logLogic("录制语音：播放1");

                mediaPlayer.setDataSource(filePath); //根据文件路径播放音频

                LogUtil.logLogic("录制语音：播放2");

                LogUtil.logLogic("录制语音：播放3" + filePath);

                // On completion the player stops and releases itself.
                mediaPlayer.setOnCompletionListener(mediaPlayer1 -> {
                    mediaPlayer1.stop();
                    mediaPlayer1.release();
                    LogUtil.logLogic("录制语音：播放结束");
                });

                mediaPlayer.prepare();  // 播放前的预加载
                mediaPlayer.start();//开始播放
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logLogic("录制语音：播放异常：" + e.getMessage() + "_" + e.getLocalizedMessage());
        }
    }

    /**
     * Called before each new recording so the tick count starts again at 0.
     */
    public static void recycle() {
        stop();
        recordTime = 0;
    }

}
