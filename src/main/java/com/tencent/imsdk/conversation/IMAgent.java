/*
 * Static entry point for conversation actions and shared call and chat flags. Read-state calls go
 * to IMMessageUtil, pin and delete go to IMAgentManager, and recycle releases friend info and
 * system conversation resources.
 */
package com.tencent.imsdk.conversation;

import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.message.IMMessageUtil;
import com.tencent.imsdk.v2.IMFriendsInfoManager2;

public class IMAgent {


    public static boolean isChatIng = false;


    public static boolean isUpdateConversation;


    /**
     * update is only logged; the conversation is marked read by its ID alone.
     */
    public static void setRead(String conversationId, int update) {
        LogUtil.logLogic("设置消息已读状态 更新会话消息:" + update);
        IMMessageUtil.setRead(conversationId);
    }


    public static int callingType;


    public static boolean isCalling = false;


    public static void setAllRead() {
        IMMessageUtil.setAllRead();
    }


    public static void setPinned(IMConversation conversation) {
        IMAgentManager.setPinned(conversation);
    }


    public static void deleteConversation(IMConversation conversation) {
        IMAgentManager.deleteConversation(conversation);
    }

    public static void recycle(){
        IMFriendsInfoManager2.recycle();
        SystemConversationManager.recycleRes();
    }

}
