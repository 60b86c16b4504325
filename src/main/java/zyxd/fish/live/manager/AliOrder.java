/*
 * Places an Alipay payment for goods (request) or for a gift (requestGift). Either entry point
 * resets the shared retry counter and asks the server for an order. A failed request is re-sent
 * one second later on the main handler until the counter passes 5. A returned order string is
 * handed to Alipay's PayTask on a new thread, and the result status is turned into a toast. On
 * success the payment may be tracked, the one-shot pay callback is told, and the chat page info is
 * refreshed. tryCount and mPayCallBack are static, so both flows share them.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.callenia.baselibrary.bean.OrderResponds;
import com.callenia.baselibrary.track.TrackAgent;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ToastUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.Map;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.PayResult;

/**
 * 支付宝下单相关
 *
 */
public class AliOrder {
    /**
     * Shared by the goods and gift flows; each attempt adds one, and onFail compares the total
     * with 5 to choose between a toast and another retry.
     */
    private static int tryCount = 0;
    /**
     * One-shot listener: parserResult clears it after any non-empty Alipay result, so a caller
     * must set it again before each payment.
     */
    private static MsgCallback mPayCallBack;

    protected static void setPayCallBack(MsgCallback callback) {
        mPayCallBack = callback;
    }

    protected static void recycleRes() {
        tryCount = 10;
    }

    /**
     * The times argument is sent to the server as the goods id, and the pay type is always 15 for
     * this flow.
     */
    protected static void request(Activity context, int times) {
        recycleRes();
        startRequest(
                context,
                CacheData.INSTANCE.getMUserId(),
                times,
                15
        );
    }

    private static void startRequest(
            Activity context,
            long userId,
            int goodsId,
            int payType
    ) {
        // The counter is raised before the request is sent, so the check in onFail already counts
        // this attempt.
        tryCount++;
        RequestManager.requestOrder(
                userId,
                goodsId,
                payType,
                null,
                new RequestBack() {
                    @Override
                    public void onFail(String msg, int code, int order) {
                        super.onFail(msg, code, order);
                        if (tryCount > 5) {
                            ToastUtil.showToast(msg);
                        } else {
                            // A retry re-sends the same user, goods and pay type after 1000 ms;
                            // the counter is not reset here, so repeated failures move it toward
                            // the limit.
                            ZyBaseAgent.HANDLER.postDelayed(
                                    () -> startRequest(
                                    context,
                                    userId,
                                    goodsId,
                                    payType
                            ), 1000);
                        }
                    }

                    @Override
                    public void onSuccess(Object result, String msg, int code, int order) {
                        super.onSuccess(result, msg, code, order);
                        // The cast expects the server to hand back an OrderResponds for an order
                        // request.
                        OrderResponds responds = (OrderResponds) result;
                        starAliOrder(context, responds);
                    }
                }
        );
    }

    protected static void requestGift(Activity context, int giftId) {
        recycleRes();
        startRequestGift(
                context,
                CacheData.INSTANCE.getMUserId(),
                giftId,
                15
        );
    }

    private static void startRequestGift(
            Activity context,
            long userId,
            int giftId,
            int payType
    ) {
        tryCount++;
        RequestManager.requestGiftOrder(
                userId,
                giftId,
                payType,
                null,
                new RequestBack() {
                    @Override
                    public void onFail(String msg, int code, int order) {
                        super.onFail(msg, code, order);
                        if (tryCount > 5) {
                            // Unlike the goods flow, the gift flow shows a fixed network message
                            // instead of the server's text when it gives up.
                            ToastUtil.showToast("网络异常，请稍后重试！");
                        } else {
                            ZyBaseAgent.HANDLER.postDelayed(
                                    () -> startRequestGift(
                                    context,
                                    userId,
                                    giftId,
                                    payType
                            ), 1000);
                        }
                    }

                    @Override
                    public void onSuccess(Object result, String msg, int code, int order) {
                        super.onSuccess(result, msg, code, order);
                        OrderResponds responds = (OrderResponds) result;
                        starAliOrder(context, responds);
                    }
                }
        );
    }

    private static void starAliOrder(Activity activity, OrderResponds r) {
        Object p = r.getC();
        // getC carries the order string given to payV2; when it is null nothing is paid and the
        // method returns without a toast.
        if (p == null) return;
        boolean uploadRecharge = r.getE();
        // The server's upload flag is cached here so that track can read it later, after the
        // payment result comes back.
        CacheData.INSTANCE.setUploadRecharge(uploadRecharge);
        LogUtil.logLogic("是否进行付费上报：" + uploadRecharge);
        // payV2 runs on a fresh thread rather than the calling one, so parserResult, its toasts
        // and the pay callback also run on that thread.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(p.toString(), true);
            parserResult(result, r);
        };
        new Thread(payRunnable).start();
    }

    private static void parserResult(
            Map<String, String> result,
            OrderResponds responds
    ) {
        // A null or empty result map produces no toast and leaves mPayCallBack set for the next
        // result.
        if (result != null && result.size() > 0) {
            PayResult payResult = new PayResult(result);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // Only "9000" counts as success. The other listed codes each map to their own toast,
            // and any unlisted status shows the generic error toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                track(responds);
                ToastUtil.showToast("支付成功");
                if (mPayCallBack != null) {
                    // Reports 1 to the listener and drops it at once, so a success is delivered
                    // only once.
                    mPayCallBack.onUpdate(1);
                    mPayCallBack = null;
                }
                IMNAgent.updateChatPageBaseInfo();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtil.showToast("订单处理中");
            } else if (TextUtils.equals(resultStatus, "4000")) {
                ToastUtil.showToast("支付失败");
            } else if (TextUtils.equals(resultStatus, "5000")) {
                ToastUtil.showToast("请勿重复支付");
            } else if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtil.showToast("支付取消");
            } else if (TextUtils.equals(resultStatus, "6002")) {
                ToastUtil.showToast("网络异常");
            } else if (TextUtils.equals(resultStatus, "6004")) {
                ToastUtil.showToast("网络延迟，稍后查询");
            } else {
                ToastUtil.showToast("支付异常");
            }
            // Cleared for every parsed result, so a cancelled or failed payment also removes the
            // listener.
            mPayCallBack = null;
            LogUtil.logLogic("支付宝订单状态：" + resultInfo + " code:" + resultStatus);
        }
    }

    // 支付成功上报
    private static void track(OrderResponds r) {
        // Under the new reporting mode a payment is tracked only when the cached server flag is
        // true; otherwise every successful payment is tracked.
        if(InitConfig.isNewUploadRecharge()) {
            if(CacheData.INSTANCE.getUploadRecharge()) {
                startTrack(r);
            }
        }else{
            startTrack(r);
        }
    }

    private static void startTrack(OrderResponds r){
        if (r != null) {
            // Reports the order id (getA as a string) and price (getD) as a CNY payment on the
            // alipay channel.
            float price = r.getD();
            String orderId = AppUtil.toString(r.getA());
            TrackAgent.setPayment(orderId, "alipay", "CNY", price);
        }
    }

}
