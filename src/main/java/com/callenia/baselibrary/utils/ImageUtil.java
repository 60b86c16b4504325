package com.callenia.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Reads pictures from files.
 */
public class ImageUtil {

    /** The picture in the file at path, or null when there is none or it isn't a picture. */
    public static Bitmap getBitmapFormPath(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError | Exception e) {
            LogUtil.e("ImageUtil", "decode " + path + ": " + e.getMessage());
            return null;
        }
    }
}
