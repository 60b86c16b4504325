package zyxd.fish.imnewlib.bean;

import java.util.Locale;

/**
 * A call record read from a call signalling message (IMNMsgParser.callInfo): voice or video,
 * what happened, and the talk time in seconds (-1 when there was no talk).
 */
public class IMNCallBean {
    public static final int EVENT_INVITE = 0;
    public static final int EVENT_REJECT = 1;
    public static final int EVENT_CANCEL = 2;
    public static final int EVENT_TIMEOUT = 3;
    public static final int EVENT_HANG_UP = 4;
    public static final int EVENT_LINE_BUSY = 5;

    // 1 and 3 are voice calls, any other value a video call.
    private int calledType;
    private int eventType;
    private long calledTime = -1;

    public int getCalledType() {
        return calledType;
    }

    public void setCalledType(int calledType) {
        this.calledType = calledType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public long getCalledTime() {
        return calledTime;
    }

    public void setCalledTime(long calledTime) {
        this.calledTime = calledTime;
    }

    public boolean isCalledVideo() {
        return calledType != 1 && calledType != 3;
    }

    /**
     * The line shown in the chat for a call that had no talk.
     */
    public String getCallDesc() {
        String type = isCalledVideo() ? "视频" : "语音";
        switch (eventType) {
            case EVENT_REJECT:
                return "已拒绝" + type + "通话";
            case EVENT_CANCEL:
                return "已取消" + type + "通话";
            case EVENT_TIMEOUT:
                return type + "通话无应答";
            case EVENT_LINE_BUSY:
                return "对方忙线中";
            case EVENT_HANG_UP:
                return getCalledTimeFormat();
            default:
                return "发起" + type + "通话";
        }
    }

    /**
     * "通话时长 mm:ss", or "通话时长 h:mm:ss" from one hour on.
     */
    public String getCalledTimeFormat() {
        long seconds = Math.max(calledTime, 0);
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "通话时长 %d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "通话时长 %02d:%02d", minutes, secs);
    }
}
