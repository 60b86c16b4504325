package com.callenia.baselibrary.manager;

import com.callenia.baselibrary.callback.CallbackString;
import com.callenia.baselibrary.utils.LogUtil;

/**
 * Forwards a pending video call invitation ("inviteID_callType", found by CheckCallManager) to
 * one static callback. A new setCallback replaces it; with none set the message is dropped.
 */
public class CallbackMsgManager {

    private static CallbackString callback;

    public static void setCallback(CallbackString cb) {
        callback = cb;
    }

    public static void callback(String msg) {
        LogUtil.logLogic("CallbackMsgManager callback: " + msg);
        CallbackString cb = callback;
        if (cb != null && msg != null) {
            cb.onBack(msg);
        }
    }
}
