package zyxd.fish.live.callback;

/**
 * Hands back a result code and its message.
 */
public interface CallbackIntString {
    void onCallback(int code, String msg);
}
