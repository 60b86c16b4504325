package zyxd.fish.live.callback;

/**
 * Reports a tap on one of the shared top bar's parts or on a page's links.
 */
public interface EventCallback {
    void callback(EventType type);
}
