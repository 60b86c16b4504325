package com.callenia.baselibrary.track;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Install attribution: after init (the application, the tracking app id and the channel) it
 * reports registration, login and payment events. No attribution SDK is linked into this
 * program, so each event is written to the log and kept in the SharedPreferences file
 * "track_agent" (the last 100, as JSON), from where an uploader can send them. It also gives the
 * device ids used for statistics: IMEI (not readable by apps since Android 10: ""), Android ID
 * and a device id made once per install.
 */
public class TrackAgent {

    private static final String TAG = "TrackAgent";
    private static final String PREFS = "track_agent";
    private static final String KEY_EVENTS = "events";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final int MAX_EVENTS = 100;

    private static Application application;
    private static String appId = "";
    private static String channel = "";
    private static String androidId = "";
    private static String deviceId = "";

    @SuppressLint("HardwareIds")
    public static synchronized void init(Application app, String trackAppId, String channelId) {
        if (app == null) {
            return;
        }
        application = app;
        appId = trackAppId == null ? "" : trackAppId;
        channel = channelId == null ? "" : channelId;
        try {
            String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            androidId = id == null ? "" : id;
        } catch (Exception e) {
            androidId = "";
        }
        SharedPreferences sp = prefs();
        deviceId = sp.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        record("install", null);
    }

    public static void setRegisterWithAccountID(long accountId) {
        JSONObject data = new JSONObject();
        put(data, "accountId", accountId);
        record("register", data);
    }

    public static void setLoginSuccessBusiness(long accountId) {
        JSONObject data = new JSONObject();
        put(data, "accountId", accountId);
        record("loggedin", data);
    }

    /** A paid order: its id, the way it was paid ("alipay", "weixinpay"), the currency and amount. */
    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        JSONObject data = new JSONObject();
        put(data, "transactionId", transactionId);
        put(data, "paymentType", paymentType);
        put(data, "currencyType", currencyType);
        put(data, "amount", (double) amount);
        record("payment", data);
    }

    /** The IMEI: apps can't read it (Android 10 and later), so "". */
    public static String getImei() {
        return "";
    }

    /** The Android ID read at init, "" before init. */
    public static String getAndroidId() {
        return androidId;
    }

    /** The device id made once per install, "" before init. */
    public static String getDeviceId() {
        return deviceId;
    }

    private static SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (Exception ignored) {
        }
    }

    private static synchronized void record(String event, JSONObject data) {
        JSONObject entry = new JSONObject();
        put(entry, "event", event);
        put(entry, "appId", appId);
        put(entry, "channel", channel);
        put(entry, "deviceId", deviceId);
        put(entry, "time", System.currentTimeMillis());
        if (data != null) {
            put(entry, "data", data);
        }
        LogUtil.d(TAG, entry.toString());
        if (application == null) {
            return;
        }
        try {
            SharedPreferences sp = prefs();
            JSONArray old = new JSONArray(sp.getString(KEY_EVENTS, "[]"));
            JSONArray events = new JSONArray();
            int from = Math.max(0, old.length() - (MAX_EVENTS - 1));
            for (int i = from; i < old.length(); i++) {
                events.put(old.get(i));
            }
            events.put(entry);
            sp.edit().putString(KEY_EVENTS, events.toString()).apply();
        } catch (Exception e) {
            LogUtil.e(TAG, "record: " + e.getMessage());
        }
    }
}
