package com.callenia.baselibrary.callback;

/**
 * A callback without a value: the work it waited for is done.
 */
public interface Callback {
    void callback();
}
