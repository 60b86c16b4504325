package com.callenia.baselibrary.callback;

import com.callenia.baselibrary.bean.SystemMsg;

import java.util.List;

/**
 * Hands the list of system (secretary) messages back to the caller.
 */
public interface SystemDataBack {
    void onBack(List<SystemMsg> data);
}
