/*
 * Static helpers that load images into ImageViews through Glide, choosing the placeholder and
 * error drawable from AppUtils.getMyGender() (0 picks one set, any other value the other) unless
 * the caller passes one. Most public entry points log through LogUtil and return early on a null
 * context, a null view or an empty path. They then build a Glide chain from shared static
 * RequestOptions for plain, circular and rounded-rectangle loads, with a 20% thumbnail and an
 * optional size override. Every Glide call sits in a try/catch that prints the stack trace, so
 * load failures never reach the caller. clearCache empties Glide's disk and memory caches, each on
 * the thread Glide requires.
 */
package com.callenia.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.callenia.baselibrary.R;

public class GlideUtil {

    /**
     * Placeholder and error drawable for plain loads when getMyGender() returns 0;
     * loadIvDefaultBg, loadHomeIconGirl and loadRoundRectangleDefaultBg use it whatever the
     * gender.
     */
    public static final int defaultBgGirl = R.drawable.default_error;

    /**
     * Used in place of defaultBgGirl when getMyGender() returns any value other than 0;
     * loadHomeIconBoy uses it whatever the gender.
     */
    public static final int defaultBgBoy = R.drawable.default_girl_icon;

    /**
     * Circular placeholder and error drawable for loadConversationIcon and loadRound when
     * getMyGender() returns 0; the next field covers every other value.
     */
    private static final int defaultRoundBgGirl = R.drawable.default_circle_avatar;

    private static final int defaultRoundBgBoy = R.drawable.default_girl_round_icon;

    /**
     * Pixel size for conversation icons, 0 until the first loadConversationIcon call computes it,
     * then reused unchanged by every later call.
     */
    private static int conversationIconSize;

    private static final CircleCrop roundCircleCrop = new CircleCrop();

    /**
     * Circle-crop options shared by loadConversationIcon and loadRound; the memory cache stays on
     * and DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk.
     */
    private static final BaseRequestOptions<?> roundCircleRequestOptions =
            RequestOptions
                    .bitmapTransform(roundCircleCrop)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Options shared by loadIv, loadHomeIconBoy and loadIvDefaultBg: memory cache on, HIGH request
     * priority, and both original and transformed data cached on disk. It sets no placeholder, so
     * applying it after placeholder() or error() leaves those in place.
     */
    private static final RequestOptions homeIconBoyRequestOp = new RequestOptions()
            .skipMemoryCache(false)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Plain load with the gender-selected drawable; width and height of 0 make the private loader
     * skip the size override.
     */
    public static void loadIv(Context context, ImageView iv, String path) {
        if (AppUtils.getMyGender() == 0) {
            loadIv(context, iv, path, 0, 0, defaultBgGirl);
        } else {
            loadIv(context, iv, path, 0, 0, defaultBgBoy);
        }
    }

    /**
     * Resource-id variant; it routes through the checked int overload, which ignores a resId of 0,
     * and passes 0 for width and height so Glide sizes the image to the view.
     */
    public static void loadIv(Context context, ImageView iv, int drawableId) {
        if (AppUtils.getMyGender() == 0) {
            loadIv(context, iv, drawableId, 0, 0, defaultBgGirl);
        } else {
            loadIv(context, iv, drawableId, 0, 0, defaultBgBoy);
        }
    }


    /**
     * A defaultBg of -1 is a sentinel meaning "pick by gender"; any other value, 0 included, is
     * passed straight on as the drawable id.
     */
    public static void loadIv(Context context, ImageView iv, String path, int defaultBg) {
        if (defaultBg == -1) {
            if (AppUtils.getMyGender() == 0) {
                loadIv(context, iv, path, 0, 0, defaultBgGirl);
            } else {
                loadIv(context, iv, path, 0, 0, defaultBgBoy);
            }
        } else {
            loadIv(context, iv, path, 0, 0, defaultBg);
        }
    }

    /**
     * Builds the chain for a string path. The override is applied only when both dimensions are
     * positive, so 200x0 loads unsized. dontAnimate drops the crossfade so the placeholder is
     * replaced directly, and thumbnail(0.2f) first shows a copy decoded at 20% of the target size
     * while the full image loads.
     */
    private static void loadIv(Context context, ImageView iv, String path, int width, int height, int defaultBg) {
        try {
            if (width > 0 && height > 0) {
                Glide.with(context)
                        .load(path)
                        .apply(homeIconBoyRequestOp)
                        .dontAnimate()
                        .thumbnail(0.2f)
                        .placeholder(defaultBg)
                        .error(defaultBg)
                        .override(width, height)
                        .into(iv);
            } else {
                Glide.with(context)
                        .load(path)
                        .apply(homeIconBoyRequestOp)
                        .dontAnimate()
                        .thumbnail(0.2f)
                        .placeholder(defaultBg)
                        .error(defaultBg)
                        .into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checked resource-id loader: a null context, a null view or resId 0 is logged and the call
     * returns; otherwise it runs the same chain as the string loader.
     */
    public static void loadIv(Context context, ImageView iv, int resId, int width, int height, int defaultBg) {
        //添加不对空值的检查
        if (null == context) {
            LogUtil.logLogic("loadIv context null");
            return;
        }
        if (null == iv) {
            LogUtil.logLogic("loadIv iv null");
            return;
        }

        if (resId == 0) {
            LogUtil.logLogic("loadIv path null");
            return;
        }

        // Same -1 sentinel as the string overload, resolved here before defaultBg reaches
        // placeholder() and error().
        if (defaultBg == -1) {
            if (AppUtils.getMyGender() == 0) {
                defaultBg = defaultBgGirl;
            } else {
                defaultBg = defaultBgBoy;
            }
        }

        try {
            if (width > 0 && height > 0) {
                Glide.with(context)
                        .load(resId)
                        .apply(homeIconBoyRequestOp)
                        .dontAnimate()
                        .thumbnail(0.2f)
                        .placeholder(defaultBg)
                        .error(defaultBg)
                        .override(width, height)
                        .into(iv);
            } else {
                Glide.with(context)
                        .load(resId)
                        .apply(homeIconBoyRequestOp)
                        .dontAnimate()
                        .thumbnail(0.2f)
                        .placeholder(defaultBg)
                        .error(defaultBg)
                        .into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Circular load; loadRound performs the null and empty checks.
     */
    public static void loadRoundIv(Context context, ImageView iv, String path) {

        loadRound(context, iv, path);
    }

    public static void loadRoundIv(Activity context, ImageView iv, String path, int w, int h, int cornerSize) {
        loadRound(context, iv, path);
    }

    /**
     * Rounded rectangle with an 8 px corner radius, no caller options and no size override.
     */
    public static void loadRoundRectangle(Context context, ImageView iv, String path) {
        loadRoundRectangle(context, iv, path, null, 0, 0, 8);
    }

    public static void loadRoundRectangle(Context context, ImageView iv, String path, int roundSize) {
        loadRoundRectangle(context, iv, path, null, 0, 0, roundSize);
    }

    /**
     * Public rounded-rectangle entry: validates the inputs, then picks the gender drawable and
     * delegates to the private overload, which applies options if non-null and otherwise builds
     * rounded-corner options from size.
     */
    public static void loadRoundRectangle(Context context, ImageView iv, String path
            , RequestOptions options, int w, int h, int size) {
        //添加不对空值的检查
        if (null == context) {
            LogUtil.logLogic("loadRoundRectangle context null");
            return;
        }
        if (null == iv) {
            LogUtil.logLogic("loadRoundRectangle iv null");
            return;
        }

        if (TextUtils.isEmpty(path)) {
            LogUtil.logLogic("loadRoundRectangle path null");
            return;
        }

        try {
            // FIT_XY is set before the request so the placeholder stretches over the whole view;
            // the unsized branch below switches to CENTER_CROP once the image arrives, while the
            // sized branch leaves FIT_XY in place.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            if (AppUtils.getMyGender() == 0) {
                loadRoundRectangle(context, iv, path, options, w, h, size, defaultBgGirl);
            } else {
                loadRoundRectangle(context, iv, path, options, w, h, size, defaultBgBoy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With positive w and h the decode is resized and no listener is attached; otherwise a
     * listener adjusts the scale type when the image is ready.
     */
    private static void loadRoundRectangle(Context context, ImageView iv, String path
            , RequestOptions options, int w, int h, int size, int defaultBg) {
        try {
            if (w > 0 && h > 0) {
                Glide.with(context)
                        .load(path)
                        .placeholder(defaultBg)
                        .thumbnail(0.2f)
                        .error(defaultBg)
                        .override(w, h)
                        .apply(initRoundRectangle(size, options))
                        .into(iv);
            } else {
                Glide.with(context)
                        .load(path)
                        .placeholder(defaultBg)
                        .error(defaultBg)
                        .thumbnail(0.2f)
                        .apply(initRoundRectangle(size, options))
                        .listener(new RequestListener<Drawable>() {
                            // Returning false lets Glide handle the failure as usual and show the
                            // error drawable.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            // Switches the view from FIT_XY to CENTER_CROP for the loaded image;
                            // returning false still lets Glide set the drawable on the view
                            // itself.
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                return false;
                            }
                        })
                        .into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caller options win: a non-null options object is returned as is and size is ignored; only
     * null builds fresh centre-crop plus rounded-corner options.
     */
    private static RequestOptions initRoundRectangle(int size, RequestOptions options) {
        if (options == null) {
            options = getRoundRectangleOptions(size);
        }
        return options;
    }

    /**
     * Builds new options on every call. CenterCrop runs before RoundedCorners so the corners are
     * cut on the already cropped bitmap; Glide's RoundedCorners rejects a size of 0 or less with
     * an exception, which the callers' try blocks catch.
     */
    private static RequestOptions getRoundRectangleOptions(int size) {
        RoundedCorners roundedCorners = new RoundedCorners(size);
        return new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), roundedCorners);
    }

    /**
     * Delegates to GifUtil.show and prints any exception it throws instead of passing it on.
     */
    public static void showGift(Activity context, ImageView iv, int id) {

        try {
            GifUtil.show(context, iv, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clear(Context context) {

    }

    public static void clearTwo(Context context) {

    }

    /**
     * Glide requires clearDiskCache off the main thread and clearMemory on it, so the disk wipe
     * runs on a new thread and the memory wipe is posted through ZyBaseAgent.HANDLER; the two run
     * independently, with no order between them. A null context returns at once.
     */
    public static void clearCache(final Context context) {
        if (context == null) return;
        try {
            new Thread(() -> {
                LogUtil.logLogic("清理图片缓存1");
                Glide.get(context).clearDiskCache();
            }).start();
            ZyBaseAgent.HANDLER.post(() -> {
                LogUtil.logLogic("清理图片缓存2");
                Glide.get(context).clearMemory();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Circular avatar load bound to the application context, so the request is not tied to an
     * Activity's lifecycle, and resized to conversationIconSize in both dimensions.
     */
    public static void loadConversationIcon(Context context, ImageView iv, String path) {

        if (null == context) {
            LogUtil.logLogic("loadConversationIcon context null");
            return;
        }

        if (null == iv) {
            LogUtil.logLogic("loadConversationIcon iv null");
            return;
        }

        if (TextUtils.isEmpty(path)) {
            LogUtil.logLogic("loadConversationIcon path null");
            return;
        }

        // Computed once on first use; if dip2px yields 0 the raw value 48 is stored instead, so
        // override never receives 0.
        if (0 == conversationIconSize) {
            conversationIconSize = AppUtils.dip2px(context, 48.0f);
            if (0 == conversationIconSize) {
                conversationIconSize = 48;
            }
        }

        try {
            LogUtil.logLogic("loadConversationIcon start loading");
            if (AppUtils.getMyGender() == 0) {
                Glide.with(context.getApplicationContext())
                        .load(path)
                        .apply(roundCircleRequestOptions)
                        .thumbnail(0.2f)
                        .override(conversationIconSize)
                        .placeholder(defaultRoundBgGirl)
                        .error(defaultRoundBgGirl)
                        .into(iv);
            } else {
                Glide.with(context.getApplicationContext())
                        .load(path)
                        .apply(roundCircleRequestOptions)
                        .thumbnail(0.2f)
                        .override(conversationIconSize)
                        .placeholder(defaultRoundBgBoy)
                        .error(defaultRoundBgBoy)
                        .into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same circular chain as loadConversationIcon but without the size override, so Glide sizes
     * the result to the view.
     */
    public static void loadRound(Context context, ImageView iv, String path) {
        if (null == context) {
            LogUtil.logLogic("loadRound context null");
            return;
        }

        if (null == iv) {
            LogUtil.logLogic("loadRound iv null");
            return;
        }

        if (TextUtils.isEmpty(path)) {
            LogUtil.logLogic("loadRound path null");
            return;
        }

        LogUtil.logLogic("loadRound start loading");

        try {
            LogUtil.logLogic("loadConversationIcon start loading");
            if (AppUtils.getMyGender() == 0) {
                Glide.with(context.getApplicationContext())
                        .load(path)
                        .apply(roundCircleRequestOptions)
                        .thumbnail(0.2f)
                        .placeholder(defaultRoundBgGirl)
                        .error(defaultRoundBgGirl)
                        .into(iv);
            } else {
                Glide.with(context.getApplicationContext())
                        .load(path)
                        .apply(roundCircleRequestOptions)
                        .thumbnail(0.2f)
                        .placeholder(defaultRoundBgBoy)
                        .error(defaultRoundBgBoy)
                        .into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caller options are applied first; the gender drawable and skipMemoryCache(false) are set
     * after them, so the memory cache is on even if options turned it off.
     */
    public static void loadRoundRectangle(Context context, ImageView iv, String path, RequestOptions options) {
        //添加不对空值的检查
        if (null == context) {
            LogUtil.logLogic("loadRoundRectangle context null");
            return;
        }

        if (null == iv) {
            LogUtil.logLogic("loadRoundRectangle iv null");
            return;
        }

        if (TextUtils.isEmpty(path)) {
            LogUtil.logLogic("loadRoundRectangle path null");
            return;
        }

        try {
            if (AppUtils.getMyGender() == 0) {
                Glide.with(context)
                        .load(path)
                        .apply(options)
                        .thumbnail(0.2f)
                        .placeholder(defaultBgGirl)
                        .error(defaultBgGirl)
                        .skipMemoryCache(false)
                        .into(iv);
            } else {
                Glide.with(context)
                        .load(path)
                        .apply(options)
                        .thumbnail(0.2f)
                        .placeholder(defaultBgBoy)
                        .error(defaultBgBoy)
                        .skipMemoryCache(false)
                        .into(iv);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same chain as the options overload of loadRoundRectangle, but always with defaultBgGirl
     * whatever getMyGender() returns.
     */
    public static void loadHomeIconGirl(Context context, ImageView iv, String path, RequestOptions options) {
        //添加不对空值的检查
        if (null == context) {
            LogUtil.logLogic("loadHomeIconGirl context null");
            return;
        }

        if (null == iv) {
            LogUtil.logLogic("loadHomeIconGirl iv null");
            return;
        }

        if (TextUtils.isEmpty(path)) {
            LogUtil.logLogic("loadHomeIconGirl path null");
            return;
        }

        try {
            Glide.with(context)
                    .load(path)
                    .apply(options)
                    .thumbnail(0.2f)
                    .placeholder(defaultBgGirl)
                    .error(defaultBgGirl)
                    .skipMemoryCache(false)
                    .into(iv);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always uses defaultBgBoy; homeIconBoyRequestOp is applied after placeholder and error, and
     * because it sets neither, both survive the merge.
     */
    public static void loadHomeIconBoy(Context context, ImageView iv, String path) {

        //添加不对空值的检查
        if (null == context) {
            LogUtil.logLogic("loadHomeIconBoy context null");
            return;
        }

        if (null == iv) {
            LogUtil.logLogic("loadHomeIconBoy iv null");
            return;
        }

        if (TextUtils.isEmpty(path)) {
            LogUtil.logLogic("loadHomeIconBoy path null");
            return;
        }

        try {
            Glide.with(context)
                    .load(path)
                    .dontAnimate()
                    .thumbnail(0.2f)
                    .placeholder(defaultBgBoy)
                    .error(defaultBgBoy)
                    .apply(homeIconBoyRequestOp)
                    .into(iv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain load with defaultBgGirl whatever the gender and, unlike loadIv, no thumbnail request.
     */
    public static void loadIvDefaultBg(Context context, ImageView iv, String path) {

        //添加不对空值的检查
        if (null == context) {
            LogUtil.logLogic("loadIvDefaultBg context null");
            return;
        }

        if (null == iv) {
            LogUtil.logLogic("loadIvDefaultBg iv null");
            return;
        }

        if (TextUtils.isEmpty(path)) {
            LogUtil.logLogic("loadIvDefaultBg path null");
            return;
        }

        try {
            LogUtil.logLogic("loadIvDefaultBg start loading");
            Glide.with(context)
                    .load(path)
                    .apply(homeIconBoyRequestOp)
                    .dontAnimate()
                    .placeholder(defaultBgGirl)
                    .error(defaultBgGirl)
                    .into(iv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounded rectangle built freshly from roundSize, always with defaultBgGirl and without the
     * scale-type changes made by loadRoundRectangle.
     */
    public static void loadRoundRectangleDefaultBg(Context context, ImageView iv, String path, int roundSize) {

        //添加不对空值的检查
        if (null == context) {
            LogUtil.logLogic("loadRoundRectangle context null");
            return;
        }

        if (null == iv) {
            LogUtil.logLogic("loadRoundRectangle iv null");
            return;
        }

        if (TextUtils.isEmpty(path)) {
            LogUtil.logLogic("loadRoundRectangle path null");
            return;
        }

        try {
            Glide.with(context)
                    .load(path)
                    .thumbnail(0.2f)
                    .placeholder(defaultBgGirl)
                    .error(defaultBgGirl)
                    .skipMemoryCache(false)
                    .apply(initRoundRectangle(roundSize, null))
                    .into(iv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
