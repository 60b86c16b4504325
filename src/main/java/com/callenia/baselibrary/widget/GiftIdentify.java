package com.callenia.baselibrary.widget;

/**
 * A gift that RewardLayout can show as a combo banner: which gift from which user, how many
 * were sent this time and in all, how long the banner stays after its last update.
 */
public interface GiftIdentify {

    int getTheGiftId();

    long getTheUserId();

    /** How many of this gift the banner counts so far. */
    int getTheGiftCount();

    void setTheGiftCount(int count);

    /** How many were sent in this one send. */
    int getTheSendGiftSize();

    void setTheSendGiftSize(int size);

    /** How long (ms) the banner stays after its last update. */
    long getTheGiftStay();

    void setTheGiftStay(long stay);

    /** When (System.currentTimeMillis) the banner was last put or updated. */
    long getTheLatestRefreshTime();

    void setTheLatestRefreshTime(long time);
}
