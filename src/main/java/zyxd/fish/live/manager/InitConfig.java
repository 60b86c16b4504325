package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.callback.MsgCallback;

/**
 * The product's configuration: the server the requests go to, the third-party app ids and the
 * switches that turn features of this product on or off.
 *
 * getServer() takes, in order: the Java system property {@value #SERVER_PROPERTY}, the value
 * stored under {@value #SERVER_KEY} in the SharedPreferences file {@value #SERVER_PREFS}, the
 * address the server check (FishInitManager) cached, and last the address this code names.
 * The first two let a run point the program at a server on the same machine.
 */
public class InitConfig {

    /** Java system property that overrides the server address. */
    public static final String SERVER_PROPERTY = "server.url";
    /** SharedPreferences file and key that override the server address. */
    public static final String SERVER_PREFS = "init_config";
    public static final String SERVER_KEY = "server";

    /** The address used until the server check has answered. */
    private static final String DEFAULT_SERVER = "https://api.service.example/";

    /** Base URL in use; null until read again from the cache (FishInitManager clears it). */
    public static String mBaseUrl;

    /** The home page's top bar shows the search entry. */
    public static final boolean OPEN_SEARCH = true;

    /** Video pages forbid screenshots and screen recording. */
    public static final boolean VIDEO_PAGE_FORBID = true;

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String RE_YUN_APP_ID = "YOUR_REYUN_APP_ID";
    private static final String UM_APP_ID = "YOUR_UMENG_APP_ID";
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    private InitConfig() {
    }

    /**
     * Starts the server check. A logged-in user whose server address is already cached only
     * checks when no answer is cached yet; otherwise the cached address is dropped and the check
     * runs again.
     */
    public static void init(Activity context, boolean isLogin) {
        LogUtil.d("InitConfig", "init isLogin=" + isLogin);
        if (isLogin && !TextUtils.isEmpty(AppUtils.getBaseUrl())) {
            FishInitManager.getInstance().isInit(context, null);
        } else {
            FishInitManager.getInstance().init(context);
        }
    }

    /**
     * Reports 1 to the callback once the server check has answered (at once when it already
     * has), 0 when it failed.
     */
    public static void isInit(Activity context, MsgCallback callback) {
        FishInitManager.getInstance().isInit(context, callback);
    }

    /**
     * Base URL of the app's backend, ending in "/".
     */
    public static String getServer() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            Context context = ZyBaseAgent.getApplication();
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences(SERVER_PREFS, Context.MODE_PRIVATE);
                server = sp.getString(SERVER_KEY, null);
            }
        }
        if (TextUtils.isEmpty(server)) {
            if (TextUtils.isEmpty(mBaseUrl)) {
                mBaseUrl = AppUtils.getBaseUrl();
            }
            server = mBaseUrl;
        }
        if (TextUtils.isEmpty(server)) {
            server = DEFAULT_SERVER;
        }
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        return server;
    }

    /**
     * Stores a server address under {@value #SERVER_KEY}; null removes it.
     */
    public static void setServer(Context context, String server) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SERVER_PREFS, Context.MODE_PRIVATE).edit();
        if (TextUtils.isEmpty(server)) {
            editor.remove(SERVER_KEY);
        } else {
            editor.putString(SERVER_KEY, server);
        }
        editor.apply();
    }

    public static String getWxAppId() {
        return WX_APP_ID;
    }

    public static String getReYunAppId() {
        return RE_YUN_APP_ID;
    }

    public static String getUmAppId() {
        return UM_APP_ID;
    }

    public static String getBuglyAppId() {
        return BUGLY_APP_ID;
    }

    /** Huawei review build: the check server hides phone binding and login options. */
    public static boolean isHuaweiCheckServer() {
        return false;
    }

    /** The exchange-contact privilege is removed from the VIP pages. */
    public static boolean isRemoveExchangeContact() {
        return false;
    }

    /** The exchange-contact privilege is removed for VIP members. */
    public static boolean isRemoveExchangeContactOnVip() {
        return false;
    }

    /** The voice-to-text privilege is removed. */
    public static boolean isRemoveVoiceToText() {
        return false;
    }

    /** Permissions are asked once; later starts go straight on. */
    public static boolean isChangeOnePermission() {
        return true;
    }

    /** Payments are reported only when the order answer asks for it. */
    public static boolean isNewUploadRecharge() {
        return false;
    }

    /** The welcome-dialog setting is shown. */
    public static boolean showWellComeDialog() {
        return true;
    }

    /** The welcome dialog is unavailable: its status is always sent as 1. */
    public static boolean isUnAvailableShowWellComeDialog() {
        return false;
    }

    /** Login needs the agreement box ticked. */
    public static boolean showAgreeDialog() {
        return true;
    }

    /** The agreement box starts ticked. */
    public static boolean autoCheckAgree() {
        return false;
    }

    /** Invitations come from the share service. */
    public static boolean isNewShare() {
        return false;
    }

    /** Permissions already asked at login are not asked again. */
    public static boolean removeRepeatPermission() {
        return true;
    }

    /** Promotion build: a promote code names the inviter. */
    public static boolean isPromote() {
        return false;
    }

    /** The account page offers to close the account. */
    public static boolean isLoginOut() {
        return true;
    }

    /** The nickname page shows the invite row. */
    public static boolean isInvite() {
        return false;
    }

    /** App-store rules for asking permissions. */
    public static boolean isAppStorePermission() {
        return false;
    }

    /** Registration is reported to the tracking agent together with the login. */
    public static boolean isActiveRegisterTogether() {
        return false;
    }

    /** The home page may show the get-money dialog. */
    public static boolean showGetMoneyDialog() {
        return true;
    }

    /** The login page shows the customer-service entry. */
    public static boolean showCustomerInLogin() {
        return true;
    }

    /** A reminder comes before the first-charge dialog. */
    public static boolean remindRechargeDialog() {
        return true;
    }

    /** The WeChat login button is hidden. */
    public static boolean hideWxLogin() {
        return false;
    }
}
