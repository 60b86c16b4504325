package com.callenia.baselibrary.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * PictureSelector's cache engine: gives the local file that Glide keeps for a picture's URL, so
 * the picker's preview reads a picture it has already shown from the disk instead of loading it
 * again. One instance for the process (createCacheEngine).
 * <p>
 * PictureSelector 2.x hands this to its preview through loadCacheResourcesCallback(...); the
 * served v2.7.3-rc10 no longer has that hook.
 */
public class GlideCacheEngine {

    private static volatile GlideCacheEngine instance;

    private GlideCacheEngine() {
    }

    public static GlideCacheEngine createCacheEngine() {
        if (instance == null) {
            synchronized (GlideCacheEngine.class) {
                if (instance == null) {
                    instance = new GlideCacheEngine();
                }
            }
        }
        return instance;
    }

    /**
     * The path of the cached file of url, fetched into Glide's disk cache when it is not there
     * yet; "" when it can't be had. Blocks: call it off the main thread.
     */
    public String onCachePath(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return "";
        }
        try {
            File file = Glide.with(context).downloadOnly().load(url).submit().get();
            return file == null ? "" : file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e("GlideCacheEngine", "onCachePath " + url + ": " + e.getMessage());
            return "";
        }
    }
}
