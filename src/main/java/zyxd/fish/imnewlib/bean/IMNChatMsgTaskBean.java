package zyxd.fish.imnewlib.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * One change queued for the chat list: state 1 adds, 2 removes, 3 replaces at position; the
 * refresh type is handed to the page afterwards; history messages are merged by time.
 */
public class IMNChatMsgTaskBean {
    private int state;
    private List<V2TIMMessage> messages;
    private int position;
    private int refreshType;
    public boolean isHistoryMsg;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<V2TIMMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<V2TIMMessage> messages) {
        this.messages = messages;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public boolean isHistoryMsg() {
        return isHistoryMsg;
    }

    public void setHistoryMsg(boolean historyMsg) {
        isHistoryMsg = historyMsg;
    }
}
