/*
 * Holds one static listener and forwards incoming ImMsgInfo messages to it; setting a new listener
 * replaces the old one, and a null message or a missing listener is ignored.
 */
package com.callenia.baselibrary.manager;

import com.callenia.baselibrary.bean.ImMsgInfo;
import com.callenia.baselibrary.callback.CallBackObj;

public class MyNotifyManager {
    public static CallBackObj callBackObj;

    public static void callBackMsg(ImMsgInfo imMsgInfo) {
        if (callBackObj != null && imMsgInfo != null) {
            callBackObj.onBack(imMsgInfo);
        }
    }

    public static void setCallBackObj(CallBackObj callBackObj) {
        MyNotifyManager.callBackObj = callBackObj;
    }
}
