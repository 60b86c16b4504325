/*
 * Static entry points for the chat module: startActivity passes the peer's id, name and icon to
 * IMNChatManager, and recycle clears the cached chat messages.
 */
package zyxd.fish.imnewlib.chatpage;

import android.app.Activity;

/**
 * 聊天模块对外的调用入口
 */
public class IMNChatAgent {

    // 开始IMChatActivity
    public static void startActivity(Activity activity, String chatUserId, String chatUserName, String chatUserIcon) {
        IMNChatManager.startActivity(activity, chatUserId, chatUserName, chatUserIcon);
    }

    /**
     * 清理聊天信息缓存
     */
    public static void recycle() {
        IMNChatMsgDataSource.recycle();
    }

    public static void initEmoJi(Activity activity) {
    }

}
