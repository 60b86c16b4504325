/*
 * Checks the source, picks the external cache folder with the internal cache as fallback, and
 * starts VideoCompress with a listener. Both success and failure post to MAIN, so callBack.back
 * runs on the main thread with either the output path or null.
 */
package zyxd.fish.live.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.videocompressor.VideoCompress;

import java.io.File;

import zyxd.fish.live.callback.CallBackObj;

/**
 * Video helpers: compressVideo makes a smaller copy of a video in the app's cache folder
 * "video", named after the given name, and hands its path to the callback on the main thread,
 * or null when compression failed.
 */
public class VideoUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void compressVideo(Activity activity, String fileName, String srcPath, final CallBackObj callBack) {
        // A missing source is also answered through MAIN, so the callback never runs inside
        // compressVideo itself.
        if (srcPath == null || !new File(srcPath).exists()) {
            LogUtil.d("VideoUtil", "compressVideo: no source " + srcPath);
            MAIN.post(() -> callBack.back(null));
            return;
        }
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File outDir = new File(dir, "video");
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        // The path depends only on fileName: "clip" always maps to video/clip.mp4 in the chosen
        // cache folder.
        final String destPath = new File(outDir, fileName + ".mp4").getAbsolutePath();
        VideoCompress.compressVideoLow(srcPath, destPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                LogUtil.d("VideoUtil", "compress start " + srcPath);
            }

            @Override
            public void onSuccess() {
                // The size of the result is read only for this log line.
                LogUtil.d("VideoUtil", "compressed to " + destPath + " (" + FileUtil.getFileOrFilesSize(destPath, FileUtil.SIZETYPE_MB) + " MB)");
                MAIN.post(() -> callBack.back(destPath));
            }

            @Override
            public void onFail() {
                LogUtil.d("VideoUtil", "compress failed " + srcPath);
                MAIN.post(() -> callBack.back(null));
            }

            @Override
            public void onProgress(float percent) {
            }
        });
    }
}
