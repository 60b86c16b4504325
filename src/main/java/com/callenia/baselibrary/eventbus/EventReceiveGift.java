package com.callenia.baselibrary.eventbus;

/**
 * A gift received in chat: the sender's user id and the path of the gift's animation.
 */
public class EventReceiveGift {
    private String giftPath;
    private String userId;

    public String getGiftPath() {
        return giftPath;
    }

    public void setGiftPath(String giftPath) {
        this.giftPath = giftPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
