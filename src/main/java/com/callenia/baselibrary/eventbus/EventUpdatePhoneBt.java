package com.callenia.baselibrary.eventbus;

/**
 * Tells the login page whether to show the phone login button: state 0 shows it, any other
 * value hides it.
 */
public class EventUpdatePhoneBt {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
