package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.EventCallback;
import zyxd.fish.live.callback.EventType;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.ui.activity.IconActivity;
import zyxd.fish.live.ui.activity.LoginActivity;
import zyxd.fish.live.ui.activity.LoginByPhoneActivity;
import zyxd.fish.live.ui.activity.MyVerifyPage;
import zyxd.fish.live.ui.activity.NickNameActivity;
import zyxd.fish.live.ui.activity.RealNameVerifyActivity;
import zyxd.fish.live.ui.activity.RealPersonVerifyActivity;
import zyxd.fish.live.ui.activity.SetPhoneNumberActivity;
import zyxd.fish.live.ui.activity.VerifyInAppPage;
import zyxd.fish.live.ui.activity.VideoSureActivity;

/**
 * Opens the pages of the login and verification flow by number:
 * 0 basic info (nickname, birthday), 1 bind phone, 2 real-name verification, 3 video (real-person)
 * verification, 4 the verification overview, 6 home, 7 phone login, 9 login,
 * 12 in-app verification, 13 the avatar page, 15 the new real-person verification.
 */
public class LoginManger {

    private static final String TAG = "LoginManger";

    public static final int PAGE_BASE_INFO = 0;
    public static final int PAGE_BIND_PHONE = 1;
    public static final int PAGE_REAL_NAME = 2;
    public static final int PAGE_VIDEO_VERIFY = 3;
    public static final int PAGE_MY_VERIFY = 4;
    public static final int PAGE_HOME = 6;
    public static final int PAGE_LOGIN_BY_PHONE = 7;
    public static final int PAGE_LOGIN = 9;
    public static final int PAGE_VERIFY_IN_APP = 12;
    public static final int PAGE_ICON = 13;
    public static final int PAGE_REAL_PERSON = 15;

    private static EventCallback eventCallback;

    private LoginManger() {
    }

    /**
     * The login page's handler for the login events (WeChat, phone, user protocol, privacy
     * policy); {@link #callback(EventType)} hands an event to it.
     */
    public static void setEventCallback(EventCallback callback) {
        eventCallback = callback;
    }

    public static void callback(EventType type) {
        if (eventCallback != null) {
            eventCallback.callback(type);
        }
    }

    public static void startActivity(Activity activity, int page, boolean finish) {
        startActivity(activity, page, finish, true, null);
    }

    /**
     * @param showSkip whether the opened verification page offers to skip it
     * @param fromActivity the caller's name, which the opened page uses to decide where back
     *                     leads; null or empty sends none
     */
    public static void startActivity(Activity activity, int page, boolean finish, boolean showSkip,
                                     String fromActivity) {
        if (activity == null) {
            LogUtil.d(TAG, "startActivity: no activity, page " + page);
            return;
        }
        Class<?> cls = pageClass(page);
        if (cls == null) {
            LogUtil.d(TAG, "startActivity: unknown page " + page);
            return;
        }
        LogUtil.logLogic("登录流程跳转：" + page + " " + cls.getSimpleName() + " from:" + fromActivity);
        Intent intent = new Intent(activity, cls);
        intent.putExtra("showSkip", showSkip);
        if (!TextUtils.isEmpty(fromActivity)) {
            intent.putExtra("fromActivity", fromActivity);
        }
        AppUtils.startActivity(activity, intent, finish);
    }

    /**
     * Opens the home page; from tells in the log which path led there.
     */
    public static void startHomeActivity(Activity activity, int page, boolean finish, int from) {
        if (activity == null) {
            LogUtil.d(TAG, "startHomeActivity: no activity, from " + from);
            return;
        }
        LogUtil.logLogic("跳转首页 page:" + page + " from:" + from);
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppUtils.startActivity(activity, intent, finish);
    }

    private static Class<?> pageClass(int page) {
        switch (page) {
            case PAGE_BASE_INFO:
                return NickNameActivity.class;
            case PAGE_BIND_PHONE:
                return SetPhoneNumberActivity.class;
            case PAGE_REAL_NAME:
                return RealNameVerifyActivity.class;
            case PAGE_VIDEO_VERIFY:
                return VideoSureActivity.class;
            case PAGE_MY_VERIFY:
                return MyVerifyPage.class;
            case PAGE_HOME:
                return HomeActivity.class;
            case PAGE_LOGIN_BY_PHONE:
                return LoginByPhoneActivity.class;
            case PAGE_LOGIN:
                return LoginActivity.class;
            case PAGE_VERIFY_IN_APP:
                return VerifyInAppPage.class;
            case PAGE_ICON:
                return IconActivity.class;
            case PAGE_REAL_PERSON:
                return RealPersonVerifyActivity.class;
            default:
                return null;
        }
    }
}
