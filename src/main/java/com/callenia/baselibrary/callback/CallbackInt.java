package com.callenia.baselibrary.callback;

/**
 * Hands an int (a tapped button, a state, a position) back to the caller.
 */
public interface CallbackInt {
    void onBack(int value);
}
