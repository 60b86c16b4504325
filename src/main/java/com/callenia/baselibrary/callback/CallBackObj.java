package com.callenia.baselibrary.callback;

/**
 * Hands one object of any type back to the caller.
 */
public interface CallBackObj {
    void onBack(Object obj);
}
