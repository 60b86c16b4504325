package zyxd.fish.live.callback;

/**
 * Hands one result object back to the caller (null when there is none).
 */
public interface CallBackObj {
    void back(Object obj);
}
