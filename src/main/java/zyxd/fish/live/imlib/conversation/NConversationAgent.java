/*
 * Fetches the first page of IM conversations, up to 100 starting from the beginning, and logs each
 * one's display name and unread count; errors are ignored, and later pages are never requested.
 */
package zyxd.fish.live.imlib.conversation;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import zyxd.fish.imnewlib.util.IMNLog;

/**
 * 会话相关接口代理类
 *
 */
public class NConversationAgent {

    public static void get() {
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                List<V2TIMConversation> list =  v2TIMConversationResult.getConversationList();
                for (V2TIMConversation data:list){
                    IMNLog.e("消息变化更新2："+data.getShowName()+"_"+data.getUnreadCount());
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

}
