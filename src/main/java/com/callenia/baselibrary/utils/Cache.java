package com.callenia.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value cache that keeps its values across restarts of the app, in the
 * SharedPreferences file "zy_cache". One instance per process.
 */
public class Cache {

    private static final String FILE_NAME = "zy_cache";
    private static volatile Cache instance;

    private final SharedPreferences sp;

    private Cache(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Cache getInstance(Context context) {
        if (instance == null) {
            synchronized (Cache.class) {
                if (instance == null) {
                    Context ctx = context != null ? context : ZyBaseAgent.getApplication();
                    instance = new Cache(ctx);
                }
            }
        }
        return instance;
    }

    public void save(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void saveLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /** The string saved under key, or "" when there is none. */
    public String get(String key) {
        try {
            return sp.getString(key, "");
        } catch (ClassCastException e) {
            return "";
        }
    }

    public boolean get(String key, boolean defValue) {
        try {
            return sp.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public int getInt(String key, int defValue) {
        try {
            return sp.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public long getLong(String key, long defValue) {
        try {
            return sp.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /** Forgets every value (used on logout). */
    public void clear() {
        sp.edit().clear().apply();
    }
}
