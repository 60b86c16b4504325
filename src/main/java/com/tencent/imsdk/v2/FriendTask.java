package com.tencent.imsdk.v2;

/**
 * What the conversation list shows about one friend besides the conversation itself: whether the
 * friend is a VIP or SVIP member, has replied, whether the two have chatted both ways and whether
 * they have had a video call.
 */
public class FriendTask {

    private final String userId;
    private boolean vip;
    private boolean sVip;
    private boolean hasReply;
    private boolean hasChat;
    private boolean hasVideo;
    /** When the flags were last worked out (ms). */
    private long updateTime;

    public FriendTask(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isSVip() {
        return sVip;
    }

    public void setSVip(boolean sVip) {
        this.sVip = sVip;
    }

    public boolean isHasReply() {
        return hasReply;
    }

    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }

    public boolean isHasChat() {
        return hasChat;
    }

    public void setHasChat(boolean hasChat) {
        this.hasChat = hasChat;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
