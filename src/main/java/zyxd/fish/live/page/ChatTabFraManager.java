package zyxd.fish.live.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.callenia.baselibrary.utils.LogUtil;

import java.lang.ref.WeakReference;

import com.callenia.baselibrary.utils.KBaseAgent;

/**
 * The chat tab's helper for its close-friends hint: the hint's background view is registered
 * with setCloseTipsBg and shown until the close-friend pager opens; dismissCloseTipsBg hides it
 * and remembers (SharedPreferences) that the hint was seen, so it is not shown again.
 */
public class ChatTabFraManager {

    private static final String TAG = "ChatTabFraManager_";
    private static final String FILE_NAME = "chat_tab_fra";
    private static final String KEY_TIPS_SEEN = "close_tips_seen";

    private static ChatTabFraManager ourInstance;

    private WeakReference<View> closeTipsBg;

    private ChatTabFraManager() {
    }

    public static ChatTabFraManager getInstance() {
        if (ourInstance == null) {
            synchronized (ChatTabFraManager.class) {
                if (ourInstance == null) {
                    ourInstance = new ChatTabFraManager();
                }
            }
        }
        return ourInstance;
    }

    /** Registers the hint's background; it shows unless the hint was seen. */
    public void setCloseTipsBg(View tipsBg) {
        closeTipsBg = tipsBg == null ? null : new WeakReference<>(tipsBg);
        if (tipsBg != null) {
            tipsBg.setVisibility(prefs().getBoolean(KEY_TIPS_SEEN, false) ? View.GONE : View.VISIBLE);
        }
    }

    public void dismissCloseTipsBg() {
        prefs().edit().putBoolean(KEY_TIPS_SEEN, true).apply();
        View view = closeTipsBg == null ? null : closeTipsBg.get();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        LogUtil.logLogic(TAG + "dismissCloseTipsBg");
    }

    private SharedPreferences prefs() {
        return KBaseAgent.Companion.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
