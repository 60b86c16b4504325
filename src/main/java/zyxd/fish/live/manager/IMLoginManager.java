/*
 * Logs the user into the IM service, then sets up everything that depends on a live session. init
 * starts the SDK, and its result code picks either login or reLogin. reLogin fetches a new
 * signature and runs init again. login registers the conversation callback, message receiving, the
 * profile sync, calls and push on success. For two failure codes it runs initSign, which fetches a
 * new signature and calls login again. CacheData holds the signature and the nickname/avatar key
 * that updateMySelfInfo and updateSelfInfo share.
 */
package zyxd.fish.live.manager;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.ImSig;
import com.callenia.baselibrary.callback.CallbackMessage;
import com.callenia.baselibrary.manager.ConversationUpdateCallback;
import com.callenia.baselibrary.utils.KBaseAgent;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.conversation.NewConversationData;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.imlib.call.CallAgent;
import zyxd.fish.live.pushoffline.PushOffLineAgent;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

public class IMLoginManager {

    /**
     * Conversation-update callback handed to ConversationUpdateCallback in initConversation; it
     * only writes a log line and ignores the map it receives.
     */
    private static CallbackMessage updateConversationCallback = imConversationResultMap -> {
        LogUtil.logLogic("RECEIVER_MSG_回调更新接收 init");

    };

    /**
     * 初始化腾讯IM
     */
    public static void init() {
        // Code 1 goes straight to login. Code 0 goes to reLogin, which refreshes the signature
        // before calling init again. Any other code does nothing.
        IMNAgent.init(KBaseAgent.Companion.getContext(), code -> {
            if (code == 1) {
                login();
            } else if (code == 0) {
                reLogin();
            }
        });
    }

    /**
     * IM初始化成功后登录
     */
    public static void login() {
        // On code 1 the session-dependent setup runs in this order. On 6206 or 70001 initSign
        // fetches a new signature and calls login again, so each failure with one of those codes
        // repeats the round trip.
        IMNAgent.login(code -> {
            if (code == 1) {
                initConversation();
                initReceiverMessage();
                updateMySelfInfo();
                CallAgent.init();
                InitSdkPlat.INSTANCE.initSCall(KBaseAgent.Companion.getContext());
                PushOffLineAgent.getInstance().openPush();
            } else if (code == 6206 || code == 70001) {
                // 重新获取签名后再登录
                initSign();
            }
        });
    }

    /**
     * 初始化会话列表
     */
    private static void initConversation() {
        NewConversationData.init();
        ConversationUpdateCallback.setCallback(updateConversationCallback);
    }

    private static void updateMySelfInfo() {
        // The cached key is nickname + "_" + avatar, e.g. nick "A" and avatar "u" give "A_u". If
        // it equals the current values, the profile was already pushed and the SDK call is
        // skipped.
        String selfInfo = CacheData.INSTANCE.getSelfInfo();
        String infoStr = CacheData.INSTANCE.getMNick() + "_" + CacheData.INSTANCE.getMAvatar();
        if (TextUtils.equals(selfInfo, infoStr)) {
            return;
        }
        updateSelfInfo();
    }

    /**
     * 初始化消息接收
     */
    private static void initReceiverMessage() {
        IMNAgent.receiverMessage();
    }

    /**
     * 获取平台签名
     */
    private static void initSign() {
        RequestManager.requestImSign(CacheData.INSTANCE.getMUserId(), null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String message, int code, int dataCode) {
                super.onSuccess(data, message, code, dataCode);
                ImSig imSig = (ImSig) data;
                // The signature from ImSig.getA is cached before login is called again.
                CacheData.INSTANCE.setMSig(imSig.getA());
                IMLoginManager.login();
            }
        });
    }

    /**
     * 重新拉取签名后重新初始化
     */
    private static void reLogin() {
        RequestManager.requestImSign(CacheData.INSTANCE.getMUserId(), null, new RequestBack() {
            @Override
            public void onFail(String message, int code, int dataCode) {
                super.onFail(message, code, dataCode);

            }

            @Override
            public void onSuccess(Object data, String message, int code, int dataCode) {
                super.onSuccess(data, message, code, dataCode);
                ImSig imSig = (ImSig) data;
                CacheData.INSTANCE.setMSig(imSig.getA());
                IMLoginManager.init();
            }
        });
    }

    /**
     * 更新个人信息
     */
    public static void updateSelfInfo() {
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        v2TIMUserFullInfo.setNickname(CacheData.INSTANCE.getMNick());
        v2TIMUserFullInfo.setFaceUrl(CacheData.INSTANCE.getMAvatar());

        // Only onSuccess rewrites the nickname_avatar key. After onError the key stays stale, so
        // the next updateMySelfInfo sees a mismatch and tries again.
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            public void onSuccess() {
                String infoStr = CacheData.INSTANCE.getMNick() + "_" + CacheData.INSTANCE.getMAvatar();
                CacheData.INSTANCE.setSelfInfo(infoStr);
            }

            public void onError(int code, String desc) {
            }
        });

    }
}
