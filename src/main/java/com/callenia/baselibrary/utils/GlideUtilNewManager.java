/*
 * Singleton that performs the Glide loads behind GlideUtilNew: plain, rounded-corner and circular
 * avatars with default drawables, and plain images with or without one. The drawables are picked
 * by AppUtils.getMyGender() once, when getInstance first creates the instance, and kept in static
 * fields for every later load. Request options are static and shared; the rounded one is built
 * lazily on the first rounded load. Each load catches its exceptions and prints the stack trace.
 */
package com.callenia.baselibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.callenia.baselibrary.R;

public class GlideUtilNewManager {

    //通用加载图片配置
    private static final RequestOptions normalRequestOp =
            new RequestOptions()
                    .skipMemoryCache(false)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Drawable ids written by initIconBg; they stay 0 until getInstance first runs.
     */
    private static int iconBgNormal;

    private static int iconBgRound;

    private static int iconBgCircle;


    /**
     *  圆角矩形
     */
    private static RequestOptions roundRequestOptions;


    /**
     *  圆形
     */
    private static final CircleCrop circleCrop = new CircleCrop();

    private static final BaseRequestOptions<?> circleRequestOptions =
            RequestOptions
                    .bitmapTransform(circleCrop)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

    private static GlideUtilNewManager ourInstance;

    private GlideUtilNewManager() {

    }

    /**
     * Lazy singleton: initIconBg runs only on the call that creates the instance, so a later
     * change in gender does not change the drawables used.
     */
    public static GlideUtilNewManager getInstance() {
        if (null == ourInstance) {
            synchronized (GlideUtilNewManager.class) {
                initIconBg();
                ourInstance = new GlideUtilNewManager();
            }
        }
        return ourInstance;
    }

    /**
     * Gender 0 selects default_error for the normal and round drawables and default_circle_avatar
     * for circles; any other value selects the girl icons.
     */
    private static void initIconBg() {
        if (AppUtils.getMyGender() == 0) {
            iconBgNormal = R.drawable.default_error;
            iconBgRound = R.drawable.default_error;
            iconBgCircle = R.drawable.default_circle_avatar;
        } else {
            iconBgNormal = R.drawable.default_girl_icon;
            iconBgRound = R.drawable.default_girl_icon;
            iconBgCircle = R.drawable.default_girl_round_icon;
        }
    }

    /**
     * 作为用户头像，需要有默认的背景图
     *
     */
    protected void loadUserIcon(Context context, ImageView imageView, String picUrl) {
        // Plain avatar: HIGH priority, full disk caching, no crossfade, a 20% thumbnail first, and
        // iconBgNormal while loading and on failure.
        try {
            Glide.with(context)
                    .load(picUrl)
                    .apply(normalRequestOp)
                    .dontAnimate()
                    .thumbnail(0.2f)
                    .placeholder(iconBgNormal)
                    .error(iconBgNormal)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作为用户头像，需要有默认的背景图, 圆角
     *
     */
    protected void loadUserIconRound(Context context, ImageView imageView, String picUrl) {

        // Built once, with the first caller's context and 12.0f passed to RoundedCornersTransform
        // with all four corners enabled; these loads skip the disk cache (DiskCacheStrategy.NONE)
        // while the memory cache stays on.
        if (roundRequestOptions == null) {
            RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(context, 12.0f);
            roundedCornersTransform.setNeedCorner(true, true, true, true);
            roundRequestOptions = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(roundedCornersTransform);
        }
        try {
            Glide.with(context)
                    .load(picUrl)
                    .apply(roundRequestOptions)
                    .thumbnail(0.2f)
                    .placeholder(iconBgRound)
                    .error(iconBgRound)
                    .skipMemoryCache(false)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作为用户头像，需要有默认的背景图, 圆形
     *
     */
    protected void loadUserIconCircle(Context context, ImageView imageView, String picUrl) {
        // Circular crop with full disk caching and iconBgCircle for the loading and failed states.
        try {
            Glide.with(context)
                    .load(picUrl)
                    .apply(circleRequestOptions)
                    .thumbnail(0.2f)
                    .placeholder(iconBgCircle)
                    .error(iconBgCircle)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单纯的普通矩形图
     *
     * @param picUrl
     */
    protected void loadIvNoBg(Context context, ImageView imageView, String picUrl) {
        // No drawable is supplied for the loading or failed states; otherwise the same chain as
        // loadUserIcon.
        try {
            Glide.with(context)
                    .load(picUrl)
                    .apply(normalRequestOp)
                    .dontAnimate()
                    .thumbnail(0.2f)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单纯的普通矩形图, 赠送默认背景
     *
     */
    protected void loadIvDefaultBg(Context context, ImageView iv, String picUrl) {

        // Same chain as loadUserIcon, sharing iconBgNormal for the loading and failed states.
        try {
            Glide.with(context)
                    .load(picUrl)
                    .apply(normalRequestOp)
                    .dontAnimate()
                    .thumbnail(0.2f)
                    .placeholder(iconBgNormal)
                    .error(iconBgNormal)
                    .into(iv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
