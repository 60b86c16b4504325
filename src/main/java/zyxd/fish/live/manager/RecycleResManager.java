/*
 * Resets shared static counters when screens close; chatActivity sets Constants.girlSendMsgCount
 * back to zero.
 */
package zyxd.fish.live.manager;

import com.callenia.baselibrary.utils.Constants;

public class RecycleResManager {

    public static void chatActivity() {
        Constants.girlSendMsgCount = 0;// 聊天界面关闭后，就设为0
    }

}
