package zyxd.fish.live.callback;

/**
 * Hands back a string, a code and a flag.
 */
public interface CallbackStringIntInt {
    void onCallback(String msg, int code, int flag);
}
