package com.callenia.baselibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * File helpers: deleting files and folders, the app's storage folders, and turning
 * bitmaps into JPEG bytes and Base64 text into bitmaps.
 */
public class FileUtil {

    /** The folder (below the storage root) that holds the app's files. */
    private static final String SPECIAL_PATH = "tljy";

    /** Deletes a file, or a folder with everything in it. Returns whether it is gone. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    delete(f);
                }
            }
        }
        return file.delete();
    }

    /** Whether shared external storage is mounted. */
    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The root of shared external storage. */
    public static File getExternalStoragePath() {
        return Environment.getExternalStorageDirectory();
    }

    /** The name of the app's own folder. */
    public static String getSpecialPath() {
        return SPECIAL_PATH;
    }

    /** The app's cache folder: the external one when storage is mounted, else the internal one. */
    public static String getDiskCachePath(Context context) {
        File dir = null;
        if (existSDCard()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /** The bitmap as JPEG bytes (quality 100). */
    public static byte[] bitmapToByteJpg(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * Decodes Base64 image text (with or without a "data:image/...;base64," prefix) to a bitmap;
     * null when it isn't an image.
     */
    public static Bitmap stringToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            int comma = base64.indexOf("base64,");
            if (comma >= 0) {
                base64 = base64.substring(comma + "base64,".length());
            }
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            LogUtil.e("FileUtil", "stringToBitmap: " + e.getMessage());
            return null;
        }
    }
}
