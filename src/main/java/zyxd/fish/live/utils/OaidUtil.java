package zyxd.fish.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;
import com.umeng.commonsdk.UMConfigure;

/**
 * The device's advertising id (OAID). initByUm asks the Umeng SDK for it and keeps it in
 * SharedPreferences; getId answers the kept id, or the Android id while none is kept.
 */
public class OaidUtil {

    private static final String TAG = "OaidUtil";
    private static final String FILE_NAME = "oaid_util";
    private static final String KEY_OAID = "oaid";

    public static void initByUm(final Context context) {
        final Context app = context.getApplicationContext();
        try {
            UMConfigure.getOaid(app, oaid -> {
                LogUtil.d(TAG, "oaid: " + oaid);
                if (!TextUtils.isEmpty(oaid)) {
                    prefs(app).edit().putString(KEY_OAID, oaid).apply();
                }
            });
        } catch (Throwable e) {
            LogUtil.d(TAG, "oaid unavailable: " + e);
        }
    }

    public static String getId(Context context) {
        String oaid = prefs(context).getString(KEY_OAID, "");
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
