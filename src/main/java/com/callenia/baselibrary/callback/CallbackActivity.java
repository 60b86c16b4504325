package com.callenia.baselibrary.callback;

import android.app.Activity;

/**
 * Hands the current activity to the caller (see ZyBaseAgent.getActivity(CallbackActivity)).
 */
public interface CallbackActivity {
    void back(Activity activity);
}
