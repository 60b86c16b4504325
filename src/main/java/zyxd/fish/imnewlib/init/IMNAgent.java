package zyxd.fish.imnewlib.init;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.utils.CacheData;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;

import zyxd.fish.imnewlib.chatpage.IMNChatActivity;
import zyxd.fish.imnewlib.chatpage.IMNChatManager;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * Entry of the chat library for the app: starts the IM SDK, logs the cached user in and out,
 * starts receiving messages and opens the chat page.
 */
public class IMNAgent {

    private static final String TAG = "IM初始化流程_";

    /**
     * The IM application id the SDK is started with. The code names no other id.
     */
    private static final int SDK_APP_ID = 0;

    /**
     * Starts the IM SDK. The callback gets 1 when the SDK is up, 0 when there is no cached IM
     * signature yet (the app fetches one and calls init again), -1 when the SDK did not start.
     */
    public static void init(Context context, CallbackInt callback) {
        String sig = CacheData.INSTANCE.getMSig();
        if (TextUtils.isEmpty(sig)) {
            IMNLog.e(TAG + "没有IM签名");
            if (callback != null) {
                callback.onBack(0);
            }
            return;
        }
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_INFO);
        boolean result = V2TIMManager.getInstance().initSDK(context, SDK_APP_ID, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                IMNLog.e(TAG + "连接中");
            }

            @Override
            public void onConnectSuccess() {
                IMNLog.e(TAG + "连接成功");
            }
        });
        IMNLog.e(TAG + "初始化：" + result);
        if (callback != null) {
            callback.onBack(result ? 1 : -1);
        }
    }

    /**
     * Logs the cached user in with the cached signature. The callback gets 1 on success (also when
     * that user is logged in already), otherwise the SDK's error code (6206 and 70001 mean the
     * signature expired).
     */
    public static void login(CallbackInt callback) {
        String userId = String.valueOf(CacheData.INSTANCE.getMUserId());
        V2TIMManager manager = V2TIMManager.getInstance();
        // Login status 1 is V2TIM_STATUS_LOGINED.
        if (manager.getLoginStatus() == 1 && TextUtils.equals(userId, manager.getLoginUser())) {
            IMNLog.e(TAG + "已经登录：" + userId);
            if (callback != null) {
                callback.onBack(1);
            }
            return;
        }
        manager.login(userId, CacheData.INSTANCE.getMSig(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                IMNLog.e(TAG + "登录成功：" + userId);
                if (callback != null) {
                    callback.onBack(1);
                }
            }

            @Override
            public void onError(int code, String desc) {
                IMNLog.e(TAG + "登录失败：" + code + "_" + desc);
                if (callback != null) {
                    callback.onBack(code);
                }
            }
        });
    }

    /**
     * Stops receiving messages and logs the IM user out.
     */
    public static void loginOut() {
        IMNInitReceiverMsg.recycle();
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                IMNLog.e(TAG + "退出登录成功");
            }

            @Override
            public void onError(int code, String desc) {
                IMNLog.e(TAG + "退出登录失败：" + code + "_" + desc);
            }
        });
    }

    /**
     * Starts delivering new messages to the chat page and the notification parser.
     */
    public static void receiverMessage() {
        IMNInitReceiverMsg.init();
    }

    public static void startChatActivity(Activity activity, String chatUserId, String chatUserName, String chatUserIcon) {
        if (activity == null || TextUtils.isEmpty(chatUserId)) {
            IMNLog.e(TAG + "打开聊天页面失败：" + chatUserId);
            return;
        }
        IMNChatManager.startActivity(activity, chatUserId, chatUserName, chatUserIcon);
    }

    /**
     * Asks the open chat page, if it is the current page, to load its base info again (after a
     * payment, a guard or a remark change).
     */
    public static void updateChatPageBaseInfo() {
        FragmentActivity activity = ZyBaseAgent.getActivity();
        if (activity instanceof IMNChatActivity && !activity.isFinishing()) {
            ((IMNChatActivity) activity).updateBaseInfo();
        }
    }
}
