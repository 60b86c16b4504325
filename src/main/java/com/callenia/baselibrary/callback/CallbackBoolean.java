package com.callenia.baselibrary.callback;

/**
 * Hands a yes/no result back to the caller.
 */
public interface CallbackBoolean {
    void onBack(boolean result);
}
