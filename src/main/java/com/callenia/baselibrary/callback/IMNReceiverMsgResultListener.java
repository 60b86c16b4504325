package com.callenia.baselibrary.callback;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * Told of each new IM message that reaches the open chat.
 */
public interface IMNReceiverMsgResultListener {
    void onBack(V2TIMMessage message);
}
