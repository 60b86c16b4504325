/*
 * Registers the device with the vendor push service and passes the result to the Tencent IM SDK's
 * offline push setup. init uses DeviceUtil to choose vivo or oppo registration. On success, each
 * vendor path writes a registration id and a business id into CacheData3. openPush later reads
 * those two cached values and, if both are present, sends them as a V2TIMOfflinePushConfig to the
 * IM offline push manager. openPush therefore depends on a registration callback having stored
 * both values first.
 */
package zyxd.fish.live.pushoffline;

import android.content.Context;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.KBaseAgent;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.SystemUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

import zyxd.fish.live.utils.AppUtil;

public class PushOffLineAgent implements PushOffLineImpl {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static PushOffLineAgent ourInstance;
    private final String TAG;

    private PushOffLineAgent() {
        TAG = "PushOffLineAgent_";
    }

    /**
     * Creates the instance when none is stored yet and otherwise returns the stored one.
     */
    public static PushOffLineAgent getInstance() {
        if (ourInstance == null) {
            synchronized (PushOffLineAgent.class) {
                ourInstance = new PushOffLineAgent();
            }
        }
        return ourInstance;
    }

    @Override
    public void init(Context context) {
        // vivo is tested first, so a device matching both names takes the vivo path. A device
        // matching neither name gets no vendor registration.
        if (DeviceUtil.isViVo()) {
            initViVo(context);
        } else if (DeviceUtil.isOppo()) {
            initOppo(context);
        }
    }

    @Override
    public void initViVo(Context context) {
        // Push: 初始化vivo推送
        try {
            // An initialize failure is only printed, and the support check below still runs.
            PushClient.getInstance(context).initialize();
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
        // 判断是否支持Push功能
        boolean isSupport = PushClient.getInstance(context).isSupport();
        LogUtil.logLogic(TAG + "turnOnPush_isSupport:" + isSupport);
        if (!isSupport) {
            LogUtil.logLogic(TAG + "turnOnPush_un Support");
            return;
        }
        LogUtil.logLogic(TAG + "turnOnPush_" + "AppIdViVo:");
        LogUtil.logLogic(TAG + "turnOnPush_" + "AppKeyViVo:");
        LogUtil.logLogic(TAG + "turnOnPush_" + "BuzIdViVo:");
        // 打开Push开关
        PushClient.getInstance(context).turnOnPush(state -> {
            // 开关状态：0 成功
            LogUtil.logLogic(TAG + "turnOnPush_state:" + state);
            if (state == 0) {
                // 获取token
                String token = PushClient.getInstance(context).getRegId();
                LogUtil.logLogic(TAG + "turnOnPush_RegId:" + token);
                // This reg id becomes the cached token that openPush later sends to the IM SDK.
                CacheData3.INSTANCE.setOffLinePushId(token);
                // The business id is cached next to the token because openPush refuses to send
                // unless both are present.
                CacheData3.INSTANCE.setOffLinePushBid(AppUtil.toLong(""));
            }
        });
    }

    @Override
    public void initOppo(Context context) {
        LogUtil.logLogic(TAG + "init oppo ");
        // On unsupported devices, this returns before any callback is built or registration is
        // posted.
        final boolean isSupport = HeytapPushManager.isSupportPush(context);
        LogUtil.logLogic(TAG + "init oppo isSupport:" + isSupport);
        if (!isSupport) {
            return;
        }
        // Only onRegister changes state. All the other callbacks just log their codes.
        ICallBackResultService mPushCallback = new ICallBackResultService() {
            @Override
            public void onRegister(int responseCode, String registerId) {
                // 注册成功时responseCode为0
                LogUtil.logLogic(TAG + "onRegister,code:" + responseCode + "_" + registerId);
                if (responseCode == 0) {
                    // 注册成功
                    CacheData3.INSTANCE.setOffLinePushId(registerId);
                    CacheData3.INSTANCE.setOffLinePushBid(AppUtil.toLong(""));
                }
            }

            @Override
            public void onUnRegister(int responseCode) {
                LogUtil.logLogic(TAG + "onUnRegister,code:" + responseCode);
            }

            @Override
            public void onSetPushTime(int responseCode, String pushTime) {
                LogUtil.logLogic(TAG + "onSetPushTime,code:" + responseCode + "_" + pushTime);
            }

            @Override
            public void onGetPushStatus(final int status, int detail) {
                LogUtil.logLogic(TAG + "onGetPushStatus,code:" + status + "_" + detail);
            }

            @Override
            public void onGetNotificationStatus(int responseCode, final int status) {
                LogUtil.logLogic(TAG + "onGetNotificationStatus,code:" + responseCode + "_" + status);
            }

            @Override
            public void onError(int responseCode, String message) {
                LogUtil.logLogic(TAG + "onError,code:" + responseCode + "_" + message);
            }
        };
        // 注册接口
        ZyBaseAgent.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // init and register run in the same posted task on ZyBaseAgent.HANDLER, which
                // keeps init ahead of register.
                HeytapPushManager.init(context, true);
                HeytapPushManager.register(context, "", "", mPushCallback);
            }
        });
    }

    @Override
    public void openPush() {
        long businessID = CacheData3.INSTANCE.getOffLinePushBid();
        String token = CacheData3.INSTANCE.getOffLinePushId();
        // Both cached values must be present. A business id of 0 or an empty token stops here with
        // a log, and no config is sent.
        if (businessID == 0 || TextUtils.isEmpty(token)) {
            LogUtil.logLogic(TAG + "OpenFail,bid:" + businessID);
            return;
        }
        LogUtil.logLogic(TAG + "token:" + token);
        // The package name is only logged and is not part of the config sent below.
        String pkgName = SystemUtil.getAppPkg(KBaseAgent.Companion.getApplication());
        LogUtil.logLogic(TAG + "pkgName:" + pkgName);
        LogUtil.logLogic(TAG + "businessID:" + businessID);
        V2TIMOfflinePushConfig v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(businessID, token);
        // 通过配置 V2TIMOfflinePushConfig 设置离线推送
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(v2TIMOfflinePushConfig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.logLogic(TAG + "setOfflinePushToken err code = " + code);
            }

            @Override
            public void onSuccess() {
                LogUtil.logLogic(TAG + "setOfflinePushToken success");
            }
        });
    }

}
