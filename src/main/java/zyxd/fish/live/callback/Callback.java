package zyxd.fish.live.callback;

/**
 * A callback without arguments, called when the awaited step is done.
 */
public interface Callback {
    void onCallback();
}
