package zyxd.fish.live.callback;

/**
 * Like (1) or unlike (2) a post: the author's user id, the post id and the type.
 */
public interface ZanCallback {
    void onUpdate(Long userId, String id, int type);
}
