package com.callenia.baselibrary.videocompressor;

import android.os.Handler;
import android.os.Looper;

import com.callenia.baselibrary.utils.LogUtil;

import java.io.File;

/**
 * Compresses a video before it is uploaded: compressVideoLow writes a smaller copy of src to
 * dst (H.264 at a low bit rate, the longer side at most 640 pixels, the sound copied as it is),
 * on a thread of its own. The listener hears onStart, onProgress (0 to 100), then onSuccess or
 * onFail, on the main thread.
 */
public class VideoCompress {

    private static final String TAG = "VideoCompress";

    /** Longer side of the low quality copy, in pixels. */
    static final int LOW_MAX_SIDE = 640;
    /** Video bit rate of the low quality copy, in bits per second. */
    static final int LOW_BIT_RATE = 600_000;

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    /** Starts compressing src into dst; returns the thread that does it. */
    public static Thread compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            post(main, () -> {
                if (listener != null) {
                    listener.onStart();
                }
            });
            boolean ok;
            try {
                File parent = new File(destPath).getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                ok = new VideoTranscoder(srcPath, destPath, LOW_MAX_SIDE, LOW_BIT_RATE)
                        .run(percent -> post(main, () -> {
                            if (listener != null) {
                                listener.onProgress(percent);
                            }
                        }));
            } catch (Throwable e) {
                LogUtil.e(TAG, "compress " + srcPath + " failed: " + e);
                ok = false;
            }
            if (!ok) {
                new File(destPath).delete();
            }
            final boolean success = ok;
            post(main, () -> {
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            });
        }, "VideoCompress");
        worker.start();
        return worker;
    }

    private static void post(Handler main, Runnable r) {
        main.post(r);
    }
}
