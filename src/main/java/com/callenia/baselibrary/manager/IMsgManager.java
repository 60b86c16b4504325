/*
 * Static relay that hands each ImMsgInfo to one replaceable callback; nothing is delivered when
 * the callback or the message is null.
 */
package com.callenia.baselibrary.manager;

import com.callenia.baselibrary.bean.ImMsgInfo;
import com.callenia.baselibrary.callback.CallBackObj;

public class IMsgManager {
    public static CallBackObj callBackObj;

    public static void callBackMsg(ImMsgInfo msg){
        if(callBackObj != null && msg != null){
            callBackObj.onBack(msg);
        }
    }

    public static void setCallBackObj(CallBackObj data){
        callBackObj = data;
    }
}
