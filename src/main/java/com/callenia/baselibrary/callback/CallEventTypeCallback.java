package com.callenia.baselibrary.callback;

import com.callenia.baselibrary.eventbus.EventCallData;

/**
 * Receives the call events that CallEventManager forwards.
 */
public interface CallEventTypeCallback {
    void back(EventCallData data);
}
