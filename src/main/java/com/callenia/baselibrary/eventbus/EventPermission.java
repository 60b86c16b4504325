package com.callenia.baselibrary.eventbus;

/**
 * The outcome of a permission request, posted on the EventBus: 0 = nothing was asked,
 * 1 = location may be read, 2 = the request is over and the SDKs may start.
 */
public class EventPermission {
    private int type;

    public EventPermission(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
