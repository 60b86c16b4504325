package zyxd.fish.live.request;

import android.content.Context;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.CallbackString;
import zyxd.fish.live.utils.DataUtil;

/**
 * The OSS endpoint that uploads go to, as the login's configuration gave it (kept by
 * DataUtil.cacheConfig). The callback gets null when none is known.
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
        if (TextUtils.isEmpty(endpoint)) {
            LogUtil.logLogic("OSS endpoint unknown for user " + userId);
            callback.onCallback(null);
            return;
        }
        callback.onCallback(endpoint);
    }
}
