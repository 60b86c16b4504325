/*
 * Keeps two in-memory bitmap caches keyed by image path: one for banner images fetched through
 * Glide with its disk cache, and one for icons fetched on a new thread with HttpURLConnection and
 * decoded by ImageBitmapUtil. get and getIcon only read the caches and return null on a miss.
 * Callers check them first and fall back to load or loadIcon, whose callbacks receive the bitmap
 * after it is stored. The icon path shares loadIconList with the download thread so that only one
 * download per path is in flight.
 */
package com.callenia.baselibrary.manager;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.callenia.baselibrary.callback.CallbackBitmap;
import com.callenia.baselibrary.utils.KBaseAgent;
import com.callenia.baselibrary.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LoadImageUtil {

    /**
     * Only load adds entries here and nothing removes them, so loading a path again replaces its
     * bitmap.
     */
    private static HashMap<String, Bitmap> cacheBannerDataList = new HashMap<>();
    private static HashMap<String, Bitmap> cacheIconDataList = new HashMap<>();

    /**
     * Holds the paths whose icon download is running; it is synchronized because both the caller's
     * thread and the download thread write to it.
     */
    private static List<String> loadIconList = Collections.synchronizedList(new ArrayList<>());

    public static Bitmap get(String path) {
        if (cacheBannerDataList.containsKey(path)) {
            return cacheBannerDataList.get(path);
        }
        return null;
    }

    /**
     * Locks the same monitor as loadBySelf, so a lookup never overlaps a put from a download
     * thread.
     */
    public static Bitmap getIcon(String path) {
        synchronized (cacheIconDataList) {
            if (cacheIconDataList.containsKey(path)) {
                return cacheIconDataList.get(path);
            }
        }
        return null;
    }

    public static void load(String path, CallbackBitmap callbackBitmap) {
        LogUtil.logLogic("下载图片成功啊banner,path:" + path);
        ((RequestBuilder) ((RequestBuilder) Glide.with(KBaseAgent.Companion.getContext()).asBitmap().load(path)
                .skipMemoryCache(false))
                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        LogUtil.logLogic("下载图片成功啊banner,onSuccess" + Thread.currentThread().getName());
                        // The bitmap is stored before the callback runs, so a later get for the
                        // same path returns it without another request.
                        cacheBannerDataList.put(path, bitmap);
                        if (callbackBitmap != null) {
                            callbackBitmap.onBack(bitmap);
                        }
                    }
                });
    }


    public static void loadIcon(String path, CallbackBitmap callbackBitmap) {
        LogUtil.logLogic("下载图片成功啊icon,path:" + path);
        // A second request for a path that is still downloading returns here and its callback is
        // never invoked, so that caller must read getIcon later.
        if (loadIconList.contains(path)) return;
        loadIconList.add(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadBySelf(path, callbackBitmap);
            }
        }).start();
    }

    /**
     * Callbacks run on the calling thread, which is the new thread when this is reached through
     * loadIcon. Only an HTTP 200 response that decodes to a non-null bitmap is cached and
     * reported; any other outcome ends without a callback.
     */
    public static void loadBySelf(String path, CallbackBitmap callbackBitmap) {
        URL url;
        InputStream in = null;
        try {
            url = new URL(path);
            // 使用HttpURLConnection打开连接
            URLConnection urlConnection = url.openConnection();
            HttpURLConnection urlConnection2 = (HttpURLConnection) urlConnection;
            urlConnection.connect();
            if (urlConnection2.getResponseCode() == 200) {
                LogUtil.logLogic("返回的图像信息：");
                in = urlConnection.getInputStream();
                Bitmap png = ImageBitmapUtil.getBitmap(in);
                if (png != null) {
                    synchronized (cacheIconDataList) {
                        cacheIconDataList.put(path, png);
                    }
                    if (callbackBitmap != null) {
                        LogUtil.logLogic("返回的图像信息1：");
                        callbackBitmap.onBack(png);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is removed after success and after an IOException alike, so the next loadIcon
        // can retry it.
        loadIconList.remove(path);
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
