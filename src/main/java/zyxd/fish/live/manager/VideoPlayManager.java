/*
 * Plays a looping video in a FixedTextureVideoView and stops it. playVideo sets the path and, once
 * the player is prepared, seeks to the start. When the seek completes it starts looped playback at
 * half volume. clear() stops the view and removes its listeners.
 */
package zyxd.fish.live.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;

import java.lang.ref.WeakReference;

import zyxd.fish.live.ui.view.FixedTextureVideoView;

public class VideoPlayManager {
    private static VideoPlayManager ourInstance;

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static VideoPlayManager getInstance() {
        if (ourInstance == null) {
            synchronized (VideoPlayManager.class) {
                ourInstance = new VideoPlayManager();
            }
        }
        return ourInstance;
    }

    private VideoPlayManager() {
    }

    private static WeakReference<FixedTextureVideoView> videoRef;

    /**
     * 视频播放
     *
     * @param context   上下文
     * @param videoPath 视频url
     */
    public void playVideo(final Context context, FixedTextureVideoView videoView, String videoPath) {
        if (videoView == null || TextUtils.isEmpty(videoPath)) {
            return;
        }
        // No playback is set up when MyVideoManager's proxy for this context is null.
        if (MyVideoManager.getInstance().getProxy(context) == null) {
            return;
        }
        videoView.setVideoPath(videoPath);

        videoView.setOnPreparedListener(mp -> {
            LogUtil.d("视频播放 1");
            // Playback starts in the seek-complete callback, so it begins from the first frame.
            mp.seekTo(0);
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            mp.setOnSeekCompleteListener(mediaPlayer -> {
                mediaPlayer.setLooping(true);
                LogUtil.d("视频播放 2");
                videoView.setFocusable(true);
                videoView.start();
                mediaPlayer.setVolume(0.5f, 0.5f);
            });

            // On a size change the player pauses, the view is set to the full screen width and
            // height in pixels from AppUtils, and playback resumes.
            mp.setOnVideoSizeChangedListener((mediaPlayer, width, height) -> {
                mediaPlayer.pause();
                LogUtil.d("视频播放 3");
                videoView.setFixedSize(AppUtils.getWidthPx(context), AppUtils.getHeightPx(context));
                videoView.invalidate();
                mediaPlayer.start();
            });

        });
    }

    /**
     * Stops playback and removes the completion and prepared listeners, so a late prepare cannot
     * restart the video. Any exception is printed and swallowed.
     */
    public synchronized void clear(FixedTextureVideoView videoView) {
        try {
            if (videoView != null) {
                videoView.stopPlayback();
                videoView.setOnCompletionListener(null);
                videoView.setOnPreparedListener(null);
                videoView.suspend();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
