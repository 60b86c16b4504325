package com.callenia.baselibrary.eventbus;

/**
 * A change of the running call, posted on the EventBus for the call pages. actionType is the
 * call signal's action (6 = the call was ended).
 */
public class EventCalling {
    private int actionType;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
