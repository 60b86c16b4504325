package zyxd.fish.live.utils;

/**
 * Taps in the intimacy video dialog: watch the video, or start the chat of the given type.
 */
public interface VideoChatListener {
    void videolook();

    void sureStartChat(int type);
}
