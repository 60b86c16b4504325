/*
 * Callback interface that returns a list of IM conversations to the caller.
 */
package zyxd.fish.live.callback;

import com.tencent.imsdk.conversation.IMConversation;

import java.util.List;

/**
 * 会话返回
 */
public interface ConversationCallback {
    void onCallBack(List<IMConversation> data);
}
