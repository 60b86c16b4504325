package com.callenia.baselibrary.eventbus;

/**
 * Posted on the EventBus with the number of unread post ("dynamic") notifications.
 */
public class EventDynamicUnReadCount {
    private long count;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
