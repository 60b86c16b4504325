package com.callenia.baselibrary.eventbus;

/**
 * The outcome of a permission request, posted on the EventBus. type says which request it was
 * (0 = the login page's, 1 = location, 2 = the home page's others, after which the SDKs may
 * start); result is the request's answer (1 = granted, 0 = refused).
 */
public class EventPermission {
    private int type;
    private int result;

    public EventPermission(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
