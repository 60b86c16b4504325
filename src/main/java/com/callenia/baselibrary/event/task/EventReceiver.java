package com.callenia.baselibrary.event.task;

/**
 * A page registered with EventTask for an action; it gets the messages posted with that action.
 * Called off the main thread.
 */
public interface EventReceiver {
    void onReceiver(EventMsg eventMsg);
}
