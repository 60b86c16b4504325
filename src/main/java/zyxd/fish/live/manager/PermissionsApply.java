/*
 * Requests runtime permissions in stages and reports the outcomes as EventPermission events on the
 * default EventBus. checkHome asks for location first. Its callback posts event 1 when the result
 * is 1, then stops, shows the YoungModelManager dialog, or goes on to requestOther, which asks for
 * camera, audio and more and always posts event 2. checkLogin posts event 0 carrying the
 * permission result, or posts result 1 at once when config says not to prompt. InitConfig flags
 * choose which permission lists are requested.
 */
package zyxd.fish.live.manager;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.eventbus.EventPermission;
import com.callenia.baselibrary.utils.ConfigValue;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.PermissionAgent;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.page.YoungModelManager;

/**
 * 权限管理，申请
 */

public class PermissionsApply {

    /**
     * HomeFragment
     * 获取定位、存储权限等...
     */
    public static void checkHome(final FragmentActivity manager) {
        if (null == manager) {
            return;
        }
        // With isChangeOnePermission on, home location is asked at most once: the stored flag is
        // set before the request, so even a refused request is not repeated.
        if (InitConfig.isChangeOnePermission()) {
            if (CacheData.INSTANCE.getPermissionHomeLocalStatus()) {//已请求过就不再请求
                return;
            } else {
                CacheData.INSTANCE.setPermissionHomeLocalStatus(true);
            }
        }
        requestLocation(manager);
    }

    private static void requestLocation(final FragmentActivity manager) {
        PermissionAgent.request(manager, result -> {
            // Only result 1 posts event 1; the steps below run for any result.
            if (result == 1) {
                EventPermission event = new EventPermission(1);
                EventBus.getDefault().post(event);
            }
            // With the remind dialog config on, the chain stops after location and requestOther
            // never runs.
            if (ConfigValue.isShowRemindPermissionDialog()) {
                return;
            }

            // With isAppStorePermission on, the young mode dialog is shown instead of the later
            // permission requests.
            if (InitConfig.isAppStorePermission() ){
                //进行青少年模式的弹窗显示
                YoungModelManager.getInstance().show(manager);
                return;
            }
            requestOther(manager);
            LogUtil.logLogic("获取权限信息");
            LogUtil.logLogic("获取权限信息，location：" + result);

        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // 在获取定位之后
    private static void requestOther(final FragmentActivity manager) {
        // Event 2 is posted whatever the result, so listeners learn that this step ended but not
        // its outcome.
        CallbackInt callback = result -> {
            LogUtil.logLogic("获取权限信息，home");
            EventPermission event = new EventPermission(2);
            EventBus.getDefault().post(event);
        };
        // With removeRepeatPermission on, only four permissions are requested; otherwise phone
        // state, Wi-Fi state and both storage permissions are added.
        if (InitConfig.removeRepeatPermission()) {
            PermissionAgent.request(manager,
                    callback,
                    Manifest.permission.CAMERA,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.INTERNET);
        } else {
            PermissionAgent.request(manager,
                    callback,
                    Manifest.permission.CAMERA,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * 获取登录的参数
     */
    public static void checkLogin(final FragmentActivity manager) {
        // Both early exits post event 0 with result 1 without asking the user, so listeners
        // proceed as if the permissions were granted.
        if (ConfigValue.isShowRemindPermissionDialog()) {
            EventPermission event = new EventPermission(0);
            event.setResult(1);
            EventBus.getDefault().post(event);
            return;
        }
        if (InitConfig.isAppStorePermission()) {
            EventPermission event = new EventPermission(0);
            event.setResult(1);
            EventBus.getDefault().post(event);
            return;
        }

        // The login result is passed through unchanged in event 0.
        CallbackInt callback = result -> {
            LogUtil.logLogic("获取权限信息，Login:" + result);
            EventPermission event = new EventPermission(0);
            event.setResult(result);
            EventBus.getDefault().post(event);
        };
        // With removeRepeatPermission on, location is left out of this list; otherwise the two
        // location permissions are added at the end.
        if (InitConfig.removeRepeatPermission()) {
            PermissionAgent.request(manager, callback, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            PermissionAgent.request(manager, callback,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }
}
