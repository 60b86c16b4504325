/*
 * Fetches recharge info for a chat when the recharge screen is entered, retrying failures once a
 * second on the shared handler. getRechargeData resets both counters and sends the first request.
 * On success, h5TryCount takes the server's getE() value and the result goes to the callback;
 * after too many failures, the callback gets null instead. destroy pushes the counter past the
 * limit so retries give up.
 */
package zyxd.fish.live.manager;

import com.callenia.baselibrary.bean.RechargeInfo;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.callback.CallBackObj;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

/**
 * 进入充值界面时处理
 */

public class RechargeTwoManager {

    /**
     * Stays -1 until a success response arrives; each getRechargeData call resets it to -1.
     */
    private static int h5TryCount = -1;
    private static int tryRechargeCount = 0;

    public static int getH5TryCount() {
        return h5TryCount;
    }

    private static void startGetRechargeInfo(final CallBackObj callBackObj, final long userId, final int chatId) {
        tryRechargeCount++;
        RequestManager.requestRechargeInfo(userId, null, chatId, new RequestBack() {
            @Override
            public void onSuccess(Object o, String s, int i, int bType) {
                super.onSuccess(o, s, i, bType);
                RechargeInfo rechargeInfo = (RechargeInfo) o;
                LogUtil.logLogic("微信支付 重试次数：" + rechargeInfo.getE());
                h5TryCount = rechargeInfo.getE();
                if (null != callBackObj) {
                    callBackObj.back(o);
                }
            }

            @Override
            public void onFail(String s, int i, int bType) {
                super.onFail(s, i, bType);
                // The counter rises before each request, so six requests are sent in all before
                // giving up with null.
                if (tryRechargeCount > 5) {
                    if (null != callBackObj) {
                        callBackObj.back(null);
                    }
                    return;
                }
                ZyBaseAgent.HANDLER.postDelayed(() -> startGetRechargeInfo(callBackObj, userId, chatId), 1000);
            }
        });
    }

    public static void getRechargeData(final CallBackObj callBackObj, final int chatId) {
        h5TryCount = -1;
        tryRechargeCount = 0;
        final long userId = CacheData.INSTANCE.getMUserId();
        startGetRechargeInfo(callBackObj, userId, chatId);
    }

    /**
     * After destroy, the next failure reports null to the callback instead of retrying; a retry
     * already posted still sends one more request first.
     */
    public static void destroy() {
        // 超过重试上限，停止后续重试
        tryRechargeCount = 10;
    }

}
