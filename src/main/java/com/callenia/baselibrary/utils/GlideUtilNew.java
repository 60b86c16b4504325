/*
 * Static entry points that take only a view and a URL, fetch the Application from KBaseAgent, and
 * forward to the GlideUtilNewManager singleton only when the view, the application and the URL are
 * all present; otherwise the call does nothing.
 */
package com.callenia.baselibrary.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

public class GlideUtilNew {


    /**
     * Gate used by every public method: false on a null view, a null context or a null or empty
     * URL, and the caller then skips the load.
     */
    private static boolean isAvailable(Context context, ImageView imageView, String picUrl) {

        //添加不对空值的检查

        if (null == imageView) {
            return false;
        }

        if (null == context) {
            return false;
        }

        return !TextUtils.isEmpty(picUrl);
    }

    public static void loadUserIcon(ImageView iv, String path) {
        // The Application is passed as the Glide context, so requests are not tied to any
        // Activity's lifecycle.
        Application application = KBaseAgent.Companion.getApplication();
        if (isAvailable(application, iv, path)) {
            GlideUtilNewManager.getInstance().loadUserIcon(application, iv, path);
        }
    }

    public static void loadUserIconRound(ImageView iv, String path) {
        Application application = KBaseAgent.Companion.getApplication();
        if (isAvailable(application, iv, path)) {
            GlideUtilNewManager.getInstance().loadUserIconRound(application, iv, path);
        }
    }

    public static void loadUserIconCircle(ImageView iv, String path) {
        Application application = KBaseAgent.Companion.getApplication();
        if (isAvailable(application, iv, path)) {
            GlideUtilNewManager.getInstance().loadUserIconCircle(application, iv, path);
        }
    }

    public static void loadIvNoBg(ImageView iv, String path) {
        Application application = KBaseAgent.Companion.getApplication();
        if (isAvailable(application, iv, path)) {
            GlideUtilNewManager.getInstance().loadIvNoBg(application, iv, path);
        }
    }

    public static void loadIvDefaultBg(ImageView iv, String path) {
        Application application = KBaseAgent.Companion.getApplication();
        if (isAvailable(application, iv, path)) {
            GlideUtilNewManager.getInstance().loadIvDefaultBg(application, iv, path);
        }
    }

}
