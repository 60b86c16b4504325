package zyxd.fish.live.callback;

/**
 * Hands back one int, e.g. the choice made in a dialog.
 */
public interface CallbackInt {
    void onCallback(int value);
}
