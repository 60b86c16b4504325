/*
 * Singleton that, on each init call, resets two state values to 1 and sends one app-start sync
 * request for the cached user. A failed request is retried up to three times, and no request is
 * sent when the cached user id is 0. The two states are exposed through getters and setters, and
 * retryCount is shared by all attempts of an init.
 */
package zyxd.fish.live.manager;

import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

public class StartAppManager {
    /**
     * Both states start at 1 and every init resets them to 1; other code changes them through the
     * setters.
     */
    private int heartUploadState = 1;
    private int sayHelloUploadState = 1;

    private static volatile StartAppManager ourInstance;

    private StartAppManager() {
    }

    public int getHeartUploadState() {
        return heartUploadState;
    }

    public void setHeartUploadState(int heartUploadState) {
        this.heartUploadState = heartUploadState;
    }

    public int getSayHelloUploadState() {
        return sayHelloUploadState;
    }

    public void setSayHelloUploadState(int sayHelloUploadState) {
        this.sayHelloUploadState = sayHelloUploadState;
    }

    public static StartAppManager getInstance() {
        // Double-checked locking on a volatile field, so only one instance is created even with
        // concurrent first calls.
        if (ourInstance == null) {
            synchronized (StartAppManager.class) {
                if (ourInstance == null) {
                    ourInstance = new StartAppManager();
                }
            }
        }

        return ourInstance;
    }

    private int retryCount = 0;

    public synchronized void init(String tag) {
        synchronized (StartAppManager.class) {
            // The counter is reset so that each init gets a fresh set of retries.
            retryCount = 0;
            initTag(tag);
            startInit();
        }
    }

    private void initTag(String tag) {
        LogUtil.logLogic("应用启动初始化 " + tag);

        setHeartUploadState(1);

        setSayHelloUploadState(1);
    }

    private void startInit() {
        long uId = CacheData.INSTANCE.getMUserId();
        // An id of 0 sends no request and starts no retries.
        if (uId == 0) {
            return;
        }

        RequestManager.getSyncUserStartApp(uId, null, new RequestBack() {
            @Override
            public void onFail(String errMsg, int source, int errCode) {
                LogUtil.logLogic("应用启动初始化失败：" + retryCount);
                retryCount++;
                // The first failure raises the counter to 1 and retries, and so on; after the
                // fourth failure it reaches 4 and stops, so at most four requests are sent per
                // init.
                if (retryCount > 3) {
                    return;
                }
                LogUtil.logLogic("应用启动初始化失败重试：" + retryCount);
                startInit();
            }

            @Override
            public void onSuccess(Object data, String msg, int source, int dataCode) {
                super.onSuccess(data, msg, source, dataCode);
                LogUtil.logLogic("应用启动初始化成功");
            }
        });
    }
}
