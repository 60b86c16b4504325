/*
 * Wraps the WatchMan SDK to obtain a device token for a caller. init starts the SDK and records
 * success in initOk. getData fetches the token on a new thread, or, when initOk is false,
 * initialises again and fetches once that succeeds. recycle clears initOk, so the next getData
 * re-initialises.
 */
package com.callenia.baselibrary.manager;

import com.callenia.baselibrary.callback.CallbackString;
import com.callenia.baselibrary.utils.KBaseAgent;
import com.callenia.baselibrary.utils.LogUtil;
import com.netease.mobsec.InitCallback;
import com.netease.mobsec.WatchMan;
import com.netease.mobsec.WatchManConf;

public class MyCheckAgent {

    private static MyCheckAgent ourInstance;

    private MyCheckAgent() {

    }

    public static MyCheckAgent getInstance() {
        if (ourInstance == null) {
            synchronized (MyCheckAgent.class) {
                ourInstance = new MyCheckAgent();
            }
        }
        return ourInstance;
    }

    private final static String TAG = "MyCheckAgent_";
    private boolean initOk;

    public void recycle() {
        initOk = false;
    }

    public void init() {
        initData((code, msg) -> {
            LogUtil.logLogic(TAG + "Init, code = " + code + " msg = " + msg);
            if (code == 200) {
                initOk = true;
                LogUtil.logLogic(TAG + "初始化成功！");
            } else {
                initOk = false;
            }
        });
    }

    /**
     * If initialisation fails the callback is never called, so the caller receives neither a token
     * nor an error.
     */
    private void resInit(CallbackString callback) {
        initData((code, msg) -> {
            LogUtil.logLogic(TAG + "ResInit, code = " + code + " msg = " + msg);
            if (code == 200) {
                initOk = true;
                // initOk is already true here, so this getData goes straight to the token thread
                // instead of coming back to resInit.
                getData(callback);
            } else {
                initOk = false;
            }
        });
    }

    private void initData(InitCallback initCallback) {
        WatchManConf conf = new WatchManConf();
        conf.setCollectApk(true);
        conf.setCollectSensor(false);
        WatchMan.init(KBaseAgent.Companion.getApplication(), "YOUR_WATCHMAN_APP_ID", conf, initCallback);
    }

    public void getData(CallbackString callback) {
        if (callback == null) return;
        if (!initOk) {
            resInit(callback);
            return;
        }
        new Thread(() -> {
            LogUtil.logLogic(TAG + "Get data");
            startGetData(callback);
        }).start();
    }

    private void startGetData(CallbackString callback) {
        // Senior collection is switched on only for one token request and is switched off again in
        // its result callback.
        WatchMan.setSeniorCollectStatus(true);
        WatchMan.getToken((code, msg, token) -> {
            LogUtil.logLogic(TAG + "Register, code = " + code + " msg = " + msg + " Token:" + token);
            WatchMan.setSeniorCollectStatus(false);
            if (callback != null) {
                callback.onBack(token);
            }
        });
    }
}
