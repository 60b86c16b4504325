/*
 * Callback interface that hands a list of IM conversations to its caller.
 */
package zyxd.fish.live.callback;

import com.tencent.imsdk.conversation.IMConversation;

import java.util.List;

/**
 * 会话列表
 */
public interface CallbackConversation {
    void onCallback(List<IMConversation> data);
}
