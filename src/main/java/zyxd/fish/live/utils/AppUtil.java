/*
 * Static helpers shared by the app's pages. They cover sizing and unit conversion, date and
 * duration text, the common title bar, muted looping video and voice playback, image picking and
 * preview, URL building from the source domain, routing after login, daily promotion dialogs, and
 * reopening call pages. Many results are computed once and cached in static fields, where zero
 * means "not computed yet". Nothing in this class resets those fields, so the first device or
 * layout values stay for the whole process. Call-page and dialog decisions read and write shared
 * flags in Constants, IMAgent and CacheData, so the order of calls between those methods matters.
 */
package zyxd.fish.live.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.callenia.baselibrary.bean.GiftInfoBean;
import com.callenia.baselibrary.bean.ImMsgInfo;
import com.callenia.baselibrary.bean.QuickAccostUserResult;
import com.callenia.baselibrary.bean.QuickAccostUserResultlist;
import com.callenia.baselibrary.bean.VipTag;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.dialog.AlertDialog;
import com.callenia.baselibrary.manager.MyCallManager;
import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.page.DialogStyle2;
import com.callenia.baselibrary.track.TrackAgent;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Cache;
import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.CacheDataUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideCacheEngine;
import com.callenia.baselibrary.utils.GlideEngine;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.m7.imkfsdk.utils.permission.PermissionXUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.imsdk.conversation.CallComing;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.App;
import zyxd.fish.live.R;
import zyxd.fish.live.callback.CallbackFile;
import zyxd.fish.live.callback.EventCallback;
import zyxd.fish.live.callback.EventType;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.VideoStart;
import zyxd.fish.live.imlib.base.ChatInfo;
import zyxd.fish.live.imlib.call.CallAgent;
import zyxd.fish.live.manager.HeartAppManager;
import zyxd.fish.live.manager.InitConfig;
import zyxd.fish.live.manager.LoginManger;
import zyxd.fish.live.manager.MyVideoManager;
import zyxd.fish.live.manager.PicManager;
import zyxd.fish.live.manager.TaskManager;
import zyxd.fish.live.page.YoungModeClosePage;
import zyxd.fish.live.service.ActivityPictureService;
import zyxd.fish.live.ui.activity.AnswerActivity;
import zyxd.fish.live.ui.activity.CallActivity;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.ui.activity.SplashActivity;
import zyxd.fish.live.ui.activity.VideoCoverActivity;
import zyxd.fish.live.ui.view.FixedTextureVideoView;
import zyxd.fish.live.ui.view.MyImageView;
import zyxd.fish.live.ui.view.MyRoundImageView;
import zyxd.fish.live.web.CommonWeb;
import zyxd.fish.live.web.CustomerWeb;
import zyxd.fish.live.web.MyRealPersonVerifyWebView;
import zyxd.fish.live.web.MyWebPage;
import zyxd.fish.live.web.MyWebViewNoScreenshots;

/**
 * Every member is static, so all state here is process-wide and shared by every caller, on every
 * page.
 */
public class AppUtil {
    /**
     * Scale that div truncates to. It is public and mutable, so changing it changes every later
     * div result, for example 3 gives 12.345 and 2 gives 12.34.
     */
    public static int DECIMAL_POINT_NUMBER = 3;

    /**
     * Offsets cached by getHomeTopOutY and getHomeBottomOutY, and the height cached by
     * getTopHeight. Zero means not yet computed. Once a value is non-zero it is reused and never
     * recomputed.
     */
    private static int outTopY, outBottomY, topHeight;

    /**
     * Divisor used by getFontSize. It starts at zero and is set on the first call.
     */
    private static float fontScale;

    /**
     * Status bar height in pixels, cached by the first successful lookup in getStatusBarHeight.
     */
    private static int barHeight;

    /**
     * Screen height divided by width, computed on the first getFontSize call. A later rotation or
     * screen change is not picked up.
     */
    private static float screenScale;

    /**
     * Subscription from the most recent moveAppToFront match. Each match replaces the reference.
     */
    public static Disposable disposable;

    /* 这些页面在前台时不重新拉起接听页 */
    private static final List<String> filterPageList = Arrays.asList(
            "AnswerActivity",
            "CustomerWeb",
            "MyWebPageTwo"
    );

    /**
     * Icons for tagListVip, picked by index. Index 3 and index 8 are each shared by two tags, so
     * reordering this list changes several tags at once.
     */
    private static List<Integer> imageId = Arrays.asList(
            R.mipmap.vip_member_tab_crown,
            R.mipmap.vip_member_tab_nickname,
            R.mipmap.vip_member_tab_gold,
            R.mipmap.vip_member_tab_wechat,
            R.mipmap.vip_member_tab_head,
            R.mipmap.vip_member_tab_chat,
            R.mipmap.vip_member_tab_change,
            R.mipmap.vip_member_tab_chat_bg,
            R.mipmap.vip_member_tab_sign,
            R.mipmap.vip_member_tab_video,
            R.mipmap.vip_member_tab_disturb
    );

    /**
     * Icons for tagListNormal, one per entry, by indexes 0 to 3 in order.
     */
    private static List<Integer> vipImgIdNormal = Arrays.asList(
            R.mipmap.vip_member_tab_change_normal,
            R.mipmap.vip_member_tab_chat_bg_normal,
            R.mipmap.vip_member_tab_video_normal,
            R.mipmap.vip_member_tab_disturb_normal
    );

    /* VIP 特权列表 */
    public static List<VipTag> tagListVip = Arrays.asList(
            new VipTag("VIP身份标识", "在人群中更出众", imageId.get(0)),
            new VipTag("炫彩昵称", "在人群中更出众", imageId.get(1)),
            new VipTag("赠送金币", "开会员就送金币", imageId.get(2)),
            new VipTag("交换联系方式", "和男嘉宾交换联系方式", imageId.get(3)),
            new VipTag("交换联系方式", "和优质女嘉宾交换联系方式", imageId.get(3)),
            new VipTag("头像挂件", "个性头像挂件", imageId.get(4)),
            new VipTag("聊天气泡", "个性聊天气泡", imageId.get(5)),
            new VipTag("语音转文字", "语音转文字功能", imageId.get(6)),
            new VipTag("聊天背景", "个性聊天背景", imageId.get(7)),
            new VipTag("每日签到", "签到期内每日多领10金币", imageId.get(8)),
            new VipTag("每日签到", "签到期内每日多领20金币", imageId.get(8)),
            new VipTag("每日免费视频1分钟", "", imageId.get(9)),
            new VipTag("勿扰模式", "不会收到视频骚扰", imageId.get(10))
    );

    /* 非 VIP 展示的特权列表 */
    public static List<VipTag> tagListNormal = Arrays.asList(
            new VipTag("语音转文字", "语音转文字功能", vipImgIdNormal.get(0)),
            new VipTag("聊天背景", "个性聊天背景", vipImgIdNormal.get(1)),
            new VipTag("每日免费视频1分钟", "", vipImgIdNormal.get(2)),
            new VipTag("勿扰模式", "不会收到视频骚扰", vipImgIdNormal.get(3))
    );

    /**
     * 获取字体大小
     *
     * @param dp 字体大小
     */
    public static float getFontSize(Context context, int dp) {
        // Zero marks the divisor as not yet set. It is then fixed for the rest of the process.
        if (fontScale == 0) {
            // 放大系数
            fontScale = 2.0777779F;
        }
        // The ratio is measured once. For example, a 2340 by 1080 screen gives about 2.1667.
        if (screenScale == 0) {
            // 计算出当前设备的长宽比列
            screenScale = (float) SystemUtil.getHeightPx(context) / SystemUtil.getWidthPx(context);
        }
        // Float arithmetic throughout. For example, dp 14 on that screen gives 14 / 2.0777779 ≈
        // 6.738, times 2.1667 ≈ 14.6.
        return dp / fontScale * screenScale;
    }

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    public static int dip2px(Context context, float dp) {
        /*分辨率*/
        int px = (int) dp;
        // Without a context the density is treated as 1, so the input is only truncated. For
        // example, 10.7 gives 10. A failing resource lookup takes the same fallback.
        if (context != null) {
            try {
                float density = context.getResources().getDisplayMetrics().density;
                // Adding 0.5 before the cast rounds positive values to the nearest pixel. For
                // example, 10dp at density 2.75 is 27.5, plus 0.5 gives 28.
                px = (int) (dp * density + 0.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return px;
    }

    /**
     * 获取状态栏的高度，获取失败时返回90
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // The first non-zero height is returned for every later call, whatever context is passed.
        if (barHeight != 0) return barHeight;
        // A null context falls back to the application context. 90 is returned only when that is
        // also unavailable.
        if (context == null) {
            context = ZyBaseAgent.getApplication();
            if (context == null) {
                return 90;
            }
        }
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the system dimension is missing. getDimensionPixelSize
            // then throws, and the catch below leads to the 90 fallback.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            // Assigning and returning in one step caches the height. A failure leaves barHeight at
            // zero, so the next call tries again.
            return barHeight = resources.getDimensionPixelSize(resourceId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 90;
    }

    /**
     * Reference design size in pixels, 375 by 812 dp converted with the device density. Both are
     * filled together by initViewSize.
     */
    private static int viewWidth, viewHeight;

    /**
     * 获取宽-屏幕的宽:视图的宽=需要转换的宽:获取需要转换的宽
     *
     * @param context
     * @param dp
     * @return
     */
    public static int getViewWidth(Context context, int dp) {
        // Either dimension being zero triggers initViewSize, which fills both.
        if (viewWidth == 0) {
            initViewSize(context);
        }
        // Scales a design-width value to the real screen width. Multiplying before dividing keeps
        // integer precision. For example, at density 3: 100dp is 300px, times a 1080 screen width,
        // divided by 1125, gives 288.
        return dip2px(context, dp) * SystemUtil.getWidthPx(context) / viewWidth;
    }

    /**
     * Never returns null. A missing view or missing text gives an empty string.
     */
    public static String getEditText(EditText editText) {
        String result = "";
        if (editText != null) {
            Editable text = editText.getText();
            if (text != null) {
                result = text.toString();
            }
        }
        return result;
    }

    /**
     * Same scaling as getViewWidth, but against the usable height, which is the screen height
     * minus the status bar.
     */
    public static int getViewHeight(Context context, int dp) {
        if (viewHeight == 0) {
            initViewSize(context);
        }
        // Example at density 3: 100dp is 300px. A 2340 screen minus a 90 status bar is 2250. 300 ×
        // 2250 / 2436 = 277 after integer division.
        return dip2px(context, dp) * (SystemUtil.getHeightPx(context) - getStatusBarHeight(context)) / viewHeight;
    }

    /**
     * Uses the density of the first caller's context. If that context is null, dip2px falls back
     * and the reference size becomes 375 by 812 raw pixels.
     */
    private static void initViewSize(Context context) {
        // 375dp is the reference width the layouts were designed against.
        viewWidth = dip2px(context, 375);/* 参考宽度 */
        viewHeight = dip2px(context, 812);/* 参考高度 */
    }

    /**
     * Single voice player owned by playVoice and stopVoice. Only one voice plays at a time because
     * playVoice releases this one first.
     */
    private static MediaPlayer player;
    /**
     * Player reused by getVoiceDuration. It is reset instead of recreated when it already exists.
     */
    private static MediaPlayer voicePlayer;

    public static void showToast(Activity activity, String content) {
        ToastUtil.showToast(activity, content);
    }

    /**
     * 获取当前时间
     */
    public static int[] getCurrentTimeInfo() {
        // Formats the current time and splits it back into numbers in the default time zone. The
        // result is {year, month 1 to 12, day, hour 0 to 23, minute, second}.
        long currentTime = System.currentTimeMillis();
        String strDate = getDate(currentTime, "yyyy-MM-dd HH:mm:ss");
        return splitTime(strDate);
    }

    /**
     * 获取时间戳
     */
    public static String getDate(long timestamp, String formatter) {
        // A new SimpleDateFormat is built on every call, because one instance must not be shared
        // across threads. The default locale decides digits and names.
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(formatter, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 获取某月份的最大天数
     */
    public static int getMonthMaxDay(int year, int month) {
        // Builds the date in the default time zone from the current instant, then overrides its
        // fields.
        Calendar c = Calendar.getInstance();//获取Calendar实例
        // Setting the day to 1 before the month keeps the date valid. Otherwise a current day of
        // 31 combined with a short month would roll into the next month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, year);//设置年
        // The month argument is 1-based. Calendar months start at 0, so February is passed as 2
        // and stored as 1. For example, (2024, 2) returns 29.
        c.set(Calendar.MONTH, month - 1);//设置月
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);//获取当月最大天数
    }

    /**
     * 拆分时间和日期
     */
    public static int[] splitTime(String dateStr) {
        // Null or empty input yields null rather than an array.
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        // Expects the "yyyy-MM-dd HH:mm:ss" shape. A missing space, dash or colon throws
        // ArrayIndexOutOfBoundsException. Non-numeric parts become 0 through toInt.
        String[] dateAndTime = dateStr.split(" ");
        String date = dateAndTime[0];
        String time = dateAndTime[1];
        String[] dateStrArr = date.split("-");
        int year = toInt(dateStrArr[0]);
        int month = toInt(dateStrArr[1]);
        int day = toInt(dateStrArr[2]);
        String[] timeStrArr = time.split(":");
        int hour = toInt(timeStrArr[0]);
        int minute = toInt(timeStrArr[1]);
        int seconds = toInt(timeStrArr[2]);
        return new int[]{year, month, day, hour, minute, seconds};
    }

    /**
     * Returns 0 for null, empty or unparsable text instead of throwing. "08" parses to 8, and "8a"
     * gives 0.
     */
    public static int toInt(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return Integer.parseInt(str);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Home顶部的高度，(标题栏+状态栏)
     *
     * @return
     */
    public static int getTopHeight(Activity activity) {
        // Cached on first use as 50dp plus the status bar height. For example, 150 + 90 = 240 at
        // density 3.
        if (topHeight == 0) {
            topHeight = AppUtils.dip2px(50) + AppUtil.getStatusBarHeight(activity);
        }
        return topHeight;
    }

    /**
     * 隐藏 左-中间-右 的标题 topViewContainer
     *
     * @param activity
     * @param title     标题
     * @param rightIcon 右边标识
     */
    public static void initBackView(
            Activity activity,
            String title,
            int rightIcon,
            boolean showBottomLine,
            boolean isHideBackView,
            String topViewColorStr,
            String topViewBackColorStr,
            EventCallback eventCallback
    ) {
        // The loop runs once. It only exists so that break can leave early when the activity is
        // null.
        while (true) {
            if (activity == null) break;
            RelativeLayout relativeLayout = activity.findViewById(R.id.topViewContainer);
            // The cast requires the container's parent to be a LinearLayout. Any other parent
            // throws ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            // The height is shared by all three initBackView overloads and is computed once.
            if (titleBarH == 0) {
                titleBarH = AppUtils.dip2px(50);
            }
            lp.height = titleBarH;
            LogUtil.d("标题栏的高度为：" + titleBarH);
            relativeLayout.setLayoutParams(lp);
            RelativeLayout topViewBack = activity.findViewById(com.xld.tljy.R.id.topViewBack);
            ImageView back = activity.findViewById(R.id.topViewBackImg);
            // One color string paints both the container and the back area. Color.parseColor
            // throws on a malformed string, and nothing here catches it.
            if (!TextUtils.isEmpty(topViewBackColorStr)) {
                relativeLayout.setBackgroundColor(Color.parseColor(topViewBackColorStr));
                topViewBack.setBackgroundColor(Color.parseColor(topViewBackColorStr));
            }

            // Hiding uses GONE, so the back area takes no space and no click listener is attached.
            if (isHideBackView) {
                topViewBack.setVisibility(View.GONE);
            } else {
                // The tint is applied only when a color is given. Otherwise the icon keeps its
                // drawable colors.
                if (!TextUtils.isEmpty(topViewColorStr)) back.setColorFilter(Color.parseColor(topViewColorStr));
                topViewBack.setVisibility(View.VISIBLE);
                // With a callback the page decides what back means. Without one the activity
                // simply finishes.
                topViewBack.setOnClickListener(v -> {
                    if (eventCallback != null) {
                        eventCallback.callback(EventType.TOP_VIEW_BACK);
                    } else {
                        activity.finish();
                    }
                });
            }
            // Zero means no right icon. The right area is only ever made visible here, never
            // hidden, so its hidden state comes from the layout.
            if (rightIcon != 0) {
                RelativeLayout topViewBackRight = activity.findViewById(com.xld.tljy.R.id.topViewRight);
                topViewBackRight.setVisibility(View.VISIBLE);
                ImageView topViewBackRightIcon = activity.findViewById(R.id.topViewBackRightIcon);
                topViewBackRightIcon.setVisibility(View.VISIBLE);
                topViewBackRightIcon.setImageResource(rightIcon);
                // Without a callback, the right button also finishes the page, the same as back.
                topViewBackRight.setOnClickListener(v -> {
                    if (eventCallback != null) {
                        eventCallback.callback(EventType.TOP_VIEW_RIGHT_ICON);
                    } else {
                        activity.finish();
                    }
                });
            }
            // The bottom line is only switched on. Passing false leaves whatever the layout
            // defines.
            if (showBottomLine) {
                RelativeLayout topViewBackBottomLine = activity.findViewById(R.id.topViewBackBottomLine);
                topViewBackBottomLine.setVisibility(View.VISIBLE);
            }
            TextView textView = activity.findViewById(com.xld.tljy.R.id.topViewTitle);
            // The same color string used for the back tint also colors the title.
            if (!TextUtils.isEmpty(topViewColorStr)) {
                textView.setTextColor(Color.parseColor(topViewColorStr));
            }
            textView.setText(title);
            break;
        }
    }

    /**
     * Title bar height in pixels, 50dp converted once and shared by every initBackView overload.
     */
    private static int titleBarH;

    /**
     * 隐藏 左-中间-右 的标题 topViewContainer
     *
     * @param activity
     * @param title     标题
     * @param rightIcon 右边标识
     */
    public static void initBackView(Activity activity, String title, int rightIcon, boolean showBottomLine, EventCallback eventCallback) {
        // Plain variant. It sets no colors and does not change the back area's visibility, so the
        // layout's default applies.
        if (activity != null) {
            RelativeLayout relativeLayout = activity.findViewById(R.id.topViewContainer);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            if (titleBarH == 0) {
                titleBarH = AppUtils.dip2px(50);
            }
            lp.height = titleBarH;
            LogUtil.d("标题栏的高度为：" + titleBarH);
            relativeLayout.setLayoutParams(lp);
            // The listener is attached to the back area by id without a null check, so the layout
            // must contain it.
            activity.findViewById(com.xld.tljy.R.id.topViewBack).setOnClickListener(v -> {
                if (eventCallback != null) {
                    eventCallback.callback(EventType.TOP_VIEW_BACK);
                } else {
                    activity.finish();
                }
            });
            // Zero skips the right icon, and the right area's visibility stays as the layout
            // defines it.
            if (rightIcon != 0) {
                RelativeLayout topViewBackRight = activity.findViewById(com.xld.tljy.R.id.topViewRight);
                topViewBackRight.setVisibility(View.VISIBLE);
                ImageView topViewBackRightIcon = activity.findViewById(R.id.topViewBackRightIcon);
                topViewBackRightIcon.setVisibility(View.VISIBLE);
                topViewBackRightIcon.setImageResource(rightIcon);
                topViewBackRight.setOnClickListener(v -> {
                    if (eventCallback != null) {
                        eventCallback.callback(EventType.TOP_VIEW_RIGHT_ICON);
                    } else {
                        activity.finish();
                    }
                });
            }
            if (showBottomLine) {
                RelativeLayout topViewBackBottomLine = activity.findViewById(R.id.topViewBackBottomLine);
                topViewBackBottomLine.setVisibility(View.VISIBLE);
            }
            // The title is set as-is. A null title clears the text.
            TextView textView = activity.findViewById(com.xld.tljy.R.id.topViewTitle);
            textView.setText(title);
        }
    }

    /**
     * 隐藏 左-中间-右 的标题 topViewContainer
     *
     * @param activity
     * @param title     标题
     * @param rightIcon 右边标识
     */
    public static void initBackView(Activity activity, String title, int rightIcon, boolean showBottomLine, String topViewKfText, EventCallback eventCallback) {
        // Variant that can show a text label on the right instead of, or together with, an icon.
        if (activity != null) {
            RelativeLayout relativeLayout = activity.findViewById(R.id.topViewContainer);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            if (titleBarH == 0) {
                titleBarH = AppUtils.dip2px(50);
            }
            lp.height = titleBarH;
            LogUtil.d("标题栏的高度为：" + titleBarH);
            relativeLayout.setLayoutParams(lp);
            RelativeLayout topViewBack = activity.findViewById(com.xld.tljy.R.id.topViewBack);
            topViewBack.setOnClickListener(v -> {
                if (eventCallback != null) {
                    eventCallback.callback(EventType.TOP_VIEW_BACK);
                } else {
                    activity.finish();
                }
            });
            TextView textView = activity.findViewById(com.xld.tljy.R.id.topViewTitle);
            textView.setText(title);
            if (showBottomLine) {
                RelativeLayout topViewBackBottomLine = activity.findViewById(R.id.topViewBackBottomLine);
                topViewBackBottomLine.setVisibility(View.VISIBLE);
            }
            // An empty label skips this block. When both a label and an icon are given, the icon
            // block below runs later and replaces this click listener. Both send
            // TOP_VIEW_RIGHT_ICON, so the outcome is the same.
            if (!TextUtils.isEmpty(topViewKfText)) {
                RelativeLayout topViewBackRight = activity.findViewById(com.xld.tljy.R.id.topViewRight);
                TextView topViewBackRightText = activity.findViewById(com.xld.tljy.R.id.topViewBackRightText);

                topViewBackRightText.setText(topViewKfText);
                topViewBackRightText.setVisibility(View.VISIBLE);
                topViewBackRight.setVisibility(View.VISIBLE);
                topViewBackRight.setOnClickListener(v -> {
                    if (eventCallback != null) {
                        eventCallback.callback(EventType.TOP_VIEW_RIGHT_ICON);
                    } else {
                        activity.finish();
                    }
                });
            }
            // Runs after the label block, so its listener is the one left on the right area.
            if (rightIcon != 0) {
                RelativeLayout topViewBackRight = activity.findViewById(com.xld.tljy.R.id.topViewRight);
                topViewBackRight.setVisibility(View.VISIBLE);
                ImageView topViewBackRightIcon = activity.findViewById(R.id.topViewBackRightIcon);
                topViewBackRightIcon.setVisibility(View.VISIBLE);
                topViewBackRightIcon.setImageResource(rightIcon);
                topViewBackRight.setOnClickListener(v -> {
                    if (eventCallback != null) {
                        eventCallback.callback(EventType.TOP_VIEW_RIGHT_ICON);
                    } else {
                        activity.finish();
                    }
                });
            }
        }
    }

    /**
     * 选择的图片
     *
     * @return
     */
    public static List<String> getPicPath(List<LocalMedia> list) {
        // Same result as getPhotoLocalPath, including null for a null or empty selection.
        return getPhotoLocalPath(list);
    }

    /**
     * 友盟统计
     *
     * @param context
     * @param key
     */
    public static void trackEvent(Context context, String key) {
        // A null context sends nothing. Each event carries one fixed attribute, "num" set to "1",
        // so every call counts as a single occurrence.
        if (context == null) return;
        LogUtil.d("统计事件：" + key);
        Map<String, Object> map = new HashMap<>();
        map.put("num", "1");
        MobclickAgent.onEventObject(context, key, map);
    }

    /**
     * 打开相册
     *
     * @param picList
     * @param position
     */
    public static void openPhoto(List<String> picList, int position) {
        // A null list is ignored. Each path becomes a LocalMedia, in the same order, so position
        // indexes this list.
        if (picList == null) return;
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (String s : picList) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(s);
            list.add(localMedia);
        }
        PictureSelector selector = null;
        try {
            // Uses the activity ZyBaseAgent reports as current. If creating the selector fails,
            // the failure is logged and the preview is skipped.
            selector = PictureSelector.create(ZyBaseAgent.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selector == null) {
            return;
        }
        try {
            // This preview passes false to isNotPreviewDownload, while openAlbum(Activity, List,
            // int) passes true. That flag is the only difference between the two previews.
            selector.themeStyle(R.style.picture_default_style)// xml设置主题
                    .isNotPreviewDownload(false)// 预览图片长按是否可以下载
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 显示竖屏 还是横屏
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .openExternalPreview(position, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取图片的url，如果是本地url，按照整合规则添加域名
     *
     * @param picUrl
     * @param sourceDomain
     * @return
     */
    private static String getPicUrl(String picUrl, String sourceDomain) {
        // Falls back to the application's source domain when none is given. The parts are joined
        // with no separator, so the slash must come from the domain or the path.
        String str = sourceDomain;
        if (TextUtils.isEmpty(sourceDomain)) {
            str = DataUtil.getSourceDomain(ZyBaseAgent.getApplication());/*域名*/
        }
        str = str + picUrl;/*路径*/
        LogUtil.d("加载的图片哈哈哈:" + str);
        return str;
    }

    /**
     * 播放视频
     *
     * @param videoView
     * @param maxWidth
     * @param picUrl
     * @param msgCallback
     */
    public static void playVideo(FixedTextureVideoView videoView, int maxWidth, String picUrl, MsgCallback msgCallback, long showTime, int maxHeight) {
        // Empty input plays nothing. Text without "http" is treated as a relative path and
        // resolved through DataUtil.getPicPath, and the current activity is used as the context.
        if (!TextUtils.isEmpty(picUrl)) {
            String playUrl = picUrl;
            // The check looks for "http" anywhere in the string, so "https" and any embedded
            // "http" count as absolute.
            if (!picUrl.contains("http")) {
                playUrl = DataUtil.getPicPath(ZyBaseAgent.getApplication(), picUrl);
            }
            LogUtil.d("打开视频链接:" + playUrl);
            playVideo(ZyBaseAgent.getActivity(), videoView, playUrl, maxWidth, msgCallback, showTime, maxHeight);
        }
    }

    /**
     * 计算首页图片离顶部距离
     *
     * @param myImageView
     * @return
     */
    public static int getHomeTopOutY(MyImageView myImageView) {
        // Computed once, then reused by both overloads because they share the field. The value is
        // minus half the image's measured height. For example, 400 gives -200.
        if (outTopY == 0) {
            // 屏幕高度
            int height = AppUtils.getHeightPx(ZyBaseAgent.getActivity());
            // 高度是整个父布局约束的高度
            int parentLayoutHeight = height
                    - AppUtils.dip2px(54)/*标题栏*/ - getStatusBarHeight(ZyBaseAgent.getActivity());

            // 当前图片高度的一半
            outTopY = -(myImageView.getMeasuredHeight() / 2);
        }
        return outTopY;
    }

    /**
     * 计算首页图片离顶部距离
     *
     * @param myImageView
     * @return
     */
    public static int getHomeTopOutY(MyRoundImageView myImageView) {
        // Shares the same field as the MyImageView overload, so whichever runs first fixes the
        // value for both.
        if (outTopY == 0) {
            // 屏幕高度
            int height = AppUtils.getHeightPx(ZyBaseAgent.getActivity());
            // 高度是整个父布局约束的高度
            int parentLayoutHeight = height
                    - AppUtils.dip2px(54)/*标题栏*/ - getStatusBarHeight(ZyBaseAgent.getActivity());

            // 当前图片高度的一半
            outTopY = -(myImageView.getMeasuredHeight() / 2);
        }
        return outTopY;
    }

    /**
     * 计算距离首页底部的距离
     *
     * @param myImageView
     * @return
     */
    public static int getHomeBottomOutY(MyImageView myImageView) {
        // Computed once and shared with the MyRoundImageView overload. A zero result is recomputed
        // on the next call.
        if (outBottomY == 0) {
            // 屏幕高度
            int height = AppUtils.getHeightPx(ZyBaseAgent.getActivity());
            // 高度是整个父布局约束的高度
            int parentLayoutHeight = height
                    - AppUtils.dip2px(54)/*标题栏*/ - getStatusBarHeight(ZyBaseAgent.getActivity());

            // 减去底部区域和当前图片高度的一半
            outBottomY = parentLayoutHeight - AppUtils.dip2px(58) - (myImageView.getMeasuredHeight() / 2);
        }
        return outBottomY;
    }

    /**
     * 计算距离首页底部的距离
     *
     * @param myImageView
     * @return
     */
    public static int getHomeBottomOutY(MyRoundImageView myImageView) {
        // Shares its field with the MyImageView overload, so the first call decides the value for
        // both.
        if (outBottomY == 0) {
            // 屏幕高度
            int height = AppUtils.getHeightPx(ZyBaseAgent.getActivity());
            // 高度是整个父布局约束的高度
            int parentLayoutHeight = height
                    - AppUtils.dip2px(54)/*标题栏*/ - getStatusBarHeight(ZyBaseAgent.getActivity());

            // 减去底部区域和当前图片高度的一半
            outBottomY = parentLayoutHeight - AppUtils.dip2px(58) - (myImageView.getMeasuredHeight() / 2);
        }
        return outBottomY;
    }

    /**
     * Plays through the local caching proxy, so a repeated URL can be served from the cache.
     * Without a view, a URL or a proxy it returns silently.
     */
    public static void playVideo(final Context context, final FixedTextureVideoView videoView, String picUrl, final int maxWidth, MsgCallback msgCallback, long showTime, int maxHeight) {
        if (videoView == null || TextUtils.isEmpty(picUrl)) return;
        final HttpProxyCacheServer proxy = MyVideoManager.getInstance().getProxy(context);
        if (proxy == null) {
            return;
        }
        String proxyUrl = "";
        try {
            // The proxy rewrites the remote URL to a local one. A failure here is logged and the
            // view is left without a source.
            proxyUrl = proxy.getProxyUrl(picUrl);
            videoView.setVideoPath(proxyUrl);
            videoView.requestFocus();
            // Returning true marks the error as handled, so MediaPlayer does not also call a
            // completion listener.
            videoView.setOnErrorListener((mp, what, extra) -> {
                videoView.stopPlayback();
                return true;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered even when setting the source failed above. It only fires once a source is
        // prepared.
        videoView.setOnPreparedListener(mp -> {
            try {
                // Looping and muted. Volume 0,0 is set right after start.
                mp.setLooping(true);
                mp.start();
                mp.setVolume(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mp.setOnInfoListener((mp1, what, extra) -> {
                // 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, so the callback gets 1 once
                // the first frame shows, not when preparation finishes.
                if (what == 3) {//开始播放
                    if (msgCallback != null) {
                        msgCallback.onUpdate(1);
                    }
                }
                return true;
            });
            // On every size change playback pauses and the view is given a fixed size. That size
            // is maxWidth by maxHeight, or maxWidth square when maxHeight is not positive. The
            // video's own width and height are ignored.
            mp.setOnVideoSizeChangedListener((mp1, width, height) -> {
                mp1.pause();
                if (maxHeight > 0) {
                    LogUtil.d("视频播放高度：" + maxHeight);
                    videoView.setFixedSize(maxWidth, maxHeight);
                } else {
                    videoView.setFixedSize(maxWidth, maxWidth);
                }
                videoView.invalidate();
                mp1.start();
            });
        });

    }

    /**
     * 复制数据
     *
     * @param activity
     * @param data
     */
    public static void copyData(Activity activity, String data) {
        // Any failure, including a null activity, is logged and no toast appears.
        try {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("text", data);
            cm.setPrimaryClip(mClipData);
            showToast(activity, "复制成功");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断文件是否存在
     *
     * @param activity
     * @param url
     * @return
     */
    public static boolean hasFile(Activity activity, String url) {
        // Checks only that the path exists. When it does not and an activity is given, the user
        // sees the upload error toast, so callers need no message of their own.
        boolean hasFile = false;
        try {
            if (!TextUtils.isEmpty(url)) {
                File file = new File(url);
                hasFile = file.exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hasFile && activity != null) {
            showToast(activity, "图片上传异常，请稍后重试");
        }
        return hasFile;
    }

    /**
     * 图片压缩，结果通过回调返回
     *
     * @param activity 页面
     * @param path     文件路径
     * @param listener 回调压缩后的文件，失败时回调null
     */
    public static void compressImage(Activity activity, String path, CallbackFile listener) {
        // A missing file reports null at once, without compressing.
        if (!hasFile(activity, path)) {
            if (listener != null) {
                listener.onBack(null);
            }
            return;
        }
        PicManager.INSTANCE.compressor(activity, path, obj -> {
            File file = null;
            // A null or String result falls back to the original file. A File result is used
            // as-is. Any other type leaves file null, and the listener receives null.
            if (obj == null || obj instanceof String) {
                file = new File(path);
            } else if (obj instanceof File) {
                file = (File) obj;
            }
            if (listener != null) {
                // The listener receives a File only if it still exists on disk. Otherwise it
                // receives null.
                if (file != null && file.exists()) {
                    listener.onBack(file);
                } else {
                    listener.onBack(null);
                }
            }
        });
    }

    /**
     * 获取URL
     *
     * @param context
     * @param url
     * @return
     */
    public static String getUrlPath(Context context, String url) {
        // Returns null for empty input. Text containing "http" is returned unchanged, and anything
        // else gets the source domain in front.
        String urlPath = null;
        if (!AppUtils.isEmpty(url)) {
            urlPath = url;
            if (!urlPath.contains("http")) {
                urlPath = DataUtil.getSourceDomain(context) + urlPath;/*域名+路径*/
            }
        }
        return urlPath;
    }

    /**
     * 获取URL
     *
     * @param context
     * @param url
     * @return
     */
    public static String getAlbumUrlPath(Context context, String url, long userId) {
        // Builds an album URL from a bare file name. For example, "abc.jpg" with user 42 becomes
        // "42_abc.jpg", then "personal_img/42_abc.jpg", then domain plus that path.
        LogUtil.d("图片:" + url);
        String urlPath = null;
        if (!AppUtils.isEmpty(url)) {
            urlPath = url;
            if (!urlPath.contains("http")) {
                // The user id is searched anywhere in the text, so a name that already contains
                // those digits is not prefixed again.
                if (!urlPath.contains(String.valueOf(userId))) {
                    urlPath = userId + "_" + urlPath;
                }
                if (!urlPath.contains("personal_img/")) {
                    urlPath = "personal_img/" + urlPath;
                }
                urlPath = DataUtil.getSourceDomain(context) + urlPath;/*域名+路径*/
            }
        }
        return urlPath;
    }

    /**
     * 打开相册
     *
     * @param activity
     * @param picList
     * @param position
     */
    public static void openAlbum(Activity activity, List<String> picList, int position) {
        // picList must not be null; a null list throws here. This preview passes true to
        // isNotPreviewDownload, unlike openPhoto.
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (String s : picList) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(s);
            list.add(localMedia);
        }
        /*打开展示相册对象 */
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .openExternalPreview(position, list);
    }

    /*播放语音*/
    public static void playVoice(Activity activity, String playUrl) {
        // Stops and releases any earlier voice first, so only one player exists.
        // Constants.playVoice is set before playback actually begins.
        try {
            stopVoice();
            Constants.playVoice = true;
            player = new MediaPlayer();
            // Relative paths get the source domain, as in getUrlPath.
            String path = getUrlPath(activity, playUrl);
            LogUtil.logLogic("播放语音文件路径:" + path);
            LogUtil.logLogic("播放语音状态:准备");
            player.setDataSource(path);
            // Preparation runs asynchronously. Playback starts only in the prepared listener, so
            // the call returns before any sound plays.
            player.prepareAsync();
            player.setOnPreparedListener(play -> {
                try {
                    LogUtil.logLogic("播放语音状态:开始");
                    play.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag even when nothing is playing. Releasing and nulling the player lets
     * playVoice build a fresh one.
     */
    public static void stopVoice() {
        try {
            Constants.playVoice = false;
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新是否展示一键打招呼
     */
    public static void updateSayHello(Activity activity, boolean isShow) {
        // For sex 1 nothing changes, including the shared flag. For anyone else the flag is
        // stored, even when the page cannot be updated.
        if (CacheData.INSTANCE.getMSex() == 1) {
            /*1对应男生 0对应女生*/
            return;
        }
        LogUtil.d("是否展示一键打招呼:" + isShow);
        Constants.sayHelloShow = isShow;
        // The flag is kept in Constants, so a HomeActivity created later can read it when this
        // page is not Home.
        if (activity == null || activity.isFinishing() || !(activity instanceof HomeActivity)) {
            return;
        }
        ((HomeActivity) activity).updateSayHello(isShow);
    }

    /*播放动画*/
    public static void playAnimation(SVGAImageView animationIv) {
        // Skips a view that is already animating, so repeated calls do not restart the animation
        // from the first frame.
        try {
            if (animationIv != null && !animationIv.isAnimating()) {
                animationIv.startAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*停止动画*/
    public static void stopAnimation(SVGAImageView animationIv) {
        // Clears only an animation that is running. A stopped view is left untouched.
        try {
            if (animationIv == null) return;
            if (animationIv.isAnimating()) {
                animationIv.stopAnimation();
                animationIv.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 相册相关数据处理
     *
     * @param data
     * @return
     */
    public static String splitAlbumData(String data) {
        // Reverses getAlbumUrlPath. For a URL containing "personal_img/42_abc.jpg", the text after
        // the marker is "42_abc.jpg", and the part after the first underscore is "abc.jpg". Input
        // without "http" or the marker is returned unchanged.
        String url = data;
        if (!TextUtils.isEmpty(data) && data.contains("http") && data.contains("personal_img/")) {
            url = data.split("personal_img/")[1];
            if (url.contains("_")) {
                // Only the second underscore-separated segment is kept. For example,
                // "42_my_pic.jpg" yields "my".
                url = url.split("_")[1];
            }
        }
        return url;
    }

    /**
     * 加载头像或者普通图片
     *
     * @return
     */
    public static boolean isCircleImageView(Context context, ImageView imageView, String path) {
        // Returns true only when it loaded the image itself. A false result tells the caller to
        // load the image another way.
        boolean isImg = false;
        if (context != null && imageView != null && imageView instanceof CircleOrCardImageView) {
            isImg = true;
            CircleOrCardImageView img = (CircleOrCardImageView) imageView;
            // Type 1 loads a circular image. Any other type loads a rounded rectangle with the
            // view's own radius.
            if (img.getType() == 1) {
                LogUtil.d("加载自定义圆形头像：" + path);
                GlideUtil.loadRoundIv(context, imageView, path);
            } else {
                LogUtil.d("加载自定义圆角矩形头像：" + path);
                GlideUtil.loadRoundRectangle(context, imageView, path, img.getRadius());
            }
        }
        return isImg;
    }

    /**
     * activity活着
     *
     * @param activity
     * @return
     */
    public static boolean isActivityRunning(Activity activity) {
        // Running means not null and not finishing. A destroyed activity that is not marked
        // finishing still counts as running.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return true;
    }

    /**
     * 展示任务奖励提示
     *
     * @param activity
     */
    public static void showRewardTaskTip(Activity activity) {
        if (activity == null) return;
        // The cached flag blocks the tip for good once it is true. The tip is shown only on
        // HomeActivity.
        boolean isCacheShow = Cache.getInstance(activity).get("show_reward_task_tip", false);
        LogUtil.d("是否展示任务提示 tip 取缓存:" + isCacheShow);
        if (isCacheShow) {
            return;
        }
        if (activity instanceof HomeActivity) {
            LogUtil.d("是否展示任务提示 tip: instanceof homeActivity " + isCacheShow);
            ((HomeActivity) activity).showRewardTaskTip(isCacheShow, false);
        }
    }


    /**
     * 用户登陆后
     *
     * @param activity
     * @param userId
     */
    public static void loginAfterLogic(Activity activity, long userId, int state) {
        // Saves the login state, starts tracking, then routes to a page chosen by the verification
        // flow and by state.
        LogUtil.d("登录状态-当前用户标识:" + state + " " + "-实名认证状态：" + CacheData.INSTANCE.getVerifyType());
        /*缓存登录状态*/
        AppUtils.cacheBaseInfoState(activity, state);
        // Both caches take the same state before any navigation, so the next page can read it.
        AppUtils.cacheVerifyBaseState(activity, state);
        // Tracking is initialized here only when the config asks for it, before either tracking
        // call below.
        if (InitConfig.isActiveRegisterTogether()) {
            TrackAgent.init(activity.getApplication(), InitConfig.getReYunAppId(), "tljy_baidu");
        }
        // State 5 is reported as a login success. Every other state is reported as a registration.
        if (state != 5) {
            TrackAgent.setRegisterWithAccountID(userId);
        } else {
            TrackAgent.setLoginSuccessBusiness(userId);
        }

        // Type 1 uses the flow with states 0, 1, 5 and 6. Any other type uses the flow with states
        // 0 to 5. A state not listed in the chosen flow causes no navigation.
        int versionType = CacheData.INSTANCE.getVerifyType();
        LogUtil.logLogic("ZyDomestic_登录认证状态：" + state + " 新旧认证：" + versionType);
        if (versionType == 1) {
            /*新版的认证*/
            switch (state) {
                case 0: /*基本信息*/
                    LoginManger.startActivity(activity, 0, true);
                    break;
                case 1: /*封面信息*/
                    LoginManger.startActivity(activity, 1, true);
                    break;
                case 5:/*认证完成*/
                    // The login flag is saved before the home page opens, so the home page sees
                    // the user as logged in.
                    CacheDataUtils.INSTANCE.setLoginState(true);
                    // The last argument is 10 here and 11 in the other flow, which tells the home
                    // page which flow finished.
                    LoginManger.startHomeActivity(activity, 6, true, 10);
                    break;
                case 6:
                    LoginManger.startActivity(activity, 13, true);
                    break;
            }
        } else {
            /*旧版的认证*/
            switch (state) {
                case 0:/*基本信息*/
                    LogUtil.logLogic("ZyDomestic_登录认证状态：基本信息");
                    LoginManger.startActivity(activity, 0, true);
                    break;
                case 1:/*封面信息*/
                    LoginManger.startActivity(activity, 1, true);
                    break;
                case 2:
                    LoginManger.startActivity(activity, 2, true);
                    break;
                case 3:
                    LoginManger.startActivity(activity, 3, true);
                    break;
                case 4:
                    // State 4 does nothing when the activity is null or is already MyVerifyPage,
                    // so that page is not opened on top of itself.
                    if (activity == null || activity.getClass().getSimpleName().equals("MyVerifyPage")) {
                        return;
                    }
                    // Unlike the other states, this one passes false as the third argument.
                    LoginManger.startActivity(activity, 4, false);
                    break;
                case 5:/*认证完成*/
                    CacheDataUtils.INSTANCE.setLoginState(true);
                    LoginManger.startHomeActivity(activity, 6, true, 11);
                    break;
            }
        }
    }

    /**
     * 初始化友盟统计
     *
     * @param context
     */
    public static void initUm(Context context) {
        /*友盟统计*/
        try {
            /*关闭友盟打印*/
            UMConfigure.setLogEnabled(false);
            // Logging is turned off before init so that init itself prints nothing. Any failure is
            // logged and statistics stay uninitialized.
            UMConfigure.init(context, InitConfig.getUmAppId(), "tljy_baidu", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
            /*自动统计页面*/
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * data[0] is an item id and data[1] is an amount. Ids 1, 3 and 5 are coins, 4 depends on sex,
     * 6 is VIP days, and any other id returns the bare amount.
     */
    public static String getAmountAndUnit(Context context, String[] data) {
        LogUtil.d("每日奖励：" + "getUnit " + data + "道具ID-" + (data == null ? null : data[0]));
        String unit = "";
        if (data == null) return unit;
        // An empty id gives an empty string. For a listed id, data must have at least two entries,
        // or indexing throws.
        if (TextUtils.isEmpty(data[0])) return unit;/*道具id*/
        int id = toInt(data[0]);
        switch (id) {
            case 1:
            case 3:
            case 5:
                unit = data[1] + "金币";
                break;
            case 4:
                // For sex 0 the amount is divided by 1000 first. For example, "12345" becomes
                // "12.345" with the yuan unit. Other users see "12345" with the diamond unit.
                if (CacheData.INSTANCE.getMSex() == 0) {
                    unit = div(Double.parseDouble(data[1])) + "元";
                } else {
                    unit = data[1] + "钻石";
                }
                break;
            case 6:
                unit = data[1] + "天VIP";
                break;
            default:
                unit = "" + data[1];
                break;
        }
        return unit;
    }

    /**
     * 除以1000并按精度截断
     *
     * @param d
     * @return
     */
    public static String div(double d) {
        // Divides by 1000 and truncates to the configured scale. 12345 gives "12.345", 12345.6
        // gives "12.345", and 1000 gives "1".
        LogUtil.d("运算值-" + d);
        BigDecimal bigDecimal = new BigDecimal(d);
        BigDecimal bigDecimal2 = new BigDecimal(1000);
        // Dividing by 1000 without a scale always terminates for a value built from a double, so
        // divide cannot throw. RoundingMode.DOWN then truncates toward zero.
        BigDecimal result = bigDecimal.divide(bigDecimal2).setScale(DECIMAL_POINT_NUMBER, RoundingMode.DOWN);
        // toPlainString avoids exponent notation after trailing zeros are stripped. For example,
        // 1000000 gives "1000", not "1E+3".
        String value = result.stripTrailingZeros().toPlainString();
        LogUtil.d("运算终值-" + value + "-d1" + bigDecimal + "-d2" + bigDecimal2 + "-bigDecimal" + result);
        return value;
    }

    /* 加载gif图 */
    public static void showGift(Context context, ImageView imageView, int res) {
        // Loads the resource as an animated GIF. Glide ties the load to the context's lifecycle.
        Glide.with(context).asGif().load(res).into(imageView);
    }

    /**
     * 设置vip的昵称，最多7个字
     *
     * @param isMan
     * @param nickName
     */
    public static void setVipNickName(boolean isMan, String nickName, TextView tvName, TextView vipViewNick, boolean svip) {
        // maxEms limits the width in em units, not in characters, so seven wide glyphs fit but
        // narrow ones may exceed seven.
        tvName.setMaxEms(7);
        vipViewNick.setMaxEms(7);

        setVipNickName(isMan, nickName, tvName, vipViewNick, svip, 7);
    }

    /**
     * 设置vip的昵称，最多5个字
     *
     * @param isMan
     * @param nickName
     */
    public static void setVipNickNameFive(boolean isMan, String nickName, TextView tvName, TextView vipViewNick, boolean svip) {
        // Same as the seven-em variant, but with a width of five ems.
        tvName.setMaxEms(5);
        vipViewNick.setMaxEms(5);

        setVipNickName(isMan, nickName, tvName, vipViewNick, svip, 5);
    }

    /**
     * 设置vip的昵称
     *
     * @param isMan
     * @param nickName
     */
    public static void setVipNickName(boolean isMan, String nickName, TextView clearVipViewNick, TextView vipViewNick, boolean svip, int maxEms) {
        // Empty nickname or a missing view leaves both views unchanged, so earlier text stays.
        if (TextUtils.isEmpty(nickName) || clearVipViewNick == null || vipViewNick == null) {
            return;
        }
        // Both views are limited to one line with an ellipsis at the end, whichever one ends up
        // visible.
        clearVipViewNick.setMaxLines(1);
        clearVipViewNick.setEllipsize(TextUtils.TruncateAt.END);

        vipViewNick.setMaxLines(1);
        vipViewNick.setEllipsize(TextUtils.TruncateAt.END);

        // SVIP wins over isMan. Exactly one of the two views is visible after each branch.
        if (svip) {
            vipViewNick.setText(nickName);
            vipViewNick.setVisibility(View.VISIBLE);
            clearVipViewNick.setVisibility(View.GONE);
            AppUtils.setTextViewStylesSVip(vipViewNick);
        } else if (isMan) {
            vipViewNick.setText(nickName);
            vipViewNick.setVisibility(View.VISIBLE);
            clearVipViewNick.setVisibility(View.GONE);
            AppUtils.setTextViewStyles(vipViewNick);
        } else {
            // The plain view gets a fixed dark gray, undoing any color left from an earlier use of
            // the view.
            clearVipViewNick.setTextColor(Color.parseColor("#333333"));
            clearVipViewNick.setText(nickName);
            clearVipViewNick.setVisibility(View.VISIBLE);
            vipViewNick.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers the App context and falls back to the base library's application. Null is returned
     * only when reading them throws.
     */
    public static Context getContext() {
        try {
            Context mContext = App.Companion.getContext();
            if (mContext == null) {
                mContext = ZyBaseAgent.getApplication();
            }
            return mContext;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 高亮
     *
     * @param tv
     * @param fullText
     * @param findText
     * @param protocol    高亮颜色
     * @param msgCallback
     */
    public static void setTextHighLight(TextView tv, String fullText, String findText, String protocol, MsgCallback msgCallback) {
        // findText must occur in fullText. Otherwise indexOf returns -1 and setSpan throws. Only
        // the first occurrence is highlighted. For example, "Agree to Terms" with "Terms" spans 9
        // to 14.
        SpannableString spannableString = new SpannableString(fullText);
        int indexOf = fullText.indexOf(findText);
        int lastIndexOf = indexOf + findText.length();
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        /*跳转界面*/
                        if (msgCallback != null) msgCallback.onUpdate(1);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //设置文字颜色
                        ds.setColor(Color.parseColor(protocol));
                        //设置是否有下划线
                        ds.setUnderlineText(false);
                    }
                }, indexOf, lastIndexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        tv.setMovementMethod(LinkMovementMethod.getInstance());/*绑定事件*/
    }

    /**
     * 获取系统消息
     *
     * @param item
     * @return
     */
    public static String getSystemData(V2TIMElem item) {
        // Custom elements are decoded with the default charset. Text elements return their text,
        // and any other element type returns "".
        String s = "";
        V2TIMCustomElem mCustomElem = null;
        if (item instanceof V2TIMCustomElem) {
            mCustomElem = (V2TIMCustomElem) item;
        }
        if (mCustomElem != null && mCustomElem.getData() != null) {
            s = new String(mCustomElem.getData());
        }
        V2TIMTextElem mCustomElem1 = null;
        if (item instanceof V2TIMTextElem) {
            mCustomElem1 = (V2TIMTextElem) item;
        }
        if (mCustomElem1 != null && mCustomElem1.getText() != null) {
            s = mCustomElem1.getText();
        }
        return s;
    }

    /**
     * 是否同一天
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static boolean isSameData(String startTime, String endTime) {
        // Both arguments are millisecond timestamps as text. A non-numeric value throws inside the
        // try, and the result is false.
        LogUtil.d("时间戳是否是同一天：" + startTime + endTime);
        boolean isSameDay = false;
        try {
            final Calendar calStart = Calendar.getInstance();
            final Calendar calEnd = Calendar.getInstance();
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            final Long lcc_time = new Long(startTime);
            final Long lcc_time2 = new Long(endTime);
            // Formatting and parsing again drops the milliseconds. The double space in the pattern
            // matches on both sides, so parsing succeeds.
            String startData = sdf.format(lcc_time);
            String endData = sdf2.format(lcc_time2);
            Date sData = sdf.parse(startData);
            Date eData = sdf2.parse(endData);
            calStart.setTime(sData);
            calEnd.setTime(eData);
            LogUtil.d("时间戳格式化：" + sData + eData + calStart + calEnd + "是否：" + isSameDay(calStart, calEnd));
            // The comparison uses the default time zone, by era, year and day of year.
            isSameDay = AppUtil.isSameDay(calStart, calEnd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSameDay;
    }

    /**
     * 是否同一天
     *
     * @param cal1
     * @param cal2
     * @return
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Two dates on the same calendar day give true whatever the hours. Null gives false.
        return cal1 != null && cal2 != null && cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2
                .get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 是否展示女神活动
     *
     * @param act
     * @param advertiseDatas
     */
    public static void updateIsShowAdvertiseWoman(Activity act, bannerList advertiseDatas) {
        // With no banners, the dialog and download URLs are cleared and the downloaded image is
        // deleted, so nothing stale can show.
        if (advertiseDatas == null || advertiseDatas.getE() == null || advertiseDatas.getE().isEmpty()) {
            LogUtil.d("首页活动弹框活动为空" + "---" + "删除并清空本地缓存内容");
            /*设置首页弹框展示的活动图片地址为空*/
            CacheData.INSTANCE.setActDialogPicUrl("");
            /*删除并清空本地缓存内容*/
            CacheData.INSTANCE.setActDialogPicJumpUrl("");
            CacheData.INSTANCE.setActDownloadPictureUrl("");
            String path = Environment.getExternalStorageDirectory().toString() + "/yidui_splash/homeactivity.jpg";
            com.callenia.baselibrary.utils.FileUtil.deleteFile(path);
            return;
        }
        // Only the first banner is used. A null banner or one with no image stops here, before
        // anything is downloaded.
        final banner bannerData = advertiseDatas.getE().get(0);
        if (bannerData == null) return;
        LogUtil.d("是否展示活动弹框---updateIsShowAdvertiseWoman:" + bannerData.getImg());
        if (TextUtils.isEmpty(bannerData.getImg())) return;
        /*下载活动图片*/
        downLoadActivityPicture(act, bannerData.getImg());
        // A stored timestamp on the same day as now means the dialog already ran today.
        Long activity_qi_show = CacheData.INSTANCE.getActivityQiXiValue();
        String endTime = String.valueOf(System.currentTimeMillis());
        /*
         * 校验是否今日弹出
         *
         * */
        if (activity_qi_show > 0 && isSameData(endTime, activity_qi_show.toString())) {
            LogUtil.d("今日不再弹出活动弹框");
            return;
        }
        // The session flag blocks a second dialog once one run has passed the checks below.
        if (CacheData.INSTANCE.getActivityQiXiShow()) return;
        if (act != null && !act.isFinishing() && act instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) act;
            LogUtil.d("女号检查权限弹框是否消失了---" + homeActivity.requestOverlayPermission());
            /* 需要先处理权限弹框时不展示活动弹框 */
            if (homeActivity.requestOverlayPermission()) return;
            if (TextUtils.isEmpty(bannerData.getUrl())) {
                CacheData.INSTANCE.setActDialogPicJumpUrl("");
            } else {
                CacheData.INSTANCE.setActDialogPicJumpUrl(bannerData.getUrl());
            }
            // The URLs are cached before the dialog opens, so the dialog reads them from
            // CacheData.
            CacheData.INSTANCE.setActDialogPicUrl(bannerData.getImg());
            homeActivity.showActivityQiXiDialog();
        }
        // The flag is also set when the page is not HomeActivity, so that run counts as shown even
        // though no dialog appeared.
        CacheData.INSTANCE.setActivityQiXiShow(true);
    }

    /**
     * 是否展示首页弹框活动通栏
     *
     * @param act
     * @param advertiseDatas
     */
    public static void updateIsShowAdvertiseMan(Activity act, bannerList advertiseDatas) {
        // Same flow as the Woman variant, but gated on no return, gift or sign-in dialog being
        // due, and with no overlay permission check.
        if (advertiseDatas == null || advertiseDatas.getE() == null || advertiseDatas.getE().isEmpty()) {
            LogUtil.d("首页活动弹框活动为空" + "---" + "删除并清空本地缓存内容");
            /*设置活动图像为空*/
            CacheData.INSTANCE.setActDialogPicUrl("");
            /*删除本地缓存地址*/
            CacheData.INSTANCE.setActDialogPicJumpUrl("");
            CacheData.INSTANCE.setActDownloadPictureUrl("");
            String path = Environment.getExternalStorageDirectory().toString() + "/yidui_splash/homeactivity.jpg";
            com.callenia.baselibrary.utils.FileUtil.deleteFile(path);
            return;
        }
        final banner bannerData = advertiseDatas.getE().get(0);
        if (bannerData == null) return;
        LogUtil.d("是否展示活动弹框---updateIsShowAdvertiseMan:" + bannerData.getImg());
        if (TextUtils.isEmpty(bannerData.getImg())) return;
        /*加载图片*/
        downLoadActivityPicture(act, bannerData.getImg());
        /*有其他弹框展示时活动不展示*/
        if (!TaskManager.isShowReturnDialog() && !TaskManager.isShowGift() && !TaskManager.isShowSignDialogToady()) {
            // These checks run only when no other dialog is due. When one is, the flag stays unset
            // and a later call can try again.
            Long activity_qi_show = CacheData.INSTANCE.getActivityQiXiValue();
            String endTime = String.valueOf(System.currentTimeMillis());
            /*
             * 校验是否今日弹出
             *
             * */
            if (activity_qi_show > 0 && isSameData(endTime, activity_qi_show.toString())) {
                LogUtil.d("今日不再弹出活动弹框");
                return;
            }
            if (CacheData.INSTANCE.getActivityQiXiShow()) return;
            if (TextUtils.isEmpty(bannerData.getUrl())) {
                CacheData.INSTANCE.setActDialogPicJumpUrl("");
            } else {
                CacheData.INSTANCE.setActDialogPicJumpUrl(bannerData.getUrl());
            }
            CacheData.INSTANCE.setActDialogPicUrl(bannerData.getImg());
            // The URLs are cached even when this page is not HomeActivity, and the flag below is
            // still set.
            if (act != null && !act.isFinishing() && act instanceof HomeActivity) {
                HomeActivity homeActivity = (HomeActivity) act;
                homeActivity.showActivityQiXiDialog();
            }
            CacheData.INSTANCE.setActivityQiXiShow(true);
        }
    }

    /**
     * 复制图片到指定的文件夹
     *
     * @param file1
     * @param file2
     */
    public static void copyFileToTargetFile(File file1, File file2) {
        // Copies in 1 KB chunks and overwrites file2. Failures are logged, and a partly written
        // target may remain.
        LogUtil.d("复制图片到指定地址---$source---$target");
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(file1);
            fos = new FileOutputStream(file2);
            byte[] b = new byte[1024];
            int len;
            // read returns -1 at end of stream. The loop also stops on 0, which a blocking file
            // read does not return.
            while ((len = fis.read(b)) > 0) {
                fos.write(b, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载活动图片
     *
     * @param context
     * @param url
     */
    public static void downLoadActivityPicture(Context context, String url) {
        // A null context falls back to the application context, which can still start the service.
        if (context == null) {
            context = ZyBaseAgent.getApplication();
        }
        /*首页弹框活动--文件夹*/
        String imgUri2 = Environment.getExternalStorageDirectory() + "/yidui_splash/homeactivity.jpg";
        /*最后一次下载的图片地址*/
        String cachePath = CacheData.INSTANCE.getActDownloadPictureUrl();
        File file2 = new File(imgUri2);
        LogUtil.d("下载活动弹框图---" + imgUri2 + "---lastDownUrl---" + cachePath);
        /*图片已存在且最后一次下载的图片地址没有变化时不再下载*/
        if (file2.exists() && cachePath.equals(url)) {
            return;
        }
        Intent intent = new Intent(context, ActivityPictureService.class);
        intent.putExtra("actUrl", url);
        // The download itself happens in ActivityPictureService, which receives the URL as the
        // "actUrl" extra.
        context.startService(intent);
    }

    /*获取客服名称*/
    public static String getCustomerName() {
        // On first use, the name is made from the current milliseconds minus their first five
        // digits. For example, "1234567890123" becomes "67890123". The same number is saved as the
        // id.
        String customerName = CacheData.INSTANCE.getCustomerName();
        if (TextUtils.isEmpty(customerName)) {
            customerName = System.currentTimeMillis() + "";
            customerName = customerName.substring(5);
            CacheData.INSTANCE.setCustomerName(customerName);
            CacheData.INSTANCE.setCustomerId(toLong(customerName));
        }
        return customerName;
    }

    /*获取客服id*/
    public static long getCustomerId() {
        // On first use, the full millisecond string becomes both the id and the name. Whether
        // getCustomerName or this method runs first decides whether the stored name is trimmed.
        long userId = CacheData.INSTANCE.getCustomerId();
        if (userId == 0) {
            String time = System.currentTimeMillis() + "";
            userId = toLong(time);
            CacheData.INSTANCE.setCustomerId(userId);
            CacheData.INSTANCE.setCustomerName(time);
        }
        return userId;
    }

    /**
     * Returns 0 for null, empty or unparsable text. Callers use 0 to mean "no id".
     */
    public static long toLong(String id) {
        try {
            if (!TextUtils.isEmpty(id)) {
                return Long.parseLong(id);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /*跳转到h5页面、认证界面*/
    public static void gotoMyRealPersonVerifyWebView(Activity mContext, String url) {
        // An empty URL falls back to the cached auth URL. If both are empty, no page opens.
        Map<String, Object> map = new HashMap<>(1);
        if (TextUtils.isEmpty(url)) {
            url = CacheData.INSTANCE.getAuthUrl();
        }
        if (TextUtils.isEmpty(url)) return;
        map.put(CommonWeb.WEB_URL, url);
        AppUtils.startActivity(mContext, MyRealPersonVerifyWebView.class, map, false);
    }

    /*跳转到客服页面*/
    public static void startCustomerWeb(Activity activity) {
        // The current user's id is appended as the uid query parameter.
        String url = "https://kefu.service.example/help-feedback/index.html?appid=YOUR_APP_ID&uid=" + CacheData.INSTANCE.getMUserId();
        Map<String, Object> map = new HashMap<>();
        map.put("myWebUrl", url);
        AppUtils.startActivity(activity, CustomerWeb.class, map);
    }

    // 进入视频封面页
    public static void jumpToVideoCoverPage(Activity activity) {
        Map<String, Object> parmas = new HashMap<>();
        // The cached video cover URL is passed under the "coverurl" key.
        parmas.put("coverurl", CacheData.INSTANCE.getVideoConverUrl());
        AppUtils.startActivity(activity, VideoCoverActivity.class, parmas, false);
    }

    /* 处理相册 */
    public static void openAlbum(AppCompatActivity activity) {
        // The picker opens only after the camera and storage permissions are granted. It allows
        // images and videos, single selection, and compression unless SettingUtil's device check
        // is true. The selection comes back with request code 188.
        PermissionXUtil.check(activity, () -> {
            try {
                boolean isCompress = SettingUtil.INSTANCE.isHuaweiQ();
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofAll())
                        .selectionMode(1)/*单选*/
                        .compress(!isCompress)/*开启压缩*/
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(188);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showToast(activity, "打开相册异常");
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void jumpToMyWebViewNoScreenshots(Activity activity) {
        // Opens nothing when no URL is cached.
        String qualityGoddessUrl = CacheData.INSTANCE.getQualityGoddessUrl();
        if (!TextUtils.isEmpty(qualityGoddessUrl)) {
            Map<String, Object> parmas = new HashMap<>();
            parmas.put("myWebUrl", qualityGoddessUrl);
            AppUtils.startActivity(activity, MyWebViewNoScreenshots.class, parmas);
        }
    }

    /*通过路径获取QUri*/
    public static Uri getMediaUriFromPath(Context context, String path) {
        // Matches MediaStore images by file name only, the text after the last slash. The first
        // match wins. No match or any failure, including a null cursor, gives null.
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final Cursor cursor;
        Uri mediaUri = null;
        try {
            cursor = context.getContentResolver().query(uri, null, "_display_name= ?", new String[]{path.substring(path.lastIndexOf("/") + 1)}, null);
            if (cursor.moveToFirst()) {
                mediaUri = ContentUris.withAppendedId(uri, cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaUri;
    }

    /* 跳转到H5 */
    public static void jumpToMyWebPage(Activity activity, String url, String title, boolean isShowTitle) {
        // The URL and title go to MyWebPage unchanged.
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("myWebUrl", url);
        parmas.put(CommonWeb.WEB_TITLE, title);
        toMyWebPage(activity, parmas, isShowTitle);
    }

    /* 跳转到H5，加userId */
    public static void jumpToMyWebPageUserId(Activity activity, String url, String title, boolean isShowTitle) {
        Map<String, Object> parmas = new HashMap<>();
        LogUtil.logLogic("加载的url链接1:" + url);
        // The user id is added after "?", so a URL that already has a query gets a second "?".
        parmas.put("myWebUrl", url + "?userId=" + CacheData.INSTANCE.getMUserId());
        LogUtil.logLogic("加载的url链接2:" + url + "?userId=" + CacheData.INSTANCE.getMUserId());
        parmas.put(CommonWeb.WEB_TITLE, title);
        toMyWebPage(activity, parmas, isShowTitle);
    }

    // 跳转到h5
    public static void toMyWebPage(Activity activity, Map prams, boolean isShowTitle) {
        // The map is passed through untouched, so its keys must be ones MyWebPage reads.
        AppUtils.startActivity(activity, MyWebPage.class, prams, isShowTitle);
    }

    /* 获取选择的相片的路径 */
    public static List<String> getPhotoLocalPath(List<LocalMedia> localMediaList) {
        // Returns null, not an empty list, for no input. Each item contributes its first non-empty
        // path in this order: real, Android Q copy, compressed, plain, cropped. Items with none
        // are skipped, so the list can be shorter than the input.
        if (localMediaList == null || localMediaList.size() == 0) return null;
        List<String> list = new ArrayList<>();
        for (LocalMedia o : localMediaList) {
            if (o == null) continue;
            if (!TextUtils.isEmpty(o.getRealPath())) {
                list.add(o.getRealPath());
                continue;
            }
            if (!TextUtils.isEmpty(o.getAndroidQToPath())) {
                list.add(o.getAndroidQToPath());
                continue;
            }
            if (!TextUtils.isEmpty(o.getCompressPath())) {
                list.add(o.getCompressPath());
                continue;
            }
            if (!TextUtils.isEmpty(o.getPath())) {
                list.add(o.getPath());
                continue;
            }
            if (TextUtils.isEmpty(o.getCutPath())) {
                continue;
            }
            list.add(o.getCutPath());
        }
        return list;
    }

    public static void isFromOfflinePush(Intent intent) {
    }

    private static void senCollMsg(ImMsgInfo info) {
    }

    /**
     * 更新是否已经通知过女分用户上线
     *
     * @param activity
     */
    public static void updateOnlineNotifyGirl(Activity activity, boolean isShow) {
        // Sex 1 returns at once. A false value is ignored, so the cached flag is only ever set to
        // true here.
        LogUtil.d("上线通知--是否展示上线通知:" + isShow + "--性别--" + CacheData.INSTANCE.getMSex());
        if (CacheData.INSTANCE.getMSex() == 1) {
            /*男性*/
            return;
        }
        if (!isShow) {
            return;
        }
        CacheData.INSTANCE.setShowHomeOnlineNotify(isShow);
        // The flag is cached before the page check, so a HomeActivity opened later can still read
        // it.
        if (activity == null || activity.isFinishing() || !(activity instanceof HomeActivity)) {
            return;
        }
        ((HomeActivity) activity).showOnlineNotify(isShow);
    }

    /**
     * 获取备注名
     *
     * @param userId
     * @param nickName
     */
    public static void getRemarkName(long userId, String nickName, CallBackObj callBackObj) {
        // Asks the IM SDK for this one user's friend data. The callback arrives asynchronously,
        // and its remark, or null, goes to callBackObj.
        ArrayList<String> uList = new ArrayList<>();
        uList.add(userId + "");
        V2TIMManager.getFriendshipManager().getFriendsInfo(uList, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> resultList) {
                String remark = "";
                // When several results carry friend data, the last one's remark wins.
                for (V2TIMFriendInfoResult res : resultList) {
                    if (res == null) continue;
                    V2TIMFriendInfo inf = res.getFriendInfo();
                    if (inf == null) continue;
                    remark = inf.getFriendRemark();
                    LogUtil.logLogic("获取备注--成功1--名称：" + remark);
                    LogUtil.d("获取备注--成功1--id= " + inf.getUserID() + "--nickName= " + inf.getUserProfile().getNickName());
                }
                if (callBackObj != null) {
                    // An empty remark, or one equal to the nickname, returns null, so the caller
                    // keeps showing the nickname.
                    if (TextUtils.isEmpty(remark)) {
                        callBackObj.onBack(null);
                    } else {
                        if (remark.equals(nickName)) {
                            callBackObj.onBack(null);
                        } else {
                            callBackObj.onBack(remark);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                // Any SDK error also ends in null.
                LogUtil.logLogic("获取备注--失败1--i= " + code + "--s= " + desc);
                if (callBackObj != null) {
                    callBackObj.onBack(null);
                }
            }
        });
    }

    /**
     * 获取结束背景
     *
     * @param activity
     */
    public static View getVideoCloseViewBg(Activity activity, String videoCloseText) {
        // Returns null when the page is gone or inflating fails. Inflating with no parent means
        // the root's layout params are not applied.
        if (activity == null || activity.isFinishing()) return null;
        try {
            View view = activity.getLayoutInflater().inflate(R.layout.video_close_view, null);
            TextView bigTv = view.findViewById(R.id.videoCloseTvBig);
            TextView smallTv = view.findViewById(R.id.videoCloseTvSmall);
            // Both text views get the same text.
            bigTv.setText(videoCloseText);
            smallTv.setText(videoCloseText);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 格式化时间
     *
     * @param second 时间
     */
    public static String formatTime(int second) {
        // Under a minute the result is "00:ss". For example, 5 gives "00:05".
        if (second < 60) {
            String seconds = String.valueOf(second);
            if (second < 10) {
                seconds = "0" + seconds;
            }
            return "00:" + seconds;
        }
        // For example, 75 seconds is 1 minute and 15 seconds, which gives "01:15".
        int minute = second / 60;
        int secondVar = second % 60;

        String minuteStr = "00", sectionStr = "";
        String secondStr = secondVar + "";
        if (secondVar < 10) {
            secondStr = "0" + secondVar;
        }
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else if (minute < 60) {
            minuteStr = "" + minute;
        } else if (minute == 60) {
            /*1小时*/
            sectionStr = "1";
        } else {
            // For example, 3725 is 62 minutes and 5 seconds, which gives "1:02:05". Hours are not
            // zero-padded.
            int section = minute / 60;
            sectionStr = "" + section;
            minuteStr = (minute % 60 < 10 ? "0" : "") + minute % 60;
        }
        String time = minuteStr + ":" + secondStr;
        if (!TextUtils.isEmpty(sectionStr)) time = sectionStr + ":" + minuteStr + ":" + secondStr;
        LogUtil.logLogic("取模的参数值：" + time);
        return time;
    }

    /**
     * 解析Json数据
     *
     * @param info
     * @param key
     */
    public static String getJsonValue(String info, String key) {
        // A missing key gives "" through optString. Null comes only from empty arguments or
        // invalid JSON.
        if (TextUtils.isEmpty(info) || TextUtils.isEmpty(key)) return null;
        String value = null;
        try {
            JSONObject jsonObject = new JSONObject(info);
            value = jsonObject.optString(key);
            LogUtil.logLogic("收到礼物的数据:" + value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 解析礼物的信息
     *
     * @param giftInfo
     * @return
     */
    public static GiftInfoBean parseGift(String giftInfo) {
        // The gift fields sit in a nested JSON string under "data". An empty or missing "data"
        // gives null.
        LogUtil.logLogic("收到的礼物信息：" + giftInfo);
        if (TextUtils.isEmpty(giftInfo)) return null;
        try {
            JSONObject jsonObject = new JSONObject(giftInfo);
            GiftInfoBean giftInfoBean = new GiftInfoBean();
            giftInfoBean.setType(jsonObject.optInt("type"));
            String data = jsonObject.optString("data");
            /*嵌套一层data*/
            if (TextUtils.isEmpty(data)) return null;
            JSONObject object = new JSONObject(data);
            giftInfoBean.setAimsName(object.optString("aimsName"));
            giftInfoBean.setGiftId(object.optInt("giftId"));
            giftInfoBean.setGiftName(object.optString("giftName"));
            giftInfoBean.setGiftNum(object.optInt("giftNum"));
            giftInfoBean.setGiftPrice(object.optInt("giftPrice"));
            giftInfoBean.setGiftUrl(object.optString("giftUrl"));
            giftInfoBean.setGroupId(object.optInt("giftType"));
            giftInfoBean.setKey(object.optString("key"));
            giftInfoBean.setSenderId(object.optString("senderId"));
            giftInfoBean.setSenderLog(object.optString("senderLog"));
            // senderName is the only field read with getString, so a gift without it throws and
            // the method returns null.
            giftInfoBean.setSenderName(object.getString("senderName"));
            /*sendtype  赠送方式*/
            int sendtype = object.optInt("sendtype");
            giftInfoBean.setSendtype(sendtype);
            giftInfoBean.setUserAvatarLv(object.optInt("userAvatarLv"));
            giftInfoBean.setUserId(object.optString("userId"));
            giftInfoBean.setUserInLiveType(object.optInt("userInLiveType"));
            giftInfoBean.setUserLv(object.optInt("userLv"));
            giftInfoBean.setGiftType(object.optInt("giftType"));
            return giftInfoBean;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toString(int p1) {
        return p1 + "";
    }

    public static String toString(long p1) {
        return p1 + "";
    }

    /**
     * 判断时间
     *
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isExpired(long date1, long date2) {
        // Returns true only when date1 is at least a full day after date2.
        boolean isExpired = false;
        long days = 0;
        LogUtil.d("判断消息是否过期：" + "d1=" + date1 + "_" + "d2=" + date2);
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting and parsing again drops the milliseconds before the difference is taken.
            String d11 = sdf.format(date1);
            String d12 = sdf.format(date2);
            Date d1 = df.parse(d11);
            Date d2 = df.parse(d12);
            long diff = d1.getTime() - d2.getTime();
            // Integer division truncates. For example, 23 hours gives 0 days, so false, and 25
            // hours gives 1, so true. If date1 is earlier, days is negative and the result is
            // false.
            days = diff / (1000 * 60 * 60 * 24);
            LogUtil.d("判断消息是否过期：" + "diff=" + diff + "_" + "days=" + days);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (days > 0) {
            isExpired = true;
        }
        return isExpired;
    }

    /**
     * 设置礼物标签：负数不处理，0 隐藏，其它显示
     */
    public static void setGiftTagStatus(int type, ImageView tagIv) {
        // Negative types leave the view as it is. 0 hides it, and any positive type shows it.
        if (type < 0) return;
        if (tagIv == null) return;
        if (type == 0) {
            tagIv.setVisibility(View.GONE);
        } else {
            tagIv.setVisibility(View.VISIBLE);
        }
    }

    /* 数据清空 */
    public static void recycleOnLoginPage() {
        // Clears the video-call flag and releases IM and heart-beat resources before the login
        // page.
        Constants.videoCalling = false;
        IMAgent.recycle();
        HeartAppManager.recycleRes();
    }

    /**
     * 禁止录屏
     *
     * @param activity
     */
    public static void forbidVideoPage(Activity activity) {
        // FLAG_SECURE keeps the window out of screenshots and screen recordings. It applies only
        // when the config switch is on.
        if (!InitConfig.VIDEO_PAGE_FORBID) return;
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * 启动聊天界面
     */
    public static void startChatActivity(Activity activity, Intent intent) {
        // The "chatUserId" extra must parse to a non-zero number. Otherwise no chat opens.
        LogUtil.logLogic("来电消息处理 startChatActivity: " + intent.getStringExtra("fromPage"));
        /*跳转对象IM标识*/
        if (AppUtil.toLong(intent.getStringExtra("chatUserId")) == 0) return;
        String userId = intent.getStringExtra("chatUserId");
        String userName = intent.getStringExtra("chatUserName");
        LogUtil.logLogic("来电消息处理 start chatActivity:" + userName + "_" + userId);
        IMNAgent.startChatActivity(activity, userId, userName, null);
    }

    /* 启动HomeActivity */
    public static void startHomeActivity(Activity activity, Intent intent) {
        // Copies the user id and name into both a ChatInfo and plain extras, and marks the launch
        // as coming from a notification.
        Intent intent2 = new Intent(activity, HomeActivity.class);
        ChatInfo chatInfo = new ChatInfo();
        LogUtil.logLogic("来电消息处理 starHomeActivity: " + intent.getStringExtra("fromPage"));
        // Returns before anything starts when "userId" is missing or not a non-zero number.
        if (AppUtil.toLong(intent.getStringExtra("userId")) == 0) return;
        LogUtil.logLogic("来电消息处理 start activity");
        /*离线消息处理*/
        chatInfo.setId(intent.getStringExtra("userId"));
        chatInfo.setChatName(intent.getStringExtra("userName"));
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        intent2.putExtra("chat_info", chatInfo);
        intent2.putExtra("chatUserId", intent.getStringExtra("userId"));
        intent2.putExtra("chatUserName", intent.getStringExtra("userName"));
        intent2.putExtra("fromPage", "notify");
        // Each launch gets a distinct action, the current milliseconds.
        intent2.setAction(System.currentTimeMillis() + "");
        // NEW_TASK with CLEAR_TASK removes the existing task, so HomeActivity becomes its only
        // page.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent2);
    }

    /* 启动应答页面 */
    public static void startAnswerActivity(ImMsgInfo info) {
        // The checks run in this order: hang-up event, busy event, close message, missing
        // timestamp, timed-out call. Only a message that passes all of them opens the answer page.
        LogUtil.logLogic("音视频消息_回调消息：" + info.getEventType() + " " + info.getMsgType());
        if (info.getEventType() == 3) {/*挂断*/
            Constants.answerRing = false;
            MyCallManager.getInstance().stopRing();
            // Hang-up posts VideoStart with 0 and close posts it with 5, so listeners can tell the
            // two apart.
            EventBus.getDefault().post(new VideoStart(info.getUserId(), 0));
        } else if (info.getEventType() == 6) {
            App.Companion.sCall().lineBusy(info.getInviteId(), info.getUserId());
        } else if (info.getMsgType() == 5) {
            /*关闭*/
            IMAgent.isCalling = false;
            Constants.answerRing = false;
            MyCallManager.getInstance().stopRing();
            EventBus.getDefault().post(new VideoStart(info.getUserId(), 5));
            LogUtil.logLogic("音视频消息_回调消息：关闭：" + info.getUserId());
        } else if (info.getMsgTimeStamp() == 0) {
            LogUtil.logLogic("音视频消息_回调消息：通话超时1");
        } else if (CallComing.isOutCallTime(info.getMsgTimeStamp())) {
            LogUtil.logLogic("音视频消息_回调消息：通话超时");
        } else {
            // The page starts from whichever activity ZyBaseAgent hands to the callback. The ring
            // and calling flags are set at that moment, not before.
            ZyBaseAgent.getActivity(activity -> {
                Constants.answerRing = true;
                IMAgent.isCalling = true;
                LogUtil.logLogic("音视频消息_回调消息：调起接听页面");
                LogUtil.logLogic("启动AnswerActivity 5");
                Intent intentAnswer = new Intent(activity, AnswerActivity.class);
                intentAnswer.putExtra("user_avatar", info.getIcoUrl());
                intentAnswer.putExtra("user_nick", info.getSenderName());
                intentAnswer.putExtra("user_id", info.getUserId());
                intentAnswer.putExtra("video_type", info.getMsgType());
                intentAnswer.putExtra("enter_time", System.currentTimeMillis());
                intentAnswer.putExtra("gender", info.getGender());
                activity.startActivity(intentAnswer);
            });

        }
    }

    /* 启动HomeActivity */
    public static void startHomeFromNotify(Activity activity, boolean isFinish) {
        // Failures to start, for example a null activity, are logged. In that case the current
        // page is not finished.
        try {
            Intent intent2 = new Intent(activity, HomeActivity.class);
            intent2.putExtra("fromPage", "notify");
            activity.startActivity(intent2);
            if (isFinish) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 重新启动接听 */
    public static void startAnswerActivity(Activity activity) {
        // Opens the answer page with no extras, and only when a caller id is stored in Constants.
        try {
            if (!TextUtils.isEmpty(Constants.answerUserId)) {
                LogUtil.logLogic("启动AnswerActivity 6");
                Intent intentAnswer = new Intent(activity, AnswerActivity.class);
                activity.startActivity(intentAnswer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新启动呼叫中
     */
    public static void startCallActivity(Activity activity) {
        // Same guard as startAnswerActivity, but opens the outgoing call page.
        try {
            if (!TextUtils.isEmpty(Constants.answerUserId)) {
                LogUtil.logLogic("启动AnswerActivity 6");
                activity.startActivity(new Intent(activity, CallActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 判断是否2022-New Year-跳转H5页面 */
    public static String getWebUrl(String url) {
        // Any URL containing the marker is replaced by a fixed page with the user id. Other URLs,
        // including empty ones, are returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("2022NewYear")) {
                url = "https://api.app.example/h5/oneForone/2022NewYear.html?userId=" + CacheData.INSTANCE.getMUserId();
                return url;
            }
        }
        return url;
    }

    /* 启动聊天页面 */
    public static void startChatActivity(long chatUserId, String chatUserName) {
        // Uses the current activity from ZyBaseAgent.
        IMNAgent.startChatActivity(ZyBaseAgent.getActivity(), AppUtil.toString(chatUserId), chatUserName, null);
    }

    /* 获取服务器时间 */
    public static long getServerTimeStamp() {
        // Loaded from the cache once. If both are zero, device time is returned but not stored, so
        // a later cached value is still picked up.
        if (Constants.serverTimeStamp == 0) {
            Constants.serverTimeStamp = CacheData.INSTANCE.getTimestamp();
        }
        return Constants.serverTimeStamp == 0 ? System.currentTimeMillis() : Constants.serverTimeStamp;
    }

    /* 获取Boolean */
    public static boolean toBoolean(String str) {
        // parseBoolean does not throw. Only "true", in any case, gives true, and null gives false.
        boolean flag = false;
        try {
            flag = Boolean.parseBoolean(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 重新启动接听, 先处理呼叫中页，再处理接听页
     */
    public static void restartAnswerActivity(Activity activity) {
        // Background task first, then the outgoing or incoming call page, then the answer restart
        // when a recharge dialog interrupted a live call.
        if (activity == null) return;
        CallComing.startBackgroundTask(activity);
        /* 重启呼叫中页面 */
        restartCallActivity(activity);
        // When restartCallActivity or something else already shows a calling page, nothing more is
        // done.
        if (PageManager.isCallingPage()) return;

        LogUtil.logLogic("重启电话接听页面:" + Constants.isClickRechargeDialog + "_" + IMAgent.isCalling);
        // Continues only when a recharge dialog was clicked during a call that is still active.
        if (!Constants.isClickRechargeDialog) return;
        if (!IMAgent.isCalling) return;
        String topActivityName = AppUtils.getPageName(activity);
        if (TextUtils.isEmpty(topActivityName)) return;
        // Pages opened from the recharge panel stay in front.
        if (isFilterPage(topActivityName)) return;
        // The flag is cleared before restarting, so one click causes at most one restart.
        Constants.isClickRechargeDialog = false;
        Intent intentAnswer = new Intent(activity, AnswerActivity.class);
        LogUtil.logLogic("启动AnswerActivity 7");
        LogUtil.logLogic("重启电话接听页面");
        try {
            CallAgent.restartAnswer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重启呼叫中页面
     */
    public static void restartCallActivity(Activity activity) {
        // callingType 0 means no call. 1 means an incoming call, answered on AnswerActivity. 2
        // means an outgoing call, on CallActivity.
        if (IMAgent.callingType == 0) {
            LogUtil.logLogic("启动AnswerActivity 81");
            return;
        }
        // While the floating video window is shown, no full call page is opened over it.
        if (Constants.isShowFloatVideo) {
            LogUtil.logLogic("启动AnswerActivity 82");
            return;
        }

        Intent intentAnswer = null;
        if (IMAgent.callingType == 1) {
            /* 接听电话 */
            intentAnswer = new Intent(activity, AnswerActivity.class);
            // Returns when the page for an incoming call is already in front, so it is not stacked
            // twice.
            if (PageManager.isPageOnFront("AnswerActivity")) {
                LogUtil.logLogic("启动AnswerActivity 83");
                return;
            }
        }
        if (IMAgent.callingType == 2) {
            intentAnswer = new Intent(activity, CallActivity.class);
            /* 呼叫电话 */
            if (PageManager.isPageOnFront("CallActivity")) {
                LogUtil.logLogic("启动AnswerActivity 84");
                return;
            }
        }
        // Any other callingType value opens nothing.
        if (intentAnswer == null) {
            LogUtil.logLogic("启动AnswerActivity 85");
            return;
        }
        LogUtil.logLogic("启动AnswerActivity 88");
        LogUtil.logLogic("重启电话接听页面");
        // Pages opened from a call's recharge panel stay in front, as in restartAnswerActivity.
        if (isFilterPage(AppUtils.getPageName(activity))) return;
        activity.startActivity(intentAnswer);
    }

    /**
     * Whether the page is one opened from a call's recharge panel, which a restarted call page
     * must not cover.
     */
    private static boolean isFilterPage(String pageName) {
        // Matches by substring, so any page name containing a listed name counts.
        for (String filterPageName : filterPageList) {
            if (pageName.contains(filterPageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cache holds JSON objects each followed by a comma. The last comma is removed and the
     * objects are wrapped as {"a":[...]} for Gson.
     */
    public static void getAccostAide50Data() {
        String accost = CacheData.INSTANCE.getAccost_msg();
        if (TextUtils.isEmpty(accost)) return;
        //去掉最后一个逗号
        String substring = accost.substring(0, accost.length() - 1);
        String s = "{\"a\":[" + substring + "]}";
        LogUtil.d("搭讪助手--女--AppUtil--getQuickAccostUser", "数据=    " + s);
        Gson gson = new Gson();
        QuickAccostUserResultlist quickAccostUserResultlist = gson.fromJson(s, QuickAccostUserResultlist.class);
        if (quickAccostUserResultlist == null || quickAccostUserResultlist.getA() == null) return;
        List<QuickAccostUserResult> mRelationUsers = new ArrayList<>();
        //倒序，最新的数据在前
        Collections.reverse(quickAccostUserResultlist.getA());
        for (QuickAccostUserResult result : quickAccostUserResultlist.getA()) {
            if (result.getC() != null && result.getC().size() > 0) {
                /* 过滤没有聊天消息的数据 */
                mRelationUsers.add(result);
                // When the 51st entry with messages is kept, those 51 are written back oldest
                // first, without brackets and with a trailing comma, in the original format. For
                // example, 80 such entries shrink to the newest 51. Up to 50 entries leave the
                // cache unchanged.
                if (mRelationUsers.size() > 50) {
                    int originLength = new Gson().toJson(mRelationUsers).length();
                    Collections.reverse(mRelationUsers);
                    // Reversing does not change the JSON length, so the length measured before
                    // reversing still cuts off exactly the outer brackets.
                    String subContent = new Gson().toJson(mRelationUsers).substring(1, originLength - 1);
                    subContent += ",";
                    CacheData.INSTANCE.setAccost_msg(subContent);
                    LogUtil.d("搭讪助手--女--AppUtil--mRelationUsers.size>50 = " + mRelationUsers.size());
                    return;
                } else {
                    LogUtil.d("搭讪助手--女--AppUtil--mRelationUsers.size= " + mRelationUsers.size());
                }
            }
        }
    }

    public static void restartCallingPage(Activity activity) {
        // Does nothing while either call page is already in front, when no call is active, or
        // while the floating video shows.
        if (PageManager.isPageOnFront("CallActivity")) {
            /* 呼叫中界面在展示，则return */
            return;
        }
        if (PageManager.isPageOnFront("AnswerActivity")) {
            /* 接听界面在展示，则return */
            return;
        }
        if (!Constants.isCommunication) {
            return;
        }
        if (Constants.isShowFloatVideo) {
            return;
        }
        // callType 2 restarts the answer page and 1 restarts the calling page. It is reset to 0
        // first, so each request runs once.
        if (Constants.callType == 2) {/* 启动应答页面 */
            Constants.callType = 0;
            LogUtil.logLogic("启动AnswerActivity 啟動Answer");
            startAnswerActivity(activity);
        } else if (Constants.callType == 1) {/*启动呼叫页面*/
            Constants.callType = 0;
            LogUtil.logLogic("启动AnswerActivity 啟動Call");
            startCallActivity(activity);
        }
    }


    public static void moveAppToFront(Context context) {
        ActivityManager activtyManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks through up to 100 tasks. The first one whose top activity belongs to this package
        // is moved to the front.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activtyManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
            String packageName = runningTaskInfo.topActivity.getPackageName();
            if (packageName.equals(context.getPackageName())) {
                activtyManager.moveTaskToFront(runningTaskInfo.id, 0);
                /* 之后5秒内每秒再移到前台一次 */
                disposable = Observable.intervalRange(1, 5, 0, 1, TimeUnit.SECONDS)
                        .subscribe(aLong -> activtyManager.moveTaskToFront(runningTaskInfo.id, 0));

                return;
            }
        }
    }

    /**
     * Maps 0 to 100 onto 0 to 9. For example, 50 gives 4.5 and 100 gives 9.0. Negative values give
     * 0.
     */
    public static Float getBeautyFloat(int value) {
        if (value < 0) return 0F;
        double d = 1.0 * value * 9 / 100;
        LogUtil.d("美颜换算结果（double）= " + d);
        float f = (float) d;
        LogUtil.d("美颜换算最终结果（float）= " + f);
        return f;
    }

    /* 获取未读数 */
    public static void getConversation(String id) {
        LogUtil.logLogic("获取会话消息 美女的消息未读数 id：" + id);
        // One-to-one conversation ids are the user id with a "c2c_" prefix. The unread count is
        // only logged.
        V2TIMManager.getConversationManager().getConversation("c2c_" + id, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                LogUtil.logLogic("获取会话消息 美女的消息未读数 确认：" + v2TIMConversation.getUnreadCount());
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.logLogic("获取会话消息 美女的消息未读数：" + "error:" + s);
            }
        });
    }

    /* 打开相册 */
    public static void openAlbum(Activity activity) {
        // The picker allows images only, single selection and cropping at 876:1000. Compression is
        // off when isHuaWeiQ is true. The result comes back with request code 188.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .selectionMode(1)// 单选
                .maxVideoSelectNum(1) // 视频最大选择数量
                .compress(!AppUtil.isHuaWeiQ())
                .enableCrop(true)
                .withAspectRatio(876, 1000)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188);
    }

    /**
     * 通过手机品牌判断是否为华为 Android Q 及以上
     *
     * @return
     */
    public static boolean isHuaWeiQ() {
        // Compares the lowercased Build.MANUFACTURER with a fixed lowercase name and requires SDK
        // 29 or higher. A missing manufacturer gives false.
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        } else {
            return TextUtils.equals("huawei", manufacturer.toLowerCase()) && Build.VERSION.SDK_INT >= 29;
        }
    }

    public static int getVoiceDuration(String path) {

        int duration = 0;
        try {
            // The player work runs on ZyBaseAgent's handler 100 ms later, so it happens after this
            // method has returned.
            ZyBaseAgent.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (voicePlayer != null) {
                            // An existing player is reset so it can take a new data source.
                            // Otherwise a new one is created.
                            voicePlayer.reset();
                        } else {
                            voicePlayer = new MediaPlayer();
                        }
                        LogUtil.logLogic("录音_停止录音：" + Thread.currentThread().getName());
                        LogUtil.logLogic("录音_停止录音：" + path);
                        voicePlayer.setDataSource(path);
                        // prepare is synchronous and blocks the handler's thread until the file's
                        // header is read. The duration is logged from that point on.
                        voicePlayer.prepare();
                        LogUtil.logLogic("录音_停止录音：" + voicePlayer.getDuration());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);


        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logLogic("录音_停止录音：异常：" + e.getMessage());
        }
        return duration;
    }

    /**
     * 显示文本提示
     *
     * @param activity
     */
    public static void showRefuseDialog(Activity activity, String text) {
        // When the given page is unusable, the current activity is tried next. If that is unusable
        // too, the dialog waits for ZyBaseAgent to hand over an activity.
        if (activity == null || activity.isFinishing()) {
            LogUtil.logLogic("EventTask_activity null");
            activity = ZyBaseAgent.getActivity();
            if (activity == null || activity.isFinishing()) {
                LogUtil.logLogic("EventTask_activity null2");
                ZyBaseAgent.getActivity(activity2 -> {
                    LogUtil.logLogic("EventTask_activity show2");
                    if (activity2 != null && !activity2.isFinishing()) {
                        startShowRefuseDialog(activity2, text);
                    }
                });
                return;
            }
        }
        LogUtil.logLogic("EventTask_activity show1");
        startShowRefuseDialog(activity, text);
    }

    /**
     * 弹窗提示
     *
     * @param activity
     * @param text
     */
    private static void startShowRefuseDialog(Activity activity, String text) {
        // Cancelable, full width and anchored to the bottom. The text must not be null because it
        // is trimmed.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.refuse_remind_view)
                .setCancelable(true)
                .fullWidth()
                .fromBottom(true)
                .create();
        TextView refuseDialogContent = (TextView) dialog.getView(R.id.refuseDialogContent);
        refuseDialogContent.setText(text.trim());
        TextView refuseDialogIKnow = (TextView) dialog.getView(R.id.refuseDialogIKnow);
        // The button only dismisses the dialog. Errors while dismissing, for example after the
        // page closed, are logged.
        refuseDialogIKnow.setOnClickListener(v -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重启app
     *
     * @param context
     */
    public static void restartApp(Context context) {
        // The launch intent is looked up for a fixed package name. If it is missing, the lookup
        // yields null and adding flags throws.
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage("com.xld.tljy");
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mStartActivity);
    }

    /**
     * 重启App 2
     *
     * @param activity
     */
    public static void restartApp2(Activity activity) {
        // The splash page starts in a fresh task, then the process is killed and exits with status
        // 10. Only the new task survives the restart.
        Intent intent = new Intent(activity, SplashActivity.class);
        //清理任务栈后重新从启动页进入
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ComponentName cn = intent.getComponent();
        // An explicit component is always set by this constructor, so the intent is also marked as
        // a main launcher entry.
        if (cn != null) {
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        try {
            activity.finish();
            activity.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对方时间异常时提示，否则直接回调0
     */
    public static void checkCallOut(Activity activity, CallbackInt callbackInt) {
        // While CallAgent flags the remote time as out of range, the reminder dialog is shown with
        // callbackInt. Otherwise callbackInt gets 0 at once.
        if (CallAgent.isOutTime) {
            DialogStyle2.getInstance().show(activity,
                    "通话提醒",
                    "由于对方当前手机时间不是正确的北京时间，暂时无法接听视频。请提醒ta在“设置->日期和时间”页面打开“自动设置时间”开关后再试",
                    "我知道了",
                    callbackInt);
        } else {
            callbackInt.onBack(0);
        }
    }

    /**
     * 跳转到青少年界面，点输入密码
     */
    public static boolean checkYoungModel(Activity activity) {
        // A stored youth mode key means the mode is on. The close page opens and true tells the
        // caller to stop its own action.
        String key = CacheData3.INSTANCE.getYoungModelKey();
        LogUtil.logLogic("点击确认密码 checkYoungModel:" + key);
        if (!TextUtils.isEmpty(key)) {
            Intent intent = new Intent(activity, YoungModeClosePage.class);
            LogUtil.logLogic("点击确认密码 checkYoungModel 启动");
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 头像挂件 地址
     *
     * @param activity
     * @param vipTag
     * @return
     */
    public static String getIconCoverUrl(Activity activity, String vipTag) {
        // An empty tag gives "". Otherwise the path is domain, "/res/dress/", tag and ".webp". For
        // example, "crown" ends in "res/dress/crown.webp".
        String path = "";
        if (TextUtils.isEmpty(vipTag)) return path;
        path = DataUtil.getSourceDomain(activity) + File.separator + "res" + File.separator + "dress" + File.separator + vipTag + ".webp";
        return path;
    }

    public static void updateIsVerifyGirl(Activity activity, boolean isVerify) {
    }
}
