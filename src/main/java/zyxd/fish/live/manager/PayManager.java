/*
 * Forwards screen lifecycle events and order requests to the payment helpers. onResume triggers
 * the pending web payment check. onDestroy releases WxOrder and AliOrder and clears their
 * callbacks. request and requestGift pick a helper by payType 11 or 15 and register the callback
 * before the request starts. Any other payType is ignored, and the callback is never called.
 */
package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.MsgCallback;

public class PayManager {

    public static void onCreate() {
        PayByWeb.resetFailCount();
    }

    public static void onResume() {
        LogUtil.logLogic("请求h5支付 onResume");
        PayByWeb.checkResult();
    }

    public static void onDestroy() {
        WxOrder.recycleRes();
        AliOrder.recycleRes();

        // Callbacks are cleared after the resources are released, so later results are not
        // delivered to the destroyed caller's callback.
        AliOrder.setPayCallBack(null);
        WxOrder.setPayCallBack(null);
    }

    /**
     * 请求订单
     */
    public static void request(Activity act, int goodsId, int payType, MsgCallback callback) {
        switch (payType) {
            case 11:// 微信支付
                // The callback is registered before the request starts, so any result from it can
                // find the callback.
                WxOrder.setPayCallBack(callback);
                WxOrder.request(act, goodsId);
                break;
            case 15:// 阿里支付
                AliOrder.setPayCallBack(callback);
                AliOrder.request(act, goodsId);
                break;
        }
    }

    /**
     * 请求礼物订单
     */
    public static void requestGift(Activity act, int orderId, int payType, MsgCallback callback) {
        switch (payType) {
            case 11:// 微信支付
                WxOrder.setPayCallBack(callback);
                WxOrder.requestGift(act, orderId);
                break;
            case 15:// 阿里支付
                AliOrder.setPayCallBack(callback);
                AliOrder.requestGift(act, orderId);
                break;
        }
    }

}
