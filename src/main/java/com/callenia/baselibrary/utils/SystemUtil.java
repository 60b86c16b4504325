package com.callenia.baselibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Facts about the device and the installed app: screen size in pixels, device model, the app's
 * name, package, version name and code, and dates formatted for display.
 */
public class SystemUtil {

    /** Screen width in pixels. */
    public static int getWidthPx(Context context) {
        return metrics(context).widthPixels;
    }

    /** Screen height in pixels. */
    public static int getHeightPx(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        if (context == null) {
            context = ZyBaseAgent.getApplication();
        }
        return context.getResources().getDisplayMetrics();
    }

    /** The device's maker and model, such as "Xiaomi_MI 8". */
    public static String getModelAndModel() {
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            LogUtil.e("SystemUtil", "package info: " + e.getMessage());
            return null;
        }
    }

    /** The app's version name, "" when it can't be read. */
    public static String getAppVer(Context context) {
        if (context == null) {
            return "";
        }
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The app's version code, 0 when it can't be read. */
    public static long getAppCode(Context context) {
        if (context == null) {
            return 0;
        }
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return info.getLongVersionCode();
        }
        return info.versionCode;
    }

    /** The app's label. */
    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = context.getApplicationInfo();
            CharSequence label = pm.getApplicationLabel(ai);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The app's package name. */
    public static String getAppPkg(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    /** The day of a time stamp as "yyyy-MM-dd"; a 10-digit stamp counts as seconds. */
    public static String getDate(long time) {
        return getDate(time, "yyyy-MM-dd");
    }

    /** A time stamp formatted with the given pattern; a 10-digit stamp counts as seconds. */
    public static String getDate(long time, String pattern) {
        if (time > 0 && String.valueOf(time).length() <= 10) {
            time = time * 1000L;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
