package com.callenia.baselibrary.callback;

/**
 * The answer to an IM side request: its data, message, result code and the caller's tag.
 */
public interface IMRequestBack {
    void onBack(Object data, String msg, int code, int tag);
}
