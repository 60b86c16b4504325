/*
 * Fetches the app's start-up configuration off the main thread, stores the response as JSON in
 * CacheData3 and reads it back on demand. A failed request schedules another init after five
 * seconds on ZyBaseAgent.HANDLER. Each retry that fails schedules the next, so requests repeat
 * until one succeeds. getInitInfo sees data only once a response has been cached.
 */
package zyxd.fish.live.utils;

import android.content.Context;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.AppInitResult;
import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;

import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

public class AppInit {
    private static AppInit ourInstance;

    private AppInit() {
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static AppInit getInstance() {
        if (ourInstance == null) {
            synchronized (AppInit.class) {
                ourInstance = new AppInit();
            }
        }
        return ourInstance;
    }

    /**
     * 在子线程中请求初始化配置
     */
    public void init(Context context) {
        new Thread(() -> {
            LogUtil.logLogic("初始化");
            startInitConfig(context);
        }).start();
    }

    private void startInitConfig(Context context) {
        RequestManager.appInit(new RequestBack() {
            @Override
            public void onSuccess(Object result, String url, int requestCode, int errorCode) {
                super.onSuccess(result, url, requestCode, errorCode);
                // The result is cast directly, so the request must deliver an AppInitResult. It is
                // serialized back to JSON so that it can be cached as a string.
                AppInitResult bean = (AppInitResult) result;

                Gson mGson = new Gson();
                String json = mGson.toJson(bean);
                CacheData3.INSTANCE.setAppInitData(json);

            }

            @Override
            public void onFail(String msg, int code, int requestCode) {
                LogUtil.logLogic("初始化失败");
                //失败则五秒后重试
                ZyBaseAgent.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logLogic("初始化失败 重试");
                        // Calls init rather than startInitConfig, so each retry also runs on a new
                        // thread.
                        AppInit.this.init(context);
                    }
                }, 5000);

            }

        });
    }

    /**
     * Returns null when nothing is cached or the cached JSON fails to parse. Otherwise it returns
     * a freshly parsed object on each call.
     */
    public AppInitResult getInitInfo() {
        AppInitResult appInitResult = null;
        String result = CacheData3.INSTANCE.getAppInitData();

        if (TextUtils.isEmpty(result)) {
            return null;
        }

        try {
            Gson mGson = new Gson();
            appInitResult = mGson.fromJson(result, AppInitResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appInitResult;
    }

}
