package com.callenia.baselibrary.utils;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * Plays one voice message at a time with MediaPlayer (a file path or a URL). Starting another
 * stops the one that plays; the completion callback is told when a voice plays to its end.
 */
public class VoicePlayerManger {

    /** Told when the voice has played to its end. */
    public interface PlayCompleteCallback {
        void onComplete();
    }

    private static volatile VoicePlayerManger instance;

    private MediaPlayer player;
    private PlayCompleteCallback playCompleteCallback;

    private VoicePlayerManger() {
    }

    public static VoicePlayerManger getInstance() {
        if (instance == null) {
            synchronized (VoicePlayerManger.class) {
                if (instance == null) {
                    instance = new VoicePlayerManger();
                }
            }
        }
        return instance;
    }

    public void setPlayCompleteCallback(PlayCompleteCallback callback) {
        this.playCompleteCallback = callback;
    }

    /** Plays the voice at filePath (or URL), stopping any voice that plays. */
    public synchronized void startPlay(String filePath) {
        stopPlay();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            final MediaPlayer mp = new MediaPlayer();
            player = mp;
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mp.setDataSource(filePath);
            mp.setOnPreparedListener(MediaPlayer::start);
            mp.setOnCompletionListener(m -> {
                release(m);
                PlayCompleteCallback callback = playCompleteCallback;
                if (callback != null) {
                    callback.onComplete();
                }
            });
            mp.setOnErrorListener((m, what, extra) -> {
                LogUtil.e("VoicePlayerManger", "play error " + what + "/" + extra + ": " + filePath);
                release(m);
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            LogUtil.e("VoicePlayerManger", "startPlay " + filePath + ": " + e.getMessage());
            release(player);
        }
    }

    /** Stops the voice that plays, if any. The completion callback is not told. */
    public synchronized void stopPlay() {
        MediaPlayer mp = player;
        if (mp == null) {
            return;
        }
        try {
            if (mp.isPlaying()) {
                mp.stop();
            }
        } catch (Exception e) {
            LogUtil.e("VoicePlayerManger", "stopPlay: " + e.getMessage());
        }
        release(mp);
    }

    public boolean isPlaying() {
        MediaPlayer mp = player;
        try {
            return mp != null && mp.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /** Stops playing and forgets the completion callback (the chat page is gone). */
    public synchronized void onDestroy() {
        stopPlay();
        playCompleteCallback = null;
    }

    private synchronized void release(MediaPlayer mp) {
        if (mp == null) {
            return;
        }
        try {
            mp.release();
        } catch (Exception ignored) {
        }
        if (player == mp) {
            player = null;
        }
    }
}
