/*
 * Plays local audio files with one shared static MediaPlayer, optionally animating an ImageView
 * with a GIF during playback and restoring a still image afterwards. Every start first releases
 * the previous player, so only one sound plays at a time. voiceIvRef weakly remembers the animated
 * view, so recycle can stop its GIF without keeping the view alive.
 */
package com.callenia.baselibrary.manager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.callenia.baselibrary.callback.Callback;
import com.callenia.baselibrary.utils.GifUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.lang.ref.WeakReference;

public class SoundPlayer {

    private static WeakReference<ImageView> voiceIvRef;
    private static MediaPlayer mediaPlayer;

    public static void playVoice(Activity activity, ImageView iv, int resId, int backResId, String localPath) {
        try {
            // The previous view reference is dropped before the new one is stored, and the
            // previous player is released before a new one is created.
            recycleIv();
            stopVoice();
            voiceIvRef = new WeakReference<>(iv);
            // Clearing the image removes the still picture before GifUtil shows the animation.
            iv.setImageDrawable(null);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(localPath);
            // prepare is synchronous, so the calling thread waits until the file is ready. A
            // missing or unreadable file throws and is caught below; no sound starts and the
            // view's image stays cleared.
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (activity != null) {
                GifUtil.show(activity, iv, resId);
            }
            // When playback completes on its own, the view is returned to backResId.
            mediaPlayer.setOnCompletionListener(mp -> stopVoice(iv, backResId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on iv plays localPath with the GIF resId, the next tap stops it and shows backResId,
     * and so on. The tag is set here, so a recycled view always starts ready to play.
     */
    public static void setPlayToggle(ImageView iv, int resId, int backResId, String localPath) {
        iv.setTag(1);
        iv.setOnClickListener(v -> {
            if (Integer.valueOf(1).equals(v.getTag())) {
                v.setTag(0);
                playVoice(ZyBaseAgent.getActivity(), iv, resId, backResId, localPath);
            } else {
                v.setTag(1);
                stopVoice(iv, backResId);
            }
        });
    }

    /**
     * Plays the same way but without a view. The callback runs only after the player is released
     * on natural completion, not on a stop or an error.
     */
    public static void playVoice(String localPath, Callback callback) {
        try {
            stopVoice();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(localPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(mp -> {
                stopVoice();
                if (callback != null) {
                    callback.callback();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopVoice(ImageView iv, int backResId) {
        try {
            recycleIv();
            stopVoice();
            // The player is released even when iv is null; only the restore of the view is
            // skipped.
            if (iv == null) return;
            Drawable drawable = iv.getDrawable();
            // Only a Glide GifDrawable is stopped here; any other drawable is simply replaced by
            // backResId.
            if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                try {
                    if (gifDrawable.isRunning()) {
                        gifDrawable.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            iv.setBackground(null);
            iv.setImageResource(backResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the sound and the GIF but leaves the view's current image in place, unlike
     * stopVoice(iv, backResId).
     */
    public static void recycle() {
        stopVoice();
        if (voiceIvRef == null) return;
        ImageView iv = voiceIvRef.get();
        if (iv == null) return;
        try {
            Drawable drawable = iv.getDrawable();
            if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                if (gifDrawable.isRunning()) {
                    gifDrawable.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        recycleIv();
    }

    /*** 释放MediaPlayer* */
    private static void stopVoice() {
        if (mediaPlayer == null) return;
        try {
            // stop can throw in some player states; the finally block still releases the player
            // and clears the field, so the next playback starts fresh.
            mediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /*** 释放ImageView* */
    private static void recycleIv() {
        if (voiceIvRef != null) {
            voiceIvRef.clear();
            voiceIvRef = null;
        }
    }


}
