/*
 * Exposes one shared instance whose getOssEndPoint answers from the cache, with no request, when
 * an endpoint is kept. Otherwise it fetches the OSS configuration, caches it and reads the
 * endpoint back from the cache.
 */
package zyxd.fish.live.request;

import android.content.Context;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.OssRespond;
import com.callenia.baselibrary.bean.Test;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.CallbackString;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.http.function.RetryWithDelay;
import zyxd.fish.live.http.rx.SchedulerUtils;
import zyxd.fish.live.utils.DataUtil;

/**
 * The OSS endpoint that uploads go to: the one the login's or the backend's OSS configuration
 * gave (kept by DataUtil.cacheConfig); when none is kept, the configuration is asked for
 * (core/getOssCfg) and kept. The callback gets null when no endpoint is known.
 */
public class RequestOss {

    private static RequestOss ourInstance;

    private RequestOss() {
    }

    public static RequestOss getInstance() {
        if (ourInstance == null) {
            synchronized (RequestOss.class) {
                if (ourInstance == null) {
                    ourInstance = new RequestOss();
                }
            }
        }
        return ourInstance;
    }

    public void getOssEndPoint(Context context, long userId, CallbackString callback) {
        String endpoint = DataUtil.getOssEndPoint(context);
        if (!TextUtils.isEmpty(endpoint)) {
            // A kept endpoint is delivered synchronously, before getOssEndPoint returns.
            callback.onCallback(endpoint);
            return;
        }
        RetrofitHelper.INSTANCE.service()
                .getOssCfg(new Test(userId))
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    OssRespond config = result.getData();
                    // Only a code 0 reply with data is cached; any other reply leaves the cache as
                    // it was.
                    if (result.getCode() == 0 && config != null) {
                        DataUtil.cacheConfig(context, config);
                    }
                    // The endpoint is read back from the cache rather than from the reply, so the
                    // answer follows whatever DataUtil kept, even when nothing was cached.
                    String known = DataUtil.getOssEndPoint(context);
                    LogUtil.logLogic("OSS endpoint for user " + userId + ": " + known);
                    // An empty endpoint is reported as null, the same as a failed request.
                    callback.onCallback(TextUtils.isEmpty(known) ? null : known);
                }, throwable -> {
                    LogUtil.logLogic("OSS configuration request failed: " + throwable.getMessage());
                    // Reached after RetryWithDelay gives up; nothing is cached.
                    callback.onCallback(null);
                });
    }
}
