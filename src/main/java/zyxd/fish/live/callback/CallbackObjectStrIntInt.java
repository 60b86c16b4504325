package zyxd.fish.live.callback;

/**
 * Hands back a result object (null on failure), its message, result code and request flag.
 */
public interface CallbackObjectStrIntInt {
    void onCallback(Object obj, String msg, int code, int flag);
}
