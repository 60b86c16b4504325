package zyxd.fish.imnewlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.callenia.baselibrary.utils.KBaseAgent;

/**
 * Flags the chat library keeps across app starts and log-outs (for example "this tip was already
 * shown to this pair of users"), stored in their own SharedPreferences file that nothing clears.
 */
public class IMNCacheForever {

    private static final String FILE_NAME = "imn_cache_forever";

    private static IMNCacheForever ourInstance;

    private IMNCacheForever() {
    }

    public static IMNCacheForever getInstance() {
        if (ourInstance == null) {
            synchronized (IMNCacheForever.class) {
                if (ourInstance == null) {
                    ourInstance = new IMNCacheForever();
                }
            }
        }
        return ourInstance;
    }

    private SharedPreferences getPreferences() {
        Context context = KBaseAgent.Companion.getContext();
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean get(String key, boolean defaultValue) {
        try {
            return getPreferences().getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public void save(String key, boolean value) {
        try {
            getPreferences().edit().putBoolean(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
