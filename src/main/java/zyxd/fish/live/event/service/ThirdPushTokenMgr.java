package zyxd.fish.live.event.service;

import android.content.Context;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

/**
 * Keeps the push token that the phone maker's push service handed out and gives it to the IM
 * offline push manager, with the business id that the login cached.
 */
public class ThirdPushTokenMgr {

    private static final String TAG = "ThirdPushTokenMgr";
    private static volatile ThirdPushTokenMgr instance;

    private String thirdPushToken;

    private ThirdPushTokenMgr() {
    }

    public static ThirdPushTokenMgr getInstance() {
        if (instance == null) {
            synchronized (ThirdPushTokenMgr.class) {
                if (instance == null) {
                    instance = new ThirdPushTokenMgr();
                }
            }
        }
        return instance;
    }

    public String getThirdPushToken() {
        return thirdPushToken;
    }

    public void setThirdPushToken(String thirdPushToken) {
        this.thirdPushToken = thirdPushToken;
    }

    /**
     * Sends the kept token to the IM offline push manager. Without a token or a business id
     * nothing is sent.
     */
    public void setPushTokenToTIM(Context context) {
        String token = thirdPushToken;
        if (TextUtils.isEmpty(token)) {
            LogUtil.logLogic(TAG + " setPushTokenToTIM: no token");
            return;
        }
        long businessId = CacheData3.INSTANCE.getOffLinePushBid();
        if (businessId == 0) {
            LogUtil.logLogic(TAG + " setPushTokenToTIM: no business id");
            return;
        }
        V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(businessId, token);
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.logLogic(TAG + " setOfflinePushConfig error code = " + code + " desc = " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtil.logLogic(TAG + " setOfflinePushConfig success");
            }
        });
    }
}
