/*
 * Provides a static init entry point for Oppo push that only logs a start message prefixed with
 * the push tag.
 */
package zyxd.fish.live.thirdpush;

import android.content.Context;

import com.callenia.baselibrary.utils.LogUtil;

public class OppoPushAgent {
    private static Context mContext;

    public static void init(Context context) {
        LogUtil.d(TAG + "开始初始化");
    }

    private static String TAG = "Oppo推送_";
}
