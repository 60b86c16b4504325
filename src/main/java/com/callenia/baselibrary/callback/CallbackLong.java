package com.callenia.baselibrary.callback;

/**
 * Hands a long (for example an unread count) back to the caller.
 */
public interface CallbackLong {
    void onBack(long value);
}
