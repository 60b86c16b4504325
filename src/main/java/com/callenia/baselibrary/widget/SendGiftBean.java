/*
 * A plain holder of one received gift that RewardLayout drives through the GiftIdentify methods.
 * When a banner first shows, and on each combo added to it, RewardLayout stamps the copy the
 * banner keeps with the current time through setTheLatestRefreshTime. It then compares that time
 * against getTheGiftStay on every tick to decide when the banner leaves. The count and size
 * setters leave room for an adapter to change those numbers as combos arrive. Everything else is
 * fixed at construction, apart from the gift image.
 */
package com.callenia.baselibrary.widget;

/**
 * A gift received during a call, as RewardLayout shows it: the sender (avatar, id, name), the
 * gift (id, name, image, key), how many, how long the banner stays, the sender's role in the room
 * and the nickname of the user it was sent to.
 */
public class SendGiftBean implements GiftIdentify, Cloneable {

    private String userAvatar;
    private long userId;
    private int giftId;
    private String userName;
    private String giftName;
    private String giftImg;
    /**
     * Stay time in milliseconds; RewardLayout treats zero or a negative value as its default of
     * 3000 ms.
     */
    private long giftStay;
    private String key;
    private int userInLiveType;
    private String anchorNick;

    private int theGiftCount;
    /**
     * A new gift counts as a send of size 1, while theGiftCount starts at 0 until set.
     */
    private int theSendGiftSize = 1;
    /**
     * Stays 0 until RewardLayout stamps it in show or on a combo; the banner's stay is measured
     * from this time.
     */
    private long theLatestRefreshTime;

    public SendGiftBean(String userAvatar, long userId, int giftId, String userName, String giftName,
                        String giftImg, long giftStay, String key, int userInLiveType, String anchorNick) {
        this.userAvatar = userAvatar;
        this.userId = userId;
        this.giftId = giftId;
        this.userName = userName;
        this.giftName = giftName;
        this.giftImg = giftImg;
        this.giftStay = giftStay;
        this.key = key;
        this.userInLiveType = userInLiveType;
        this.anchorNick = anchorNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImg() {
        // A null image becomes an empty string, so callers can build a path or load it without a
        // null check.
        return giftImg == null ? "" : giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getKey() {
        return key;
    }

    public int getUserInLiveType() {
        return userInLiveType;
    }

    public String getAnchorNick() {
        return anchorNick;
    }

    @Override
    public int getTheGiftId() {
        return giftId;
    }

    @Override
    public long getTheUserId() {
        return userId;
    }

    @Override
    public int getTheGiftCount() {
        return theGiftCount;
    }

    @Override
    public void setTheGiftCount(int count) {
        this.theGiftCount = count;
    }

    @Override
    public int getTheSendGiftSize() {
        return theSendGiftSize;
    }

    @Override
    public void setTheSendGiftSize(int size) {
        this.theSendGiftSize = size;
    }

    @Override
    public long getTheGiftStay() {
        return giftStay;
    }

    @Override
    public void setTheGiftStay(long stay) {
        this.giftStay = stay;
    }

    @Override
    public long getTheLatestRefreshTime() {
        return theLatestRefreshTime;
    }

    @Override
    public void setTheLatestRefreshTime(long time) {
        this.theLatestRefreshTime = time;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field as it stands. The fields are primitives and strings, so
        // setting count, size or refresh time on the copy leaves the original unchanged. No
        // exception is thrown, because the class implements Cloneable.
        return super.clone();
    }

    @Override
    public String toString() {
        // For logs only; it leaves out avatar, image, key, stay, room role and anchor nickname.
        return "SendGiftBean{giftId=" + giftId + ", giftName='" + giftName + "', userId=" + userId
                + ", userName='" + userName + "', count=" + theGiftCount + ", size=" + theSendGiftSize + "}";
    }
}
