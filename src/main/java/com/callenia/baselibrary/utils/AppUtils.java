/*
 * Static helpers for an Android app that convert, cache and apply values for screens, views and
 * the signed-in user. Screen metrics, design-size scaling factors and per-user values are computed
 * on first use and held in static fields, so later calls are cheap. resetRes,
 * resetOpenMsgNotifyState, resetOpenAppPushState and resetUpdateViewTime are how a reload is
 * forced. Persistent settings pass through Cache under fixed string keys, and several of these
 * helpers fall back to the ZyBaseAgent application when no Context is given. View changes that
 * need the main thread go through workOnUi, which runs at once on that thread and otherwise posts
 * to ZyBaseAgent.HANDLER; the rest builds intents, drawables, Glide loads, SVGA playback and small
 * JSON round-trips.
 */
package com.callenia.baselibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.callenia.baselibrary.R;
import com.callenia.baselibrary.bean.DynamicNotifyMsg;
import com.callenia.baselibrary.bean.GiftInfoBean;
import com.callenia.baselibrary.bean.ImMsgInfo;
import com.callenia.baselibrary.bean.SystemMsg;
import com.callenia.baselibrary.callback.Callback;
import com.callenia.baselibrary.callback.CallbackInt;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the memo fields below live for the whole process and are shared by
 * every caller.
 */
public class AppUtils {
        /**
         * Design width and height in pixels, i.e. 375 and 812 dp at the density of the first
         * context seen; both are filled together by initViewSize, and 0 means not yet computed.
         */
        private static int viewWidth;
        private static int viewHeight;
    /**
     * Returns the per-user memos to their "not loaded" values, so the next calls to getMyGender,
     * getUserId, getUserIdStr, isOpenMsgNotify, the dress URL builders and getFriendGenderName
     * read their caches again.
     */
    public static void resetRes(){
        gender=-1;
        userId=0;
        userIdStr="";
        openMsgNotifyState=-1;
        doMainSource="";
        friendGenderName="";
    }
    /**
     * barHeight and titleHeight are memoised pixel heights; firstPressedTime is the last accepted
     * moment for the updateViewTime throttle.
     */
    private static int barHeight;
    private static int titleHeight;
    private static long firstPressedTime;
    /**
     * Cache keys used by getBaseUrl/cacheBaseUrl and getCheckIos/cacheCheckIos.
     */
    private static final String HUA_WEI_BASE_URL_KEY = "huaweiBaseUrlKey";
    private static final String CHECK_IOS_KEY = "checkIosKey";
    /**
     * In-memory copies of the channel and the log flag, answered by getChannel and getLog when no
     * Context is passed.
     */
    private static String mChannel;
    private static boolean mOpenLog;
    /**
     * Filled by the first getFontSize call and then reused for every later call.
     */
    private static float fontScale;
    private static float screenScale;
    private static String ossPath;
    private static String doMainSource;
    /**
     * Tri-state memos: -1 not yet read, 1 on, 0 off; see isOpenMsgNotify and isOpenAppPush.
     */
    private static int openMsgNotifyState =-1;
    private static int openAppPushState =-1;
    /**
     * Created lazily by the getters, so callers never get null from them; the setters swap in a
     * whole new list.
     */
    private static List<SystemMsg> systemMsgList;
    private static List<DynamicNotifyMsg> DynamicNotifyMsgList;
    /**
     * Screen size in pixels from initPx; 0 means not measured yet.
     */
    private static int widthPx;
    private static int heightPx;
    /**
     * Memoised small-video size in pixels; 0 means not computed.
     */
    private static int smallVideoWidth;
    private static int smallVideoHeight;
    private static int chatMargin;
    /**
     * Per-user memos: userId 0, gender -1 and an empty userIdStr mean not loaded, and resetRes
     * puts them back to these values.
     */
    private static long userId;
    private static int gender = -1;
    private static String userIdStr;
    private static String friendGenderName="";
    /**
     * One player shared by every getVoiceDuration call; it is reset before each new source is set.
     */
    private static MediaPlayer voicePlayer;
    public static List<SystemMsg> getSystemMsgList() {
        if (systemMsgList == null) {
            systemMsgList = new ArrayList<>();
        }
        return systemMsgList;
    }

    public static List<DynamicNotifyMsg> getDynamicNotifyMsgList() {
        if (DynamicNotifyMsgList == null) {
            DynamicNotifyMsgList = new ArrayList<>();
        }
        return DynamicNotifyMsgList;
    }

    public static int getWidthPx(Context context) {
        // A null context returns a fixed 1080 without caching it, so a later call with a real
        // context still measures the screen.
        if (null == context) {
            return 1080;
        }
        // Measured once; the same initPx call fills both width and height.
        if (widthPx == 0) {
            initPx(context);
        }
        return widthPx;
    }

    public static int getHeightPx(Context context) {
        // There is no null check here: a null context makes initPx throw inside its try, the
        // height stays 0, and measuring is tried again on the next call.
        if (heightPx == 0) {
            initPx(context);
        }
        return heightPx;
    }

    private static void initPx(Context context) {
        try {
            // Metrics come from the default display; any failure is caught and leaves the previous
            // values unchanged.
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(metrics);
            widthPx = metrics.widthPixels;
            heightPx = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSystemMsgList(List<SystemMsg> msgList) {
        // The old list is emptied before being replaced, so anyone still holding it sees it empty;
        // passing in the list that is already stored clears it and then stores it empty.
        if (systemMsgList != null) {
            systemMsgList.clear();
            systemMsgList = null;
        }
        systemMsgList = msgList;
    }

    public static void setDynamicNotifyMsgList(List<DynamicNotifyMsg> msgList) {
        // Same replace rule as setSystemMsgList, including the case of passing the stored list
        // back in.
        if (DynamicNotifyMsgList != null) {
            DynamicNotifyMsgList.clear();
            DynamicNotifyMsgList = null;
        }
        DynamicNotifyMsgList = msgList;
    }

    /**
     * 根据正常的375宽度来适配手机,返回目标
     * @param context 上下文
     */
    public static int getViewWidth(Context context,int defaultWidth){
        // Scales a design width to this screen: the dp value in px, times the screen width,
        // divided by the design width in px. At density 3 on a 1080 px screen, 100 → 300 × 1080 /
        // 1125 = 288 with integer division; multiplying before dividing keeps the precision.
        if(viewWidth==0) {
            initViewSize(context);
        }
        return dip2px(context,defaultWidth)* SystemUtil.getWidthPx(context)/viewWidth;
    }

    public static String getEditText(EditText editText){
        // Returns null, not an empty string, when the view or its text is null.
        if(editText!=null){
            if(editText.getText()!=null) {
                return editText.getText().toString();
            }
        }
        return null;
    }
    /**
     * 根据正常的812高度来适配手机,返回目标
     * @param context 上下文
     */
    public static int getViewHeight(Context context, int defaultHeight){
        // Same scaling as getViewWidth, but against the screen height minus the status bar. At
        // density 3, a 2340 px screen and a 75 px bar give 100 → 300 × 2265 / 2436 = 278.
        if(viewHeight==0){
            initViewSize(context);
        }
        return dip2px(context,defaultHeight)*(SystemUtil.getHeightPx(context)-getStatusBarHeight(context))/viewHeight;
    }
    private static void initViewSize(Context context){
        // Both design sizes come from the first context's density and are then kept for the
        // process.
        viewWidth=dip2px(context,375);
        viewHeight=dip2px(context,812);
    }

    public static float getFontSize(Context context, int desFontSize){
        //设计稿宽度375，高度812
        if(fontScale==0){
            // The divisor is fixed, and screenScale is the screen's height-to-width ratio. On 1080
            // × 2340 the ratio is about 2.1667, so 14 → 14 / 2.0777779 × 2.1667 ≈ 14.6.
            fontScale=2.0777779f;
        }
        if(screenScale==0){
            // The float cast before dividing avoids integer division; the ratio is computed from
            // the first context only and kept.
            screenScale= (float)SystemUtil.getHeightPx(context)/SystemUtil.getWidthPx(context);
        }
        return (float) desFontSize/fontScale*screenScale;
    }





    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        try {
            // A null context returns the dp value truncated, not scaled.
            if (context == null) {
                return (int) dpValue;
            }
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at
            // density 2.75, 10 dp → 27.5 + 0.5 → 28.
            return (int) (dpValue * scale + 0.5f);
        }catch (Exception e){
            e.printStackTrace();
        }
        return (int) dpValue;
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px( float dpValue) {
        try{
            // Same as the Context overload but uses ZyBaseAgent's application, so it needs no
            // caller context; without one, the dp value comes back unscaled.
            Context context = ZyBaseAgent.getApplication();
            if (context == null) {
                return (int) dpValue;
            }
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }catch (Exception e){
            e.printStackTrace();
        }
        return (int) dpValue;

    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same half-up rounding; the context must be non-null. At
        // density 3, 100 px → 33.33 + 0.5 → 33 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * 获得状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Only a non-zero height counts as cached, so a failed lookup is tried again on every
        // call.
        if (barHeight != 0) return barHeight;
        try {
            // The platform dimen is looked up by name; if it is absent the id is 0 and
            // getDimensionPixelSize throws, which is caught and leaves 0.
            int movClassName = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            barHeight = context.getResources().getDimensionPixelSize(movClassName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return barHeight;
    }
    /**
     * 判断这个类是否存在
     *
     * @param name 类的名字
     * @return true存在,false不存在
     */
    public static boolean hasClass(String name) {
        // Empty names are rejected before Class.forName is reached.
        if (TextUtils.isEmpty(name)) {
            LogUtil.d("zy_hasClass className is null");
            return false;
        }
        try {
            // Class.forName also initialises the class, so its static initialisers run when the
            // result is true.
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException classNotFoundException) {
            LogUtil.d("zy_" + name + " not found");
            return false;
        }
    }

    /**
     * 这方法主要是字符串转int，为了不至于报错，所以捕捉异常事件
     */
    public static int toInt(String string) {
        // Returns 0 for null, empty, non-numeric ("12a") or out-of-range ("3000000000") input, so
        // a 0 result cannot be told apart from a real zero.
        try {
            if (!TextUtils.isEmpty(string)) {
                return Integer.parseInt(string);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 这方法主要是字符串转long，为了不至于报错，所以捕捉异常事件
     */
    public static long toLong(String string) {
        try {
            // Same rules as toInt but for long: empty, malformed or overflowing text gives 0.
            if (TextUtils.isEmpty(string)) {
                return 0;
            }
            if (!TextUtils.isEmpty(string)) {
                return Long.parseLong(string);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 这方法主要是字符串转boolean，为了不至于报错，所以捕捉异常事件
     */
    public static boolean toBoolean(String string) {
        try {
            // Only "true" in any casing gives true; anything else, including "1" or "yes", gives
            // false.
            if (!TextUtils.isEmpty(string)) {
                return Boolean.parseBoolean(string.toLowerCase());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public static String tag(Object oi){
        // Returns null when logging is off or the object is null, so callers must accept a null
        // tag.
        if(LogUtil.state()&&oi!=null){
            return oi.getClass().getSimpleName()+"_";
        }
        return null;

    }
    public static void tag(Object oi,String msg,Exception e){
        // Logs only while LogUtil.state() is true; e must then be non-null because its message is
        // read.
        if(LogUtil.state()&&oi!=null){
            String tag= oi.getClass().getSimpleName()+"_";
            LogUtil.e(tag+msg+"_"+e.getMessage());
        }

    }

    /**
     * 移除某个view
     *  @param v
     * @param callback
     */
    public static void removeView(Activity activity,final ViewGroup v, final Callback callback) {
        // A null activity returns without running the callback, while a null view runs it at once;
        // otherwise the removal is moved to the main thread.
        if(activity==null){
            return;
        }
        if(v==null){
            if(callback!=null){
                callback.callback();
            }
            return;
        }
        workOnUi(new Callback() {
            @Override
            public void callback() {
                startRemove(activity, v, callback);
            }
        });

    }

    public static boolean isLandScreen(){
        // No current activity counts as landscape, and so does any orientation other than
        // portrait, such as ORIENTATION_UNDEFINED.
        Activity activity= ZyBaseAgent.getActivity();
        if(activity==null){
            return true;
        }
       int orientation= activity.getResources().getConfiguration().orientation;
       if(orientation== Configuration.ORIENTATION_LANDSCAPE){
           return true;
       }else{
           return orientation != Configuration.ORIENTATION_PORTRAIT;
       }
    }
    private static void startRemove(Activity activity, ViewGroup v, Callback callback) {
        try {
            // A finishing or destroyed activity ends here without running the callback, unlike
            // every other exit of this method.
            if (activity == null || activity.isFinishing()||activity.isDestroyed()) {
                return;
            }
            // Only views added directly to the window's android.R.id.content container are
            // removed; removeView leaves a view with another parent in place.
            ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (contentView == null) {
                if (callback != null) {
                    callback.callback();
                }
                return;
            }
            if(v!=null) {
                // Children are detached first, then the group itself is taken out of the content
                // container.
                v.removeAllViews();
            }
            contentView.removeView(v);
            if (callback != null) {
                callback.callback();
            }

        } catch (Exception e) {
            // On any failure the callback still runs, so callers waiting on it are not left
            // waiting.
            e.printStackTrace();
            LogUtil.e("remove error:" + e.getMessage());
            if (callback != null) {
                callback.callback();
            }

        }
    }
    /**
     * Overload for plain views; Java picks the ViewGroup overload whenever the argument's static
     * type is a ViewGroup. A null activity is not checked here; it fails inside startRemove's try,
     * and the callback still runs.
     */
    public static void removeView(Activity activity,final View v, final Callback callback) {
         if(v==null){
             if (callback != null) {
                 callback.callback();
             }
         }else {
             workOnUi(new Callback() {
                 @Override
                 public void callback() {
                     startRemove(activity, v, callback);
                 }
             });
         }
    }

    private static void startRemove(Activity activity, View v, Callback callback) {
        try {
            // Unlike the ViewGroup version, a finishing or destroyed activity is not skipped, and
            // the removed view keeps its children.
            ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (contentView == null) {
                if (callback != null) {
                    callback.callback();
                }
                return;
            }
            LogUtil.d("移除view");
            contentView.removeView(v);
            if (callback != null) {
                callback.callback();
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("remove error:" + e.getMessage());
            if (callback != null) {
                callback.callback();
            }

        }
    }
    /**
     * 保证是工作在主线程中
     */
    public static void workOnUi(Callback callback) {
        // On the main thread the callback runs synchronously before workOnUi returns; otherwise it
        // is posted to ZyBaseAgent.HANDLER and runs later, so code after workOnUi must not rely on
        // it having run. The callback must be non-null.
        if(Looper.myLooper()==Looper.getMainLooper()){
            callback.callback();
        }else {
            ZyBaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callback.callback();
                }
            });
        }
    }

    /**
     * 移除父View中的view
     *  @param view
     */
    public static void removeParentView(final View view) {
        // Null-checked and wrapped in try; removeViewParent below does the same work with neither
        // guard.
        if (view == null) {
            return;
        }
        workOnUi(new Callback() {
            @Override
            public void callback() {
                try {
                   // The parent is read when the callback runs, not when removeParentView is
                   // called; a failed cast or removal is caught.
                   ViewGroup parentView= (ViewGroup) view.getParent();
                   if(parentView!=null){
                       parentView.removeView(view);
                   }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 得到加保留两位小数的显示
     */
    public static String toFloatStr(float floatValue) {
        // Rounds to two places with the default locale's decimal separator: 3.14159 → "3.14", or
        // "3,14" in locales that use a comma.
        return String.format(Locale.getDefault(), "%.2f", floatValue);
    }

    public static String toIntStr(int intValue) {
        try {
            return String.valueOf(intValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void removeViewParent(View view) {
        workOnUi(new Callback() {
            @Override
            public void callback() {
                // The view must be non-null; its parent is read only when the callback runs on the
                // main thread.
                ViewGroup root = (ViewGroup) view.getParent();
                if (root != null) {
                    root.removeView(view);
                }
            }
        });
    }

    public static void toast(final String content) {
        workOnUi(new Callback() {
            @Override
            public void callback() {
                // The toast is dropped when ZyBaseAgent has no current activity; otherwise it
                // shows centred for the long duration.
                FragmentActivity activity = ZyBaseAgent.getActivity();
                if (activity != null) {
                    Toast toast = Toast.makeText(activity, content, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }

    /**
     * 设置圆角圆形背景
     *
     * @param defaultColor 默认背景色
     */
    public static Drawable getCornerBg(String defaultColor) {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(8f);
        // With OVAL the corner radius has no effect. The stroke is 1 px in the fill colour, or in
        // "#F2F2F2" with no fill when no colour is given.
        bgDrawable.setShape(GradientDrawable.OVAL);
        // Color.parseColor throws IllegalArgumentException on a malformed string such as "#12",
        // and nothing here catches it.
        if (TextUtils.isEmpty(defaultColor)) {
            bgDrawable.setStroke(1, Color.parseColor("#F2F2F2"));
        } else {
            bgDrawable.setStroke(1, Color.parseColor(defaultColor));
            bgDrawable.setColor(Color.parseColor(defaultColor));
        }
        return bgDrawable;

    }

    /**
     * @param image 加载图片
     * @param url   加载地址
     */
    public static void loadCircleIv(Context context, ImageView image, String url) {
        // Delegates to GlideUtil, whose argument order puts the image before the url.
        GlideUtil.loadRoundIv(context, image, url);

    }

    public static void loadImage(Context context, String url, ImageView image) {
       GlideUtil.loadIv(context,image,url);
    }

    public static void loadImage(Context context, int url, ImageView image) {
        // The view's previous request is cleared first so a late result from it cannot overwrite
        // this image.
        if (context == null || image == null) return;
        try {
            Glide.with(context).clear(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestOptions requestOptions = new RequestOptions();
        // Resource images skip the disk cache but may use the memory cache; default_error serves
        // as both placeholder and error image.
        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.default_error).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_error);
        try {
            Glide.with(context).load(url).apply(requestOptions).into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String basePath;

    public static void initBaseDirPath(Context context) {
        // A path saved by an earlier run wins, so the choice below is made once and then reused
        // from Cache.
        basePath = Cache.getInstance(context).get("baseDirPath");
        if (!TextUtils.isEmpty(basePath)) {
            return;
        }
        // Only below API 23 is external storage or the internal files directory used; from 23 on,
        // or whenever that path stays empty, FileUtil's disk-cache directory is used.
        if (Build.VERSION.SDK_INT < 23) {
            File storagePath = FileUtil.getExternalStoragePath();
            if (FileUtil.existSDCard() && storagePath != null) {
                basePath = storagePath.getPath() + File.separator + FileUtil.getSpecialPath() + File.separator;
            } else {
                basePath = context.getFilesDir().getAbsolutePath() + File.separator + FileUtil.getSpecialPath() + File.separator;
            }
        }
        if (TextUtils.isEmpty(basePath)) {
            basePath = FileUtil.getDiskCachePath(context) + File.separator + FileUtil.getSpecialPath() + File.separator;
        }
        // Saved only when non-empty, so an empty result is computed again next time.
        if (!TextUtils.isEmpty(basePath)) {
            Cache.getInstance(context).save("baseDirPath", basePath);
        }
    }

    public static String getPublicPath(Context context) {
        // basePath is memoised in the static field; the first call that finds it empty runs
        // initBaseDirPath.
        if (!TextUtils.isEmpty(basePath)) {
            return basePath;
        }
        initBaseDirPath(context);
        return basePath;
    }

    public static long getLongByTv(TextView countTv) {
        // Reads the view text as a whole number; "1,200", "12.5" or blank text all give 0.
        if (countTv != null) {
            CharSequence count = countTv.getText();
            if (count != null) {
                String ii = count.toString();
                try {
                    return Long.parseLong(ii);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }
        return 0;
    }

    public static String getStringByTv(TextView countTv) {
        // Returns "" rather than null for a missing view or missing text.
        if (countTv != null) {
            CharSequence count = countTv.getText();
            if (count != null) {
                return count.toString();
            }
        }
        return "";
    }

    public static void cacheMyId(Context context, long myId) {
        // Here and in the cache helpers below, a null context skips the Cache write, and a read
        // returns the getter's own default.
        if (context != null) {
            Cache.getInstance(context).saveLong("MyId", myId);
        }
    }

    public static long getMyId(Context context) {
        if (context != null) {
            return Cache.getInstance(context).getLong("MyId", 0);
        }
        return 0;
    }
    public static void cacheMyGender(Context context, int myGender) {
        if (context != null) {
            Cache.getInstance(context).saveInt("MyGender", myGender);
        }
    }

    public static int getMyGender(Context context) {
        // An uncached gender reads as -1, but a null context returns 1, so the two "unknown"
        // results differ.
        if (context != null) {
            return Cache.getInstance(context).getInt("MyGender", -1);
        }
        return 1;
    }

    public static String getNickName(Activity activity) {
       // No null check; the activity goes straight to Cache.getInstance.
       String nickName = Cache.getInstance(activity).get("myNickName");
       return nickName;
    }

    public static long getMyMoney(Context context) {
        if (context != null) {
            return Cache.getInstance(context).getLong("MyMoney", 0);
        }
        return 0;
    }

    public static void cacheMyMoney(Context context, Long myMoney) {
        if (context != null) {
            Cache.getInstance(context).saveLong("MyMoney", myMoney);
        }
    }

    public static long getTextPri(Context context) {
        if (context != null) {
            return Cache.getInstance(context).getLong("TextPri", 0);
        }
        return 0;
    }

    public static void cacheTextPri(Context context, Long textPri) {
        if (context != null) {
            Cache.getInstance(context).saveLong("TextPri", textPri);
        }
    }

    public static void cacheVoicePri(Context context, int voicePri) {
        if (context != null) {
            Cache.getInstance(context).saveInt("VoicePri", voicePri);
        }
    }
    public static int getVoicePri(Context context) {
        if (context != null) {
            return Cache.getInstance(context).getInt("VoicePri", 0);
        }
        return 0;
    }
    public static void cacheVideoPri(Context context, int videoPri) {
        if (context != null) {
            Cache.getInstance(context).saveInt("VideoPri", videoPri);
        }
    }
    public static int getVideoPri(Context context) {
        if (context != null) {
            return Cache.getInstance(context).getInt("VideoPri", 0);
        }
        return 0;
    }
    public static void closeKeyBord(Context context, View view) {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown forcibly; the view only supplies
        // the window token.
        if (view == null || context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    public static int getTitleBarHeight(Activity activity) {
        try {
            // Computed once: the content view's top minus the status bar height, made positive
            // with abs. Call it after layout; before layout getTop() is 0, and the cached value
            // becomes the status bar height.
            if(titleHeight==0) {
                int contentViewTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
                titleHeight = Math.abs(contentViewTop - getStatusBarHeight(activity));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtil.d("标题栏的高度:"+titleHeight);
        return titleHeight;
    }

    public static void cacheBaseInfoState(Context context, int result) {
        // No context null check; reads default to 0 when nothing is stored.
        Cache.getInstance(context).saveInt("baseInfoState", result);
    }

    public static int getBaseInfoState(Context context) {
        return Cache.getInstance(context).getInt("baseInfoState", 0);
    }
    public static void setCornerBg(RelativeLayout l, String bgFillColor, String bgStrokeColor, int cornerSize) {
        // Rounded rectangle: radius 0 becomes 43 px, empty colours default to #FF4141, and the
        // stroke is 1 px; a malformed colour throws from Color.parseColor.
        GradientDrawable bg = new GradientDrawable();
        if (cornerSize == 0) cornerSize = 43;
        bg.setCornerRadius(cornerSize);
        if (TextUtils.isEmpty(bgFillColor)) bgFillColor = "#FF4141";
        if (TextUtils.isEmpty(bgStrokeColor)) bgStrokeColor = "#FF4141";
        bg.setColor(Color.parseColor(bgFillColor));
        bg.setStroke(1, Color.parseColor(bgStrokeColor));
        l.setBackground(bg);
    }
    public static void setCornerBg(View l, String bgFillColor, String bgStrokeColor, int cornerSize) {
        // Same rounded rectangle as the RelativeLayout overload, for any View.
        GradientDrawable bg = new GradientDrawable();
        if (cornerSize == 0) cornerSize = 43;
        bg.setCornerRadius(cornerSize);
        if (TextUtils.isEmpty(bgFillColor)) bgFillColor = "#FF4141";
        if (TextUtils.isEmpty(bgStrokeColor)) bgStrokeColor = "#FF4141";
        bg.setColor(Color.parseColor(bgFillColor));
        bg.setStroke(1, Color.parseColor(bgStrokeColor));
        l.setBackground(bg);
    }
    public static void setCornerBg(View l, String bgFillColor, String bgStrokeColor, int cornerSize,int alpha) {
        // Same as above, plus an alpha for the whole drawable in the range 0 to 255.
        GradientDrawable bg = new GradientDrawable();
        if (cornerSize == 0) cornerSize = 43;
        bg.setCornerRadius(cornerSize);
        bg.setAlpha(alpha);
        if (TextUtils.isEmpty(bgFillColor)) bgFillColor = "#FF4141";
        if (TextUtils.isEmpty(bgStrokeColor)) bgStrokeColor = "#FF4141";
        bg.setColor(Color.parseColor(bgFillColor));
        bg.setStroke(1, Color.parseColor(bgStrokeColor));
        l.setBackground(bg);
    }
    public static void setCornerBg(View l,int cornerSize) {
        // Sets only the corner radius, with 0 again meaning 43 px; no fill or stroke colour is
        // set.
        GradientDrawable bg = new GradientDrawable();
        if (cornerSize == 0) cornerSize = 43;
        bg.setCornerRadius(cornerSize);
        l.setBackground(bg);
    }

    public static void setRoundBg(View view, String bgFillColor, String bgStrokeColor) {
        // Oval background with a 1 px stroke; empty fill or stroke colours default to #3EFF22.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8f);
        bg.setShape(GradientDrawable.OVAL);
        if (TextUtils.isEmpty(bgFillColor)) bgFillColor = "#3EFF22";
        if (TextUtils.isEmpty(bgStrokeColor)) bgStrokeColor = "#3EFF22";
        bg.setColor(Color.parseColor(bgFillColor));
        bg.setStroke(1, Color.parseColor(bgStrokeColor));
        view.setBackground(bg);
    }

    public static void startActivity(Activity activity, Class<?> cls, boolean isClose) {
        try {
            // When isClose is true, the new activity is started before the current one finishes;
            // failures such as an unregistered activity are caught and logged.
            Intent intent = new Intent(activity, cls);
            activity.startActivity(intent);
            if (isClose) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("查看動態", "查看動態" + e.getLocalizedMessage());
        }
    }

    public static void startActivity(Activity activity, Intent intent, boolean isClose) {
        try {
            // Same as above, but with a prepared intent, whose extras and flags are kept as given.
            activity.startActivity(intent);
            if (isClose) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static String[] split(String str,String splitStr){
        // Empty input or a missing separator gives a one-element array holding str itself, which
        // may be null or "". split() reads splitStr as a regular expression, while the contains()
        // check is literal, and trailing empty parts are dropped: "a,b," → ["a", "b"].
        if(TextUtils.isEmpty(str)||!str.contains(splitStr)){
            String[] mSplitData=new String[]{str};
            return mSplitData;
        }
        return str.split(splitStr);
    }
    public static void startActivity(Activity activity, Class<?> cls, Map<String,Object> map, boolean isClose) {
        try {
            // Only Integer, String, Boolean, Long and Float values become extras; null values,
            // empty keys and other types such as Double are skipped without notice.
            Intent intent = new Intent(activity, cls);
            if(map!=null) {
                for (String key : map.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        Object value =  map.get(key);
                        if (value != null) {
                            if (value instanceof Integer) {
                                intent.putExtra(key, (int) value);
                            } else if (value instanceof String) {
                                intent.putExtra(key, (String) value);
                            } else if (value instanceof Boolean) {
                                intent.putExtra(key, (boolean) value);
                            }else if(value instanceof Long){
                                intent.putExtra(key, (long) value);
                            }else if(value instanceof Float){
                                intent.putExtra(key, (float) value);
                            }
                        }
                    }
                }
            }
            LogUtil.logLogic("启动优质页面");
            activity.startActivity(intent);
            if (isClose) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void startActivity(Context context, Class<?> cls, Map<String,Object> map) {
        try {
            // Same extra-copying rules as the Activity overload; the context need not be an
            // activity, and any exception from startActivity is caught.
            Intent intent = new Intent(context, cls);
            if(map!=null) {
                for (String key : map.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        Object value =  map.get(key);
                        if (value != null) {
                            if (value instanceof Integer) {
                                intent.putExtra(key, (int) value);
                            } else if (value instanceof String) {
                                intent.putExtra(key, (String) value);
                            } else if (value instanceof Boolean) {
                                intent.putExtra(key, (boolean) value);
                            }else if(value instanceof Long){
                                intent.putExtra(key, (long) value);
                            }else if(value instanceof Float){
                                intent.putExtra(key, (float) value);
                            }
                        }
                    }
                }
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting: at density 3 and font scale 1.15 it
        // is 3.45, so 46 px → 13.33 + 0.5 → 13 sp.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int sp2px(Context context, float spValue) {
        // With scaledDensity 3.45, 14 sp → 48.3 + 0.5 → 48 px.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static void myPx(Activity activity) {
        // Only logs the screen size in pixels; nothing is stored.
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        LogUtil.d("屏幕分辨率:" + metric.widthPixels + "x" + metric.heightPixels);
    }

    public static boolean updateViewTime(int timeLapse) {
        // A single global throttle: it returns true and stamps the time when more than timeLapse
        // ms have passed since the last accepted call. With 500 ms, calls at t, t+300 and t+600
        // return true, false, true. Every caller shares this one timestamp, and
        // resetUpdateViewTime clears it.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - firstPressedTime > timeLapse) {
            firstPressedTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static void showAnimation(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The view starts one screen height (minus the status bar) below its place and slides up
        // to it over 1000 ms.
        int height = SystemUtil.getHeightPx(context) - AppUtils.getStatusBarHeight(context);
        TranslateAnimation ra = new TranslateAnimation(0, 0, height, 0);
        ra.setDuration(1000);
        view.startAnimation(ra);
    }

    public static String getBirthDay(String age) {
        // Year arithmetic only: age 30 in year Y gives "(Y-30)-01-01"; a non-numeric age counts as
        // 0 and yields the current year.
        return toInt(SystemUtil.getDate(System.currentTimeMillis(), "yyyy")) - toInt(age) + "-01-01";
    }

    /**
     * 红色
     */
    public static void setTextViewStylesRed(TextView v) {
        setTextViewStyles(v, "#F2709C", "#F2709C", "#FF9472");
    }

    /**
     * 黑色
     */
    public static void setTextViewStylesBlack(TextView v) {
        setTextViewStyles(v, "#000000", "#000000", "#000000");
    }

    public static void setTextViewStyles(TextView v) {
        // Default preset; each preset only fixes the three stop colours passed to the general
        // method.
        setTextViewStyles(v, "#FF6535", "#FFB256", "#FFA451");
    }

    public static void setTextViewStylesSVip(TextView v) {
        setTextViewStyles(v, "#D4373E", "#FF8E94", "#FFA451");
    }

    public static void setTextViewStyles(TextView v, String start, String center, String end) {
        //第一步：创建多个颜色的List
        int[] colors = new int[]{Color.parseColor(start), Color.parseColor(center), Color.parseColor(end)};
        //第二步：创建和colors对应的位置pos，取值0-1，如果pos为null，则表示平均分布。
        float[] pos = new float[]{0f, 0.5f, 1.0f};
        //第三步：创建颜色渲染的shader
        v.setText(getStringByTv(v));
        // The gradient spans text size times character count in px, e.g. 40 px × 5 characters =
        // 200 px, and CLAMP keeps the end colour beyond that. Resetting the text as a plain String
        // above drops any spans, and the shader stays on the view's paint until replaced.
        float textSize = v.getPaint().getTextSize() * v.getText().length();
        LinearGradient linearGradient = new
                LinearGradient(0f, 0f, textSize, 0f, colors, pos, Shader.TileMode.CLAMP);
        //第四步：绑定shader到paint
        v.getPaint().setShader(linearGradient);
        //最后一步：通过paint绘制出我们想要展示样式的文字了
        v.invalidate();
    }

    public static String splitDate(String source, int end) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        try {
            // Cuts to end characters and appends "...": ("abcdefgh", 5) → "abcde...". Text no
            // longer than end comes back unchanged, and a negative end throws inside substring and
            // yields "".
            return source.length() > end ? source.substring(0, end) + "..." : source;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 启动到应用程序信息界面
     */
    public static void startSetting(Activity activity) {
        // FLAG_ACTIVITY_NEW_TASK is added even though an activity launches it. From API 9 the
        // platform's app-details settings screen opens for this package; the older branch targets
        // the settings app's details activity by class name.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        // Not wrapped in try, so an intent that cannot be resolved throws to the caller.
        activity.startActivity(intent);
    }

    public static void setViewCornerBg(View view, String bgFillColor, String bgStrokeColor, int cornerSize) {
        // Same rounded rectangle as setCornerBg(View, String, String, int).
        GradientDrawable bg = new GradientDrawable();
        if (cornerSize == 0) cornerSize = 43;
        bg.setCornerRadius(cornerSize);
        if (TextUtils.isEmpty(bgFillColor)) bgFillColor = "#FF4141";
        if (TextUtils.isEmpty(bgStrokeColor)) bgStrokeColor = "#FF4141";
        bg.setColor(Color.parseColor(bgFillColor));
        bg.setStroke(1, Color.parseColor(bgStrokeColor));
        view.setBackground(bg);
    }

    //判断每月有多少天
    public static int getMonthOfDay(int year, int month) {
        // Months outside 1 to 12 give 0. Leap years follow the Gregorian rule: 1900 gives 28 days
        // for February, 2000 gives 29.
        int day = 0;
        //计算日
        boolean leap = (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0));
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                day = 30;
                break;
            case 2:
                day = leap ? 29 : 28;
                break;
        }
        return day;
    }

    public static boolean isEmpty(String text) {
        // Also counts the literal text "null" in three casings as empty; other casings such as
        // "nULL" are not.
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        if ("null".equals(text)) {
            return true;
        }
        if ("NULL".equals(text)) {
            return true;
        }
        if ("Null".equals(text)) {
            return true;
        }
        return false;
    }

    public static String getBaseUrl() {
        Application ctx = ZyBaseAgent.getApplication();
        // Returns "" when there is no application object; otherwise it returns whatever Cache
        // holds for the key.
        if (ctx != null) {
            return Cache.getInstance(ctx).get(HUA_WEI_BASE_URL_KEY);
        }
        return "";
    }

    public static void cacheBaseUrl(Context context, String basUrl) {
        // A null context falls back to ZyBaseAgent's application; the value is dropped if that is
        // null too.
        if (null == context) {
            context = ZyBaseAgent.getApplication();
        }
        if (null != context) {
            Cache.getInstance(context).save(HUA_WEI_BASE_URL_KEY, basUrl);
        }
    }
    private static final String PROTECT_KEY="fishProtect";

    public static String getProtect(Context context) {
      if(context==null){
          context=ZyBaseAgent.getApplication();
      }
      if(context!=null){
          // A stored, non-empty page name wins; otherwise the built-in name below is returned,
          // also when no context is available.
          String text=Cache.getInstance(context).get(PROTECT_KEY);
          if(!TextUtils.isEmpty(text)){
              return text;
          }
      }
        return "zhangyu-proctol.html";
    }

    public static void cacheProtect(Context context,String protect) {
        if (null == context) {
            context = ZyBaseAgent.getApplication();
        }
        if (null != context) {
            Cache.getInstance(context).save(PROTECT_KEY, protect);
        }
    }
    private static final String SERVICE_KEY="fishUserService";
    public static String getUserService(Context context) {
        if(context==null){
            context=ZyBaseAgent.getApplication();
        }
        if(context!=null){
            // Same stored-value-or-built-in fallback as getProtect, under its own key.
            String text=Cache.getInstance(context).get(SERVICE_KEY);
            if(!TextUtils.isEmpty(text)){
                return text;
            }
        }
        return "zhangyu-user-service.html";
    }

    public static void cacheUserService(Context context,String protect) {
        if (null == context) {
            context = ZyBaseAgent.getApplication();
        }
        if (null != context) {
            Cache.getInstance(context).save(SERVICE_KEY, protect);
        }
    }

    private static final String Charge_KEY="fishChargeProtect";

    public static String getChargeProtect(Context context) {
        if(context==null){
            context=ZyBaseAgent.getApplication();
        }
        if(context!=null){
            // Same fallback rule again, for the charge page name.
            String text=Cache.getInstance(context).get(Charge_KEY);
            if(!TextUtils.isEmpty(text)){
                return text;
            }
        }
        return "charge-proctol.html";
    }
    public static void cacheChargeProtect(Context context,String protect) {
        if (null == context) {
            context = ZyBaseAgent.getApplication();
        }
        if (null != context) {
            Cache.getInstance(context).save(Charge_KEY, protect);
        }
    }
    /**
     * 缓存检测结果
     */
    public static void cacheCheckIos(Context context, int result) {
        if (null == context) {
            context = ZyBaseAgent.getApplication();
        }
        if (null != context) {
            Cache.getInstance(context).saveInt(CHECK_IOS_KEY, result);
        }
    }

    public static int getCheckIos(Context context) {
        if (null == context) {
            context = ZyBaseAgent.getApplication();
        }
        if (null != context) {
            // -1 marks a missing result and is also returned when no context is available.
            int result = Cache.getInstance(context).getInt(CHECK_IOS_KEY, -1);
            return result;
        }
        return -1;
    }

    private final static String PKK_GENDER_KEY = "pkgGender";

    public static void cachePkgGender(Context context, int pkgGender) {
        if (null == context) {
            context = ZyBaseAgent.getApplication();
        }
        if (null != context) {
            Cache.getInstance(context).saveInt(PKK_GENDER_KEY, pkgGender);
        }
    }

    public static int getPkgGender(Context context) {
        if (null == context) {
            context = ZyBaseAgent.getApplication();
        }
        if (null != context) {
            // 0 when nothing is stored or no context is available.
            int pkgGender = Cache.getInstance(context).getInt(PKK_GENDER_KEY, 0);
            return pkgGender;
        }
        return 0;
    }

    public static void topWindow(Activity activity) {
        Window window = activity.getWindow();
        // On KITKAT and KITKAT_WATCH only the translucent-status flag stays. From LOLLIPOP on it
        // is cleared again, and content is laid out under transparent status and navigation bars
        // instead; the clear must come first because setStatusBarColor has no effect while the
        // translucent flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 全屏显示
     */
    public static void fullScreen(Activity a) {
        // Nothing happens below KITKAT; LOLLIPOP and later lay content under a transparent status
        // bar, while KITKAT sets the translucent-status window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = a.getWindow();
                //浸入透明状态栏
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = a.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                int temp = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= temp;
                window.setAttributes(winParams);
            }
        }
    }
    public static void getRunningActivity(Activity activity){
        // Finishes ZyBaseAgent's home activity when one is set.
        Activity homeActivity=ZyBaseAgent.getHomeActivity();
        if(homeActivity!=null) {
            homeActivity.finish();
            LogUtil.d("销毁homeActivity");
        }

    }
    public static void setTransBg(Activity activity ){
        try{
            // LAYOUT_FULLSCREEN with a transparent status bar lets content draw under the bar.
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs after the block above and replaces the decor's whole system-UI flag set, so the
        // final flags are LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR without LAYOUT_STABLE.
        setAndroidNativeLightStatusBar(activity,true);
    }
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        try {
            View decor = activity.getWindow().getDecorView();
            // true requests dark status-bar icons through LIGHT_STATUS_BAR; false sets plain
            // fullscreen, stable layout.
            if (dark) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            } else {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void resetUpdateViewTime(){
        firstPressedTime=0;
    }
    private static final String CHANNEL_KEY="fishChannel";
    public static void cacheChannel(Context context,String channel) {
        // Kept in memory too, so getChannel can answer without a Context.
        mChannel=channel;
        if (null != context) {
            Cache.getInstance(context).save(CHANNEL_KEY, channel);
        }
    }
    public static String getChannel(Context context){
        String channel=mChannel;
        // With a context, the stored value replaces the in-memory one even when the store holds
        // nothing for the key.
        if(context!=null){
            channel=Cache.getInstance(context).get(CHANNEL_KEY);
        }
        return channel;
    }

    public static void cacheLog(Context context,boolean open) {
        // getLog with a context reloads this flag from Cache, defaulting to false.
        mOpenLog=open;
        if (null != context) {
            Cache.getInstance(context).save(LOG_KEY, open);
        }
    }
    private static final String LOG_KEY= "fishLog";
    public static boolean getLog(Context context){
        if(context!=null){
            mOpenLog=Cache.getInstance(context).get(LOG_KEY,false);
        }
        return mOpenLog;
    }
    public static void loadImage(Context context, String url, ImageView image,int errorId) {
        if (context == null || image == null)
            return;
        try {
            // Clears the old request, logs the url, then loads with errorId as both placeholder
            // and error image and with the disk cache off.
            Glide.with(context).clear(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d("加载的图片链接:" + url);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.placeholder(errorId)
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).error(errorId);
        try {
            Glide.with(context).load(url).apply(requestOptions).into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void cacheVerifyBaseState(Context context, int verifyBaseState) {
        // No context null check; reads default to 0 when nothing is stored.
        Cache.getInstance(context).saveInt("VerifyBaseState", verifyBaseState);
    }

    public static int getVerifyBaseState(Context context) {
        return Cache.getInstance(context).getInt("VerifyBaseState", 0);
    }

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, so transparency in
        // the resource is not kept.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }
    public static boolean isActivityRunning(Activity currentActivity) {
        // Checks only that the activity is non-null and not finishing.
        return currentActivity != null&&!currentActivity.isFinishing();
    }

    public static int getSmallVideoWidth(Context context) {
        // Scaled by 300 out of 720: a 1080 px screen gives 450. The result is cached after the
        // first call; a null context makes getWidthPx return 1080, so 450 is cached then.
        if(smallVideoWidth!=0){
            return smallVideoWidth;
        }
        return smallVideoWidth=getWidthPx(context)*300/720;
    }

    public static int getSmallVideoHeight(Context context) {
        // Keeps a 300:460 aspect from the width: 450 → 690, cached once positive.
        if(smallVideoHeight>0){
            return smallVideoHeight;
        }
        return smallVideoHeight=getSmallVideoWidth(context)*460/300;
    }

    public static String formatTime(int totalTime) {
            // Turns seconds into clock text. Under 60: 5 → "00:05", 45 → "00:45". Otherwise 125 →
            // "02:05" and 3725 → 62 minutes → "1:02:05"; the hour has no leading zero and appears
            // only from 3600 seconds on.
            if(totalTime<60){
                if(totalTime<10){
                    return  "00:0"+totalTime;
                }
                return  "00:"+totalTime;
            }
        int minute=totalTime/60;
        int second=totalTime%60;
        String secondStr;
        String minuteStr;
        String hourStr="";
        if(second<10){
            secondStr="0"+second;
        }else{
            secondStr=""+second;
        }
        if(minute<10){
            minuteStr="0"+minute;
        }else if(minute<60){
            minuteStr=""+minute;
        }else{
            minuteStr=(minute%60<10?"0":"")+minute%60;
            // At exactly 60 minutes the hour is "1", the same as 60 / 60 in the general branch.
            if(minute==60){
                hourStr="1";
            }else{
                hourStr=""+minute/60;
            }
        }
        String content;
        if(TextUtils.isEmpty(hourStr)){
            content=minuteStr+":"+secondStr;
        }else{
            content=hourStr+":"+minuteStr+":"+secondStr;
        }
        LogUtil.logLogic("取模的参数值："+content);
        return content;
    }

    public static String getJsonValue(String json,String key){
        // Returns null for empty input or invalid JSON, and "" when the key is missing, since
        // optString defaults to the empty string; non-string values come back as text, e.g. 5 →
        // "5".
        String value=null;
        if(TextUtils.isEmpty(json)){
            return value;
        }
        if(TextUtils.isEmpty(key)){
            return value;
        }
        try{
            JSONObject jsonObject=new JSONObject(json);
            value=jsonObject.optString(key);
            LogUtil.logLogic("收到礼物的数据:"+value);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return value;
    }

    public static GiftInfoBean parseGift(String data){
        // Returns null for empty data, invalid JSON, an empty or missing inner "data" field, or a
        // missing "senderName", because getString throws where the opt calls fall back to 0 or "".
        GiftInfoBean giftInfoBean=null;
        if(TextUtils.isEmpty(data)){
            return giftInfoBean;
        }
         try{
             JSONObject jsonObject=new JSONObject(data);
             giftInfoBean=new GiftInfoBean();
             giftInfoBean.setType(jsonObject.optInt("type"));
             // The inner object may come as a nested JSON object or as a JSON-encoded string;
             // either way optString gives text that is parsed again.
             String newData=jsonObject.optString("data");
             if(TextUtils.isEmpty(newData)){
                 return null;
             }
             JSONObject giftObject=new JSONObject(newData);
             giftInfoBean.setAimsName(giftObject.optString("aimsName"));
             giftInfoBean.setGiftId(giftObject.optInt("giftId"));
             giftInfoBean.setGiftName(giftObject.optString("giftName"));
             giftInfoBean.setGiftNum(giftObject.optInt("giftNum"));
             giftInfoBean.setGiftPrice(giftObject.optInt("giftPrice"));
             giftInfoBean.setGiftUrl(giftObject.optString("giftUrl"));
             // The "giftType" field feeds both the group id and the gift type.
             giftInfoBean.setGroupId(giftObject.optInt("giftType"));
             giftInfoBean.setKey(giftObject.optString("key"));
             giftInfoBean.setSenderId(giftObject.optString("senderId"));
             giftInfoBean.setSenderLog(giftObject.optString("senderLog"));
             giftInfoBean.setSenderName(giftObject.getString("senderName"));
             giftInfoBean.setSendtype(giftObject.optInt("sendtype"));
             giftInfoBean.setUserAvatarLv(giftObject.optInt("userAvatarLv"));
             giftInfoBean.setUserId(giftObject.optString("userId"));
             giftInfoBean.setUserInLiveType(giftObject.optInt("userInLiveType"));
             giftInfoBean.setUserLv(giftObject.optInt("userLv"));
             giftInfoBean.setGiftType(giftObject.optInt("giftType"));
         }catch (JSONException e){
             e.printStackTrace();
             return null;
         }
        return giftInfoBean;
    }

    public static void showGiftAnimation(SVGAImageView animationView,String giftUrl){
        // An empty URL or missing view does nothing; the decoding runs in the callback handed to
        // ZyBaseAgent.getActivity, which supplies the activity.
        if(TextUtils.isEmpty(giftUrl)||(animationView==null)){
            return;
        }
        ZyBaseAgent.getActivity(activity ->  startShowGiftAnimation(activity, animationView, giftUrl));
    }

    private static void startShowGiftAnimation(Activity activity,final SVGAImageView animationView,String giftUrl) {
        try {
            SVGAParser.ParseCompletion parseCompletion= new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if(null==animationView){
                       return;
                    }
                    // Plays the decoded animation once; the listener is attached after
                    // startAnimation.
                    animationView.setVideoItem(svgaVideoEntity);
                    animationView.setLoops(1);
                    animationView.startAnimation();
                    animationView.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int frame, double percentage) {

                        }
                    });
                }

                @Override
                public void onError() {

                }
            };
            // A malformed URL is caught and nothing plays; the shared parser is initialised with
            // the activity before decoding.
            URL url=new URL(giftUrl);
            SVGAParser.Companion.shareParser().init(activity);
            SVGAParser.Companion.shareParser().decodeFromURL(url,parseCompletion);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public static long getUserId(){
        // 0 means not loaded; the id is read once from CacheDataUtils and kept until resetRes.
        if(userId!=0){
            return userId;
        }
        return userId= CacheDataUtils.INSTANCE.getMUserId();
    }
    public static String getUserIdStr(){
        // An empty string means not loaded; the text is built from the same cached user id.
        if(!TextUtils.isEmpty(userIdStr)){
            return userIdStr;
        }
        return userIdStr=String.valueOf(CacheDataUtils.INSTANCE.getMUserId());
    }
    public static int getMyGender(){
        // -1 means not loaded; the sex value is read once from CacheDataUtils and kept until
        // resetRes.
        if(gender!=-1){
            return gender;
        }
        return gender=CacheDataUtils.INSTANCE.getMSex();
    }
    public static boolean showVideoCallingToast(){
        // Returns true, after showing the busy toast, while a call is active, so the caller can
        // abort its action.
        if(Constants.videoCalling){
            ToastUtil.showToast("正在通话中，请稍后重试");
            return true;
        }
        return false;
    }
    public static boolean isFromNotify(Intent intent){
        if(intent==null){
            return false;
        }
        // Only the exact value "notify" matches; it is then overwritten with "" so a second check
        // on the same intent returns false.
        String fromPage=intent.getStringExtra("fromPage");
        if(TextUtils.isEmpty(fromPage)){
            return false;
        }
        if((fromPage!=null)&&fromPage.equals("notify")){
            intent.putExtra("fromPage","");
            return true;
        }
        return false;
    }

    public static void cacheCallInfo(ImMsgInfo item){
        try{
            // Stores the call as a JSON string in CacheDataUtils; "time" is when it was cached,
            // separate from the message timestamp.
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("iconUrl",item.getIcoUrl());
            jsonObject.put("userName",item.getSenderName());
            jsonObject.put("userId",item.getUserId());
            jsonObject.put("callType",item.getCallType());
            jsonObject.put("gender",item.getGender());
            jsonObject.put("time",System.currentTimeMillis());
            jsonObject.put("msgTimestamp",item.getMsgTimeStamp());
            String msg= jsonObject.toString();
            CacheDataUtils.INSTANCE.setNotifyCallingInfo(msg);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    public static ImMsgInfo getCallInfo(){
        // Reverse of cacheCallInfo: callType becomes the message type and the caching time becomes
        // the timestamp, while msgTimestamp is not read back. Returns null when nothing is stored
        // or the JSON is invalid.
        String msg= CacheDataUtils.INSTANCE.getNotifyCallingInfo();
        if(TextUtils.isEmpty(msg)){
            return null;
        }
        try{
            JSONObject jsonObject=new JSONObject(msg);
            String userIcon=jsonObject.optString("iconUrl");
            String userName=jsonObject.optString("userName");
            String userId=jsonObject.optString("userId");
            int callType=jsonObject.optInt("callType");
            String gender=jsonObject.optString("gender");
            long time=jsonObject.optLong("time");
            ImMsgInfo imMsgInfo=new ImMsgInfo();
            imMsgInfo.setIcoUrl(userIcon);
            imMsgInfo.setUserId(userId);
            imMsgInfo.setSenderName(userName);
            imMsgInfo.setMsgType(callType);
            imMsgInfo.setGender(gender);
            imMsgInfo.setTimeStamp(time);
            return imMsgInfo;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }
    public static Drawable getLocalDrawable(int resId){
        Drawable drawable=null;
        try{
            // Uses KBaseAgent's context; any failure, such as an unknown resource id, returns
            // null.
            drawable= ContextCompat.getDrawable(KBaseAgent.Companion.getContext(), resId);
        }catch (Exception e){
            e.printStackTrace();
        }

        return drawable;
    }
    public static int getChatMargin(){
        if(chatMargin!=0){
            return chatMargin;
        }
        // 76 dp in pixels, cached once it is non-zero.
        return chatMargin=AppUtils.dip2px(76f);
    }
    public static boolean isUiThread() {

        // Same main-thread test as workOnUi, made by comparing threads instead of loopers.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
    public static void trackEvent(Context context,String event){
        if(context==null){
            return;
        }
        LogUtil.d("统计事件："+event);
        // Each event goes to Umeng with a fixed "num" attribute of "1"; a null context sends
        // nothing.
        HashMap<String,Object> map=new HashMap<>();
        map.put("num","1");
        MobclickAgent.onEventObject(context,event,map);
    }
    public static String getPageName(Activity activity){
        if(activity!=null){
            // Returns the activity's package-relative class name, or "" for null.
            return activity.getLocalClassName();
        }
        return "";
    }
    public static void openPhoto(List<String> sourcesPath,int defaultPosition){
        // Each path becomes a LocalMedia holding only that path, and the preview opens at
        // defaultPosition in portrait. Failures while creating or opening the selector, such as
        // having no current activity, are caught and nothing opens.
        if(sourcesPath==null){
            return;
        }
        ArrayList<LocalMedia> localMediaArrayList = new ArrayList<>();
        for (String sourceStr : sourcesPath){
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(sourceStr);
            localMediaArrayList.add(localMedia);
        }
        PictureSelector pictureSelector=null;
        try{
            pictureSelector= PictureSelector.create(ZyBaseAgent.getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
        if(pictureSelector==null){
            return;
        }
        try{
            pictureSelector.themeStyle(R.style.picture_default_style)
                    .isNotPreviewDownload(false)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .imageEngine(GlideEngine.createGlideEngine()).openExternalPreview(defaultPosition, localMediaArrayList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static String subStrEmo(String realName, int len) {
        String name = "";
        try {
            if (TextUtils.isEmpty(realName)) return "";
            // Cuts by code points so surrogate pairs such as emoji are never split, though the
            // length test counts UTF-16 units. With len 2, "a😀bc" → "a😀...". Text with fewer than
            // len code points but more than len units makes offsetByCodePoints throw, and the
            // whole text is returned.
            if (len > 0 && realName.length() > len) {
                name = realName.substring(realName.offsetByCodePoints(0, 0), realName.offsetByCodePoints(0, len)) + "...";
            } else {
                name = realName;
            }
        } catch (Exception e) {
            name = realName;
            LogUtil.d("截取异常返回--e= " + e);
        }
        return name;
    }
    public static boolean isRemoveVoiceToText(Context context) {
        boolean isRemove = false;
        //关闭语音转文字-渠道商
        if (TextUtils.isEmpty(AppUtils.getChannel(context))) return isRemove;
        String[] closeVoiceToTextChanels = new String[]{"jml_baidu"};
        for (int n = 0; n < closeVoiceToTextChanels.length; n++) {
            String mChanel = closeVoiceToTextChanels[n];
            if (AppUtils.getChannel(context).contains(mChanel)) {
                isRemove = false;
                return isRemove;
            }
        }
        return isRemove;
    }
    public static int getInt(String str) {
        // Same results as toInt: 0 for empty, malformed or out-of-range input.
        int result;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try{
            result=Integer.parseInt(str);
        }catch (Exception e){
            result=0;
            e.printStackTrace();
        }
      return result;
    }
    public static void playGiftAnimation(Activity activity,SVGAImageView animationView,String giftUrl){
        SVGAParser parser = SVGAParser.Companion.shareParser();
        parser.init(activity);
        try{
            SVGAParser.ParseCompletion parseCompletion=new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                }
                @Override
                public void onError() {
                }
            };
            parser.decodeFromURL(new URL(giftUrl),parseCompletion);
        }catch (MalformedURLException e){
            e.printStackTrace();
        }
    }
    public static String getChatUserGenderName(){
        // Gender 0 picks "他"; any other value, including -1 when nothing is cached, picks "她".
        if(getMyGender()==0){
            return "他";
        }else{
            return "她";
        }
    }
    public static String imageToBase64(String path){
        if(TextUtils.isEmpty(path)){
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        // Reads the file into a buffer sized by available() and Base64-encodes it; any failure
        // returns null, and the stream is closed in finally.
        try{
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            result = Base64.encodeToString(data,Base64.NO_CLOSE);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(null !=is){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    public static void setViewClickableTime(final View clickView, int delay){
        // Disables clicks at once and enables them again after delay ms through
        // ZyBaseAgent.HANDLER; a null view does nothing.
        if (clickView == null) return;
        Runnable etRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (clickView != null) {
                        clickView.setClickable(true);
                        ZyBaseAgent.HANDLER.removeCallbacks(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        clickView.setClickable(false);
        ZyBaseAgent.HANDLER.postDelayed(etRunnable, delay);
    }

    public static String getNowString(DateFormat format) {
        // Formats the current time with the given DateFormat.
        return millis2String(System.currentTimeMillis(), format);
    }

    public static String millis2String(final long millis, final DateFormat format) {
        // The format is used as given; DateFormat instances are not thread-safe, so a shared one
        // needs one caller at a time.
        return format.format(new Date(millis));
    }
    public static List<String> getPhotoLocalPath(List<LocalMedia> result) {
        // Returns null, not an empty list, for null or empty input. For each item the first
        // non-empty path wins, in the order real, Android Q copy, compressed, original, cropped.
        // Items with none are skipped, so the result can be shorter than the input.
        if (result == null || result.size() == 0) return null;
        List<String> sourcesPath = new ArrayList<>();
        for (LocalMedia media : result) {
            if (media == null) {
                continue;
            }
            if (!TextUtils.isEmpty(media.getRealPath())) {
                sourcesPath.add(media.getRealPath());
            } else if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                sourcesPath.add(media.getAndroidQToPath());
            } else if (!TextUtils.isEmpty(media.getCompressPath())) {
                sourcesPath.add(media.getCompressPath());
            } else if (!TextUtils.isEmpty(media.getPath())) {
                sourcesPath.add(media.getPath());
            } else if (!TextUtils.isEmpty(media.getCutPath())) {
                sourcesPath.add(media.getCutPath());
            }
        }
        return sourcesPath;
    }

    public static String getCompletePath(String nesRelativePath){
        String completeUrl=nesRelativePath;
        // Text containing "http" anywhere counts as a full URL and comes back unchanged; other
        // non-empty values get the OSS prefix, read once from CacheData and memoised in ossPath.
        if(!TextUtils.isEmpty(nesRelativePath)&&!nesRelativePath.contains("http")){
            if(TextUtils.isEmpty(ossPath)){
                ossPath= CacheData.INSTANCE.getMOssPath();
            }
            completeUrl=ossPath+nesRelativePath;
        }
        LogUtil.d("加载的链接地址:"+completeUrl);
        return completeUrl;
    }
    /**
     * 白色
     */
    public static void setTextViewStylesWhite(TextView v) {
        setTextViewStyles(v, "#ffffff", "#ffffff", "#ffffff");
    }

    public static void setSpecialTextColor(TextView textView, String appContent, String specialStr, String color) {
        if(textView==null){
            return;
        }
        if(TextUtils.isEmpty(appContent)||TextUtils.isEmpty(specialStr)||TextUtils.isEmpty(color)){
            return;
        }
        // Only the first occurrence is coloured, and specialStr must appear in appContent, since
        // the span starts at indexOf's result; a malformed colour throws from Color.parseColor.
        SpannableString spannableString = new SpannableString(appContent);
        int startPoiont = appContent.indexOf(specialStr);
        int endPoint = startPoiont + specialStr.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startPoiont, endPoint, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }
    public static String longToStr(long source){
        return  String.valueOf(source);
    }
    //获取服装图标的路径
    public static String getIconCoverUrl(String coverUrlSource){
        // Empty keys, and any key containing "default", give "". Otherwise the URL is
        // domain/res/dress/<key>.webp, with the domain read once from CacheData3 and memoised
        // until resetRes clears it.
        if(TextUtils.isEmpty(coverUrlSource)){
            return "";
        }
        if(coverUrlSource.contains("default")){
            return "";
        }
        if(TextUtils.isEmpty(doMainSource)){
            doMainSource= CacheData3.INSTANCE.getSourceDoMain();
        }
        String coverUrl=doMainSource+ File.separator+"res"+File.separator+"dress"+File.separator+coverUrlSource+".webp";
        return coverUrl;
    }
    public static String getDressBgUrl(String bgKey){
        // Same URL scheme as getIconCoverUrl, without the "default" check.
        if(TextUtils.isEmpty(bgKey)){
            return "";
        }
        if(TextUtils.isEmpty(doMainSource)){
            doMainSource=CacheData3.INSTANCE.getSourceDoMain();
        }
        String coverUrl=doMainSource+ File.separator+"res"+File.separator+"dress"+File.separator+bgKey+".webp";
        return coverUrl;
    }
    public static String getDressTagUrl(String dressKey){
        if(TextUtils.isEmpty(dressKey)){
            return "";
        }
        if(TextUtils.isEmpty(doMainSource)){
            doMainSource=CacheData3.INSTANCE.getSourceDoMain();
        }
        // Same domain/res/dress/<key>.webp layout, built as a relative part and then prefixed.
        String dressUrlRelative=File.separator+"res"+File.separator+"dress"+File.separator+dressKey+".webp";
        return doMainSource+dressUrlRelative;
    }
    public static void getVoiceDuration(String localPath, CallbackInt callbackInt) {
        try {
            // Measured 1000 ms later on ZyBaseAgent.HANDLER with the shared player, which is reset
            // before reuse. Values over 60 are taken as milliseconds and turned into whole
            // seconds, 4500 → 4, while values up to 60 pass unchanged; if preparing fails, the
            // callback is not called.
            ZyBaseAgent.HANDLER.postDelayed(() -> {
                try {
                    if (voicePlayer != null) {
                        voicePlayer.reset();
                    } else {
                        voicePlayer = new MediaPlayer();
                    }
                    LogUtil.logLogic("录音_停止录音：");
                    LogUtil.logLogic("录音_停止录音：" + localPath);
                    voicePlayer.setDataSource(localPath);
                    voicePlayer.prepare();
                    int duration = voicePlayer.getDuration();
                    LogUtil.logLogic("录音_停止录音：" + duration);
                    if (duration > 60) {
                        duration = duration / 1000;
                    }
                    if (callbackInt != null) {
                        callbackInt.onBack(duration);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logLogic("录音_停止录音：异常：" + e.getMessage());
        }

    }
    /**
     * Makes the next isOpenMsgNotify call read CacheData3 again.
     */
    public static void resetOpenMsgNotifyState(){
        openMsgNotifyState=-1;
    }
    public static boolean isOpenMsgNotify(){
        // CacheData3 is read only while the memo is -1; after that the memo answers.
        if(openMsgNotifyState==-1) {
            if (CacheData3.INSTANCE.isOpenMsgNotify()) {
                openMsgNotifyState = 1;
            } else {
                openMsgNotifyState = 0;
            }
        }
        return openMsgNotifyState==1;
    }
    public static void resetOpenAppPushState(){
        openAppPushState=-1;
    }
    public static boolean isOpenAppPush(){
        // Same read-once rule as isOpenMsgNotify, for the push setting.
        if(openAppPushState==-1) {
            if (CacheData3.INSTANCE.isOpenAppPush()) {
                openAppPushState = 1;
            } else {
                openAppPushState = 0;
            }
        }
        return openAppPushState==1;
    }
    public static String getFriendGenderName(){
        // Computed once from the gender memo, loading it first if it is -1, and kept until
        // resetRes clears it; gender 0 gives "他", otherwise "她".
        if(TextUtils.isEmpty(friendGenderName)){
            if(gender==-1){
                getMyGender();
            }
            if(gender==0){
                friendGenderName="他";
            }else{
                friendGenderName="她";
            }
            return friendGenderName;
        }
        return friendGenderName;
    }
    public static void showTestToast(String str){
    }



}
