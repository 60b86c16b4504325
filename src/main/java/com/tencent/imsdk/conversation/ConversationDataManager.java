package com.tencent.imsdk.conversation;

/**
 * The one instance NewConversationData.getInstance() hands out. No code asks it for anything
 * yet: the conversations themselves live in NewConversationTask.
 */
public class ConversationDataManager {
}
