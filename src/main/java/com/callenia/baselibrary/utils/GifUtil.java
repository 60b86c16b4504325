package com.callenia.baselibrary.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Plays GIF resources in an ImageView through Glide: endlessly, or a given number of times
 * (the last frame then stays), and stops them.
 */
public class GifUtil {

    /** Plays the GIF resource in the view, looping forever. */
    public static void show(Activity activity, ImageView iv, int resId) {
        show(activity, iv, resId, GifDrawable.LOOP_FOREVER);
    }

    /** Plays the GIF resource in the view loopCount times (GifDrawable.LOOP_FOREVER: forever). */
    public static void show(Activity activity, ImageView iv, int resId, final int loopCount) {
        if (activity == null || activity.isFinishing() || iv == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return;
        }
        Glide.with(activity)
                .asGif()
                .load(resId)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<GifDrawable> target, boolean isFirstResource) {
                        LogUtil.e("GifUtil", "gif load failed: " + (e == null ? "" : e.getMessage()));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        resource.setLoopCount(loopCount);
                        return false;
                    }
                })
                .into(iv);
    }

    /** Stops the GIF that plays in the view, if any. */
    public static void stop(ImageView iv) {
        if (iv == null) {
            return;
        }
        Drawable drawable = iv.getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
    }
}
