package com.callenia.baselibrary.eventbus;

/**
 * Posted on the EventBus when the other side turns its camera off or on.
 */
public class EventVideoState {
    private boolean closeVideo;

    public EventVideoState(boolean closeVideo) {
        this.closeVideo = closeVideo;
    }

    public boolean isCloseVideo() {
        return closeVideo;
    }

    public void setCloseVideo(boolean closeVideo) {
        this.closeVideo = closeVideo;
    }
}
