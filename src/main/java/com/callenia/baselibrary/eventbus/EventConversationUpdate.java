package com.callenia.baselibrary.eventbus;

/**
 * Posted on the EventBus when the conversation list must be refreshed, from the given position.
 */
public class EventConversationUpdate {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
