package com.callenia.baselibrary.callback;

/**
 * Hands a string result back to the caller.
 */
public interface CallbackString {
    void onBack(String result);
}
