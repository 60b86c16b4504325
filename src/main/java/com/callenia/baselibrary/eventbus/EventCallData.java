package com.callenia.baselibrary.eventbus;

/**
 * An incoming call signal parsed from an IM message: the call type, when it was sent, what it
 * asks for (actionType, 1 = a new call) and the caller's id, avatar and nickname.
 */
public class EventCallData {
    private int callType;
    private long timeStamp;
    private int actionType;
    private String id;
    private String icon;
    private String name;

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "EventCallData{callType=" + callType + ", timeStamp=" + timeStamp + ", actionType="
                + actionType + ", id='" + id + "', icon='" + icon + "', name='" + name + "'}";
    }
}
