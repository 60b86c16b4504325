package com.callenia.baselibrary.event.task;

/**
 * One message posted through EventTask: its type, the action that selects the receivers and an
 * optional payload.
 */
public class EventMsg {
    private int msgType;
    private int action;
    private Object customMsg;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Object getCustomMsg() {
        return customMsg;
    }

    public void setCustomMsg(Object customMsg) {
        this.customMsg = customMsg;
    }

    @Override
    public String toString() {
        return "EventMsg{msgType=" + msgType + ", action=" + action + ", customMsg=" + customMsg + "}";
    }
}
