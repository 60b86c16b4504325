package zyxd.fish.live.callback;

/**
 * Hands back one string result (null when there is none).
 */
public interface CallbackString {
    void onCallback(String result);
}
