package zyxd.fish.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.LoginResponse;
import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.OssRespond;
import com.callenia.baselibrary.bean.PersonaDynamicRespond;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.callenia.baselibrary.utils.KBaseAgent;
import zyxd.fish.live.data.CacheData;

/**
 * The app's small stores: the signed-in user's id, icon, name and gender, the OSS configuration
 * from the login, order time-outs and flags, all kept in SharedPreferences; and the sets of ids
 * already shown in the lists (find, city, new people, the two dynamic lists), which keep a page
 * from repeating an entry that an earlier page showed.
 */
public class DataUtil {

    private static final String FILE_NAME = "zyxd_data_util";

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ICON = "user_icon";
    private static final String KEY_NICK_NAME = "user_nick_name";
    private static final String KEY_GENDER = "user_gender";
    private static final String KEY_OSS_PATH = "oss_source_path";
    private static final String KEY_OSS_BUCKET = "oss_bucket";
    private static final String KEY_OSS_ENDPOINT = "oss_endpoint";
    private static final String KEY_OSS_CONFIG = "oss_config";
    private static final String KEY_LOGGED_USERS = "logged_user_ids";
    private static final String KEY_TASK_REWARD = "has_task_reward";
    private static final String KEY_ORDER_TIME_OUT = "order_time_out";
    private static final String KEY_GRABBING_ORDER_TIME_OUT = "grabbing_order_time_out";
    private static final String KEY_WX_PAY_STATE = "wx_pay_state";

    /** Ids already shown in the find list (1), the city list (2) and the new people list (3). */
    private static final Set<Long> userSet1 = new HashSet<>();
    private static final Set<Long> userSet2 = new HashSet<>();
    private static final Set<Long> userSet3 = new HashSet<>();

    /** Ids of the dynamics already shown in the liked list (1) and the square (2). */
    private static final Set<String> dynamicIdSet = new HashSet<>();
    private static final Set<String> dynamicIdSet2 = new HashSet<>();

    /** The "don't recommend me" state as the find list last took it; null until first read. */
    private static Boolean closeRecommend;

    private static SharedPreferences sp(Context context) {
        Context ctx = context != null ? context.getApplicationContext() : KBaseAgent.Companion.getContext();
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // ---- the signed-in user ----

    public static void cacheUserId(Context context, long userId) {
        sp(context).edit().putLong(KEY_USER_ID, userId).apply();
    }

    public static void cacheIcon(Context context, String icon) {
        sp(context).edit().putString(KEY_ICON, icon == null ? "" : icon).apply();
    }

    public static String getIcon(Context context) {
        return sp(context).getString(KEY_ICON, "");
    }

    /** A null name removes the cached one (sign-out). */
    public static void cacheNickName(Context context, String nickName) {
        if (nickName == null) {
            sp(context).edit().remove(KEY_NICK_NAME).apply();
        } else {
            sp(context).edit().putString(KEY_NICK_NAME, nickName).apply();
        }
    }

    public static String getNickName(Context context) {
        return sp(context).getString(KEY_NICK_NAME, "");
    }

    public static void cacheGender(Context context, int gender) {
        sp(context).edit().putInt(KEY_GENDER, gender).apply();
    }

    /**
     * Whether userId has signed in on this phone before. The first call for a user answers false
     * and records the user, so later calls answer true.
     */
    public static boolean hasLogin(Context context, long userId) {
        SharedPreferences sp = sp(context);
        Set<String> users = new HashSet<>(sp.getStringSet(KEY_LOGGED_USERS, new HashSet<>()));
        String id = String.valueOf(userId);
        if (users.contains(id)) {
            return true;
        }
        users.add(id);
        sp.edit().putStringSet(KEY_LOGGED_USERS, users).apply();
        return false;
    }

    // ---- OSS configuration and resource addresses ----

    /**
     * Keeps the login's OSS settings: the address files are served from (j), the bucket and the
     * endpoint uploads go to.
     */
    public static void cacheConfig(Context context, LoginResponse loginResponse) {
        if (loginResponse == null) {
            return;
        }
        SharedPreferences.Editor editor = sp(context).edit();
        if (!TextUtils.isEmpty(loginResponse.getJ())) {
            editor.putString(KEY_OSS_PATH, loginResponse.getJ());
        }
        if (!TextUtils.isEmpty(loginResponse.getBucket())) {
            editor.putString(KEY_OSS_BUCKET, loginResponse.getBucket());
        }
        if (!TextUtils.isEmpty(loginResponse.getEndpoint())) {
            editor.putString(KEY_OSS_ENDPOINT, loginResponse.getEndpoint());
        }
        editor.apply();
    }

    /**
     * Keeps the OSS configuration that core/getOssCfg answered (the upload credentials, as JSON)
     * and the bucket and endpoint it names.
     */
    public static void cacheConfig(Context context, OssRespond ossRespond) {
        if (ossRespond == null) {
            return;
        }
        SharedPreferences.Editor editor = sp(context).edit();
        editor.putString(KEY_OSS_CONFIG, new Gson().toJson(ossRespond));
        if (!TextUtils.isEmpty(ossRespond.getBucket())) {
            editor.putString(KEY_OSS_BUCKET, ossRespond.getBucket());
        }
        if (!TextUtils.isEmpty(ossRespond.getEndpoint())) {
            editor.putString(KEY_OSS_ENDPOINT, ossRespond.getEndpoint());
        }
        editor.apply();
    }

    /** The OSS configuration last kept by cacheConfig, null when none is kept. */
    public static OssRespond getOssConfig(Context context) {
        String json = sp(context).getString(KEY_OSS_CONFIG, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, OssRespond.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getOssBucket(Context context) {
        return sp(context).getString(KEY_OSS_BUCKET, "");
    }

    public static String getOssEndPoint(Context context) {
        return sp(context).getString(KEY_OSS_ENDPOINT, "");
    }

    /**
     * The address that uploaded files are served from, ending in "/": the login's source path,
     * else CacheData's OSS path, else built from the bucket and the endpoint; "" when none is known.
     */
    public static String getSourceDomain(Context context) {
        String path = sp(context).getString(KEY_OSS_PATH, "");
        if (TextUtils.isEmpty(path)) {
            path = CacheData.INSTANCE.getMOssPath();
        }
        if (TextUtils.isEmpty(path)) {
            String bucket = getOssBucket(context);
            String endpoint = getOssEndPoint(context);
            if (!TextUtils.isEmpty(bucket) && !TextUtils.isEmpty(endpoint)) {
                String host = endpoint.replaceFirst("^https?://", "");
                String scheme = endpoint.startsWith("http://") ? "http://" : "https://";
                path = scheme + bucket + "." + host;
            }
        }
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return path.endsWith("/") ? path : path + "/";
    }

    /** A full address stays as it is; a relative one gets the source domain in front. */
    public static String getPicPath(Context context, String picUrl) {
        if (TextUtils.isEmpty(picUrl)) {
            return "";
        }
        if (picUrl.startsWith("http://") || picUrl.startsWith("https://") || picUrl.startsWith("/")) {
            return picUrl;
        }
        return getSourceDomain(context) + picUrl;
    }

    // ---- tasks and orders ----

    public static void cacheHasTaskComplete(Context context, boolean hasTaskReward) {
        sp(context).edit().putBoolean(KEY_TASK_REWARD, hasTaskReward).apply();
    }

    /** True once the mine page reported that no task reward is left to collect. */
    public static boolean hasCompleteRewardTask(Context context) {
        SharedPreferences sp = sp(context);
        return sp.contains(KEY_TASK_REWARD) && !sp.getBoolean(KEY_TASK_REWARD, false);
    }

    public static void cacheOrderTimeOut(Context context, int seconds) {
        sp(context).edit().putInt(KEY_ORDER_TIME_OUT, seconds).apply();
    }

    public static void cacheGrabbingOrderTimeOut(Context context, int seconds) {
        sp(context).edit().putInt(KEY_GRABBING_ORDER_TIME_OUT, seconds).apply();
    }

    public static void cacheWxPayState(Context context, int state) {
        sp(context).edit().putInt(KEY_WX_PAY_STATE, state).apply();
    }

    // ---- recommendation ----

    /**
     * Takes CacheData's "don't recommend me" switch as the find list's state and forgets the
     * users it showed, so the next page is built afresh.
     */
    public static synchronized void setCloseRecommendState() {
        closeRecommend = CacheData.INSTANCE.isCloseRecommend();
        userSet1.clear();
    }

    public static synchronized boolean isCloseRecommend() {
        if (closeRecommend == null) {
            closeRecommend = CacheData.INSTANCE.isCloseRecommend();
        }
        return closeRecommend;
    }

    /** A shuffled copy of the users. */
    public static List<OnlineUserInfo> randomUserData(List<OnlineUserInfo> users) {
        List<OnlineUserInfo> list = users == null ? new ArrayList<>() : new ArrayList<>(users);
        Collections.shuffle(list);
        return list;
    }

    // ---- users already shown in the lists ----

    public static synchronized void clearUserSet1() {
        userSet1.clear();
    }

    public static synchronized void clearUserSet2() {
        userSet2.clear();
    }

    public static synchronized void clearUserSet3() {
        userSet3.clear();
    }

    /** The users of a find page not shown before; they are recorded as shown. */
    public static synchronized List<OnlineUserInfo> checkUserState1(List<OnlineUserInfo> users) {
        return newUsers(userSet1, users);
    }

    /** The users of a city page not shown before; they are recorded as shown. */
    public static synchronized List<OnlineUserInfo> checkUserState2(List<OnlineUserInfo> users) {
        return newUsers(userSet2, users);
    }

    /** The users of a new people page not shown before; they are recorded as shown. */
    public static synchronized List<OnlineUserInfo> checkUserState3(List<OnlineUserInfo> users) {
        return newUsers(userSet3, users);
    }

    /** Whether the user is one of those the city list showed. */
    public static synchronized boolean userInCity(long userId) {
        return userSet2.contains(userId);
    }

    private static List<OnlineUserInfo> newUsers(Set<Long> shown, List<OnlineUserInfo> users) {
        List<OnlineUserInfo> result = new ArrayList<>();
        if (users == null) {
            return result;
        }
        for (OnlineUserInfo user : users) {
            if (user != null && shown.add(user.getUserId())) {
                result.add(user);
            }
        }
        return result;
    }

    // ---- dynamics already shown ----

    public static synchronized void clearDynamicId() {
        dynamicIdSet.clear();
    }

    public static synchronized void clearDynamicId2() {
        dynamicIdSet2.clear();
    }

    /** The dynamics of a liked-list page not shown before; they are recorded as shown. */
    public static synchronized List<PersonaDynamicRespond> checkDynamicId(List<PersonaDynamicRespond> list) {
        return newDynamics(dynamicIdSet, list);
    }

    /** The dynamics of a square page not shown before; they are recorded as shown. */
    public static synchronized List<PersonaDynamicRespond> checkDynamicId2(List<PersonaDynamicRespond> list) {
        return newDynamics(dynamicIdSet2, list);
    }

    private static List<PersonaDynamicRespond> newDynamics(Set<String> shown, List<PersonaDynamicRespond> list) {
        List<PersonaDynamicRespond> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (PersonaDynamicRespond item : list) {
            if (item != null && (item.getA() == null || shown.add(item.getA()))) {
                result.add(item);
            }
        }
        return result;
    }
}
