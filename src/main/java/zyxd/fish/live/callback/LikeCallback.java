package zyxd.fish.live.callback;

/**
 * Follow (like) a user from a list item.
 */
public interface LikeCallback {
    void onUpdate(long userId);
}
