package zyxd.fish.live.callback;

/**
 * Reports one int: a state, a result code or a position.
 */
public interface MsgCallback {
    void onUpdate(int value);
}
