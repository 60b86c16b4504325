package com.callenia.baselibrary.callback;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * Told of an IM message that updates the conversations (see ConversationUpdateCallback).
 */
public interface CallbackMessage {
    void onBack(V2TIMMessage message);
}
