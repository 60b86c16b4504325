/*
 * Wraps remote video URLs in one shared local caching proxy and plays them muted and looping in a
 * given video view. getProxy builds an HttpProxyCacheServer the first time it is called and hands
 * that same instance to every later caller. Each play method gives the view the proxied address
 * and sets up the MediaPlayer only once it reports prepared. playVideo opens a play page at the
 * current position on click. playVideo2 passes the touch position to a callback and hides a cover
 * once the first frame renders. playVideo3 plays without reacting to taps.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.callback.MyVideoCallback;
import zyxd.fish.live.ui.activity.MyVideoPlayPage;
import zyxd.fish.live.ui.view.FixedTextureVideoView;
import zyxd.fish.live.utils.MyFileNameGenerator;

/**
 * 视频缓存代理与播放管理
 */

public class MyVideoManager {

    /**
     * Created lazily by getInstance; its proxy field is reused by every later call on this
     * manager.
     */
    private static MyVideoManager ourInstance = null;

    public static MyVideoManager getInstance() {
        if (ourInstance == null) {
            synchronized (MyVideoManager.class) {
                ourInstance = new MyVideoManager();
            }
        }
        return ourInstance;
    }

    private MyVideoManager() {
    }

    /**
     * Falls back to the application held by ZyBaseAgent when ctx is null, and returns null if
     * neither is available, so every caller must check the result. The context is reduced to its
     * application context and cast to Application before the proxy is built.
     */
    public synchronized HttpProxyCacheServer getProxy(Context ctx) {
        synchronized (MyVideoManager.class) {
            if (null == ctx) {
                ctx = ZyBaseAgent.getApplication();
            }
            if (null == ctx) {
                return null;
            }
            return newProxy((Application) ctx.getApplicationContext());
        }
    }

    /**
     * Once set, this server is returned for all later requests, so the cache size and file name
     * generator of the first build stay in force.
     */
    private HttpProxyCacheServer proxy;

    /**
     * Reached only from getProxy while the class lock is held, so the null check and assignment
     * are not raced by other getProxy callers.
     */
    private HttpProxyCacheServer newProxy(Application app) {
        if (null != proxy) {
            return proxy;
        }
        if (null == proxy) {
            // maxCacheSize takes bytes: 1024 * 1024 * 1024 = 1,073,741,824.
            proxy = new HttpProxyCacheServer.Builder(app)
                    .maxCacheSize(1024 * 1024 * 1024) // 1G
                    .fileNameGenerator(new MyFileNameGenerator())// 设置缓存文件名称
                    .build();
        }
        return proxy;
    }

    /**
     * Does nothing when the view or url is missing or no proxy can be made. The click listener is
     * attached inside the prepared callback, so taps before the video is ready do nothing.
     */
    public void playVideo(Context context, VideoView videoView, String url) {
        if (null == videoView || TextUtils.isEmpty(url)) {
            return;
        }
        HttpProxyCacheServer proxy = getProxy(context);
        if (null == proxy) {
            return;
        }
        // The view is given the proxy's address for url rather than url itself, so the stream
        // passes through the cache.
        videoView.setVideoPath(proxy.getProxyUrl(url));
        videoView.setOnPreparedListener(mp -> {
            try {
                mp.setLooping(true);
                mp.start();
                // Volume 0 for both the left and right channels mutes playback while looping
                // continues.
                mp.setVolume(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoView.setOnClickListener(view -> {
                Activity currActivity = ZyBaseAgent.getActivity();
                if (null == currActivity) {
                    return;
                }
                try {
                    // The page gets the plain url, not the proxied one, together with the current
                    // position in milliseconds.
                    int position = mp.getCurrentPosition();
                    Intent intent = new Intent(currActivity, MyVideoPlayPage.class);
                    intent.putExtra("path", url);
                    intent.putExtra("position", position);
                    currActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
    }

    /**
     * width and height are the fixed size forced onto the view on every size change, not the
     * video's own size. coverPath is hidden when the first frame renders. Unlike playVideo, start
     * is also called right after the path is set, as well as in the prepared listener.
     */
    public void playVideo2(Context context, final FixedTextureVideoView videoView, String url,
                           final MyVideoCallback callback, final int width, final int height, FrameLayout coverPath) {
        if (null == videoView || TextUtils.isEmpty(url)) {
            return;
        }
        HttpProxyCacheServer proxy = getProxy(context);
        if (null == proxy) {
            return;
        }
        String u = proxy.getProxyUrl(url);
        try {
            LogUtil.d("视频播放地址1："+url);
            LogUtil.d("视频播放地址2"+u);
            videoView.setVideoPath(u);
            videoView.requestFocus();
            videoView.setVisibility(View.VISIBLE);
            // Returning true marks the error as handled, so VideoView shows no error dialog and
            // playback is stopped instead.
            videoView.setOnErrorListener((mp, what, extra) -> {
                LogUtil.d("视频播放地址3：");
               videoView.stopPlayback();
                return true;
            });
            videoView.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        videoView.setOnPreparedListener(mp -> {
            try {

                mp.setLooping(true);
                //开始播放视频
                mp.start();
                LogUtil.d("视频播放地址3：");
                //播放视频静音
                mp.setVolume(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
//             加载前全局图
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                    //mediaplayer.MEDIA_INFO_RENDERING_START获取第一帧
                    if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        //隐藏图片
                        coverPath.setVisibility(View.GONE);
                        // Only the first-frame event is consumed; any other info code returns
                        // false and gets default handling.
                        return true;
                    }
                    return false;
                }
            });
            // Returns true for every event, so the view consumes all touches; only ACTION_UP
            // reports the current position to callback.
            videoView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP && mp != null) {
                    try {
                        LogUtil.d("视频播放地址5：");
                        int position = mp.getCurrentPosition();
                        if (callback != null) {
                            callback.onCallback(videoView,url, position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            });
            // On each size report, playback is paused, the view is forced to the caller's width
            // and height rather than width1 and height1, and then resumed.
            mp.setOnVideoSizeChangedListener((mp1, width1, height1) -> {
                //获取到视频尺寸后调整视图大小
                mp1.pause();
                LogUtil.d("视频播放地址6：");
                videoView.setFixedSize(width, height);
                videoView.invalidate();
                mp1.start();
            });
        });
    }

    /**
     * Same setup as playVideo, but the click listener does nothing, so taps do not open the play
     * page.
     */
    public void playVideo3(Context context, VideoView videoView, String url) {
        if (null == videoView || TextUtils.isEmpty(url)) {
            return;
        }
        HttpProxyCacheServer proxy = getProxy(context);
        if (null == proxy) {
            return;
        }
        videoView.setVideoPath(proxy.getProxyUrl(url));
        videoView.setOnPreparedListener(mp -> {
            try {
                mp.setLooping(true);
                mp.start();
                mp.setVolume(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoView.setOnClickListener(view -> {
            });
        });
    }
}
