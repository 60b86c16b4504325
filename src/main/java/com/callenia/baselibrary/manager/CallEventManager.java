/*
 * Static relay that forwards each EventCallData to one process-wide callback. A new callback
 * replaces the old one, and nothing is delivered when the callback or the message is null.
 */
package com.callenia.baselibrary.manager;

import com.callenia.baselibrary.callback.CallEventTypeCallback;
import com.callenia.baselibrary.eventbus.EventCallData;

public class CallEventManager {
    public static CallEventTypeCallback callBackObj;

    public static void callBackMsg(EventCallData msg){
        if(callBackObj != null && msg != null){
            callBackObj.back(msg);
        }
    }

    public static void setCallBackObj(CallEventTypeCallback data){
        callBackObj = data;
    }
}
