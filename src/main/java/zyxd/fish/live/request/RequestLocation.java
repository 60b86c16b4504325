/*
 * Sends the last cached coordinates from MyLocationManager to the server, and only logs the
 * result. The request method does no location work at all and reports success to its callback
 * right away. A permission check helper wraps ActivityCompat and treats any exception as not
 * granted.
 */
package zyxd.fish.live.request;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.utils.MyLocationManager;

public class RequestLocation {

    private static RequestLocation ourInstance;
    private MsgCallback mCallback;
    private static boolean requestIng;
    private long startLoadTime;
    private boolean isUpload;

    public static RequestLocation getInstance() {
        if (ourInstance == null) {
            synchronized (RequestLocation.class) {
                ourInstance = new RequestLocation();
            }
        }
        return ourInstance;
    }

    private RequestLocation() {

    }

    public void upload(Context context) {
        double[] cache = MyLocationManager.getInstance().get();
        // A coordinate of 0.0 counts as having no location, so if either value is zero nothing is
        // sent; e.g. {30.5, 0.0} is skipped. The array needs at least two elements.
        if (cache[0] != 0.0 && cache[1] != 0.0) {
            RequestManager.uploadLocation(cache[0], cache[1], null, new RequestBack() {
                @Override
                public void onFail(String msg, int code, int adId) {
                    // Calling super keeps the forbid dialog behaviour for codes 2 and 7 from
                    // RequestBack.
                    super.onFail(msg, code, adId);
                    LogUtil.logLogic("MyLocationManager_上传地理位置信息 失败：" + code + "_" + msg);
                }

                @Override
                public void onSuccess(Object object, String msg, int code, int adId) {
                    super.onSuccess(object, msg, code, adId);
                    LogUtil.logLogic("MyLocationManager_上传地理位置信息 成功");
                }
            });
        } else {
            LogUtil.logLogic("MyLocationManager_null");
        }
    }

    private boolean hasPermission(Context context, String permission) {
        try {
            // Any exception from the check gives false, the same as a denied permission.
            return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public synchronized void request(Context context, long userId, MsgCallback callback) {
        synchronized (RequestLocation.class) {
            // Calls onUpdate(1) straight away on the calling thread, without any request.
            if (callback != null) callback.onUpdate(1);
        }
    }
}
