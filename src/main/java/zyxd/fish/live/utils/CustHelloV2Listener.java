package zyxd.fish.live.utils;

/**
 * Sending from the greeting dialogs (voice or text): the chosen content (a voice address or a
 * text) and its id or title.
 */
public interface CustHelloV2Listener {
    void SendMessage(String content, String id);
}
