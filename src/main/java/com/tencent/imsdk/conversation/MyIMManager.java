package com.tencent.imsdk.conversation;

/**
 * The app's entry to the IM SDK's conversation layer: the conversation manager that relays the
 * SDK's conversation events to the app's MYIMConversationListener and pages the conversation
 * list.
 */
public class MyIMManager {

    private MyIMManager() {
    }

    public static IMConversationManagerImplTwo getConversationManager() {
        return IMConversationManagerImplTwo.getInstance();
    }
}
