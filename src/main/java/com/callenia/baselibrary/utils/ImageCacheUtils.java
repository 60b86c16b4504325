package com.callenia.baselibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Fetches a picture into Glide's (4.x) disk cache and gives its file, e.g. to keep the splash
 * picture on the device.
 */
public class ImageCacheUtils {

    /**
     * The cached file of url, downloading it first when needed; null when it can't be had.
     * Blocks: call it off the main thread.
     */
    public static File getCacheFileTo4x(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Glide.with(context.getApplicationContext()).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            LogUtil.e("ImageCacheUtils", "download " + url + ": " + e.getMessage());
            return null;
        }
    }
}
