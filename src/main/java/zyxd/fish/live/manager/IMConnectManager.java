/*
 * Logs IM send errors with their code, message and module under one tag; requestSign, login and
 * login2 have empty bodies, so calling them has no effect.
 */
package zyxd.fish.live.manager;

import com.callenia.baselibrary.utils.LogUtil;

/**
 * Describe: 连接im的管理类
 */
public class IMConnectManager {
    private static final String TAG = "IMConnectManager_";

    public static void connect(int code, String error, String module) {
        LogUtil.logLogic(TAG + "消息发送异常，" + "code:" + code + " error:" + error + " module:" + module);
    }


    /**
     * Called by HeartAppManager's IM login callback on error 6206.
     */
    public static void requestSign() {
    }

    private static void login(long myId, String imSign) {
    }

    private static void login2(long myId, String imSign) {
    }
}
