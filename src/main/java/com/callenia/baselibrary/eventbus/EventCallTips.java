package com.callenia.baselibrary.eventbus;

/**
 * Posted on the EventBus when the call tips of a conversation change; the open chat page
 * refreshes on it. It carries no data.
 */
public class EventCallTips {
}
