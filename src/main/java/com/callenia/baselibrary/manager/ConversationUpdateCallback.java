/*
 * Static holder with a CallbackMessage field and an entry point that takes a V2TIMMessage from the
 * Tencent IM SDK.
 */
package com.callenia.baselibrary.manager;

import com.callenia.baselibrary.callback.CallbackMessage;
import com.tencent.imsdk.v2.V2TIMMessage;

public class ConversationUpdateCallback {
    private  static  CallbackMessage mCallback = null;
    public static void setCallback(CallbackMessage mCallback) {

    }



    public static void onCallBack(V2TIMMessage v2TIMMessage) {

    }
}
