/*
 * Places a web payment order, opens the returned payment page in an external browser, and checks
 * the payment when the app resumes. request resets state and calls startRequest, which retries a
 * failed order request once a second on the shared handler until tryCount passes 5. On success,
 * starWebOrder stores the price and order id in static fields, and starBrow opens the URL and sets
 * isStartBrow. checkResult, reached from PayManager.onResume, uses that flag once, asks the server
 * for the order state, and reports the payment to TrackAgent when it is paid. All state is static,
 * so only one pending order is tracked at a time.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.OrderResponds;
import com.callenia.baselibrary.bean.OrderStateRespond;
import com.callenia.baselibrary.track.TrackAgent;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ToastUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.web.WxHFPay;

public class PayByWeb {

    /**
     * Set only after the browser intent starts without error, and cleared by checkResult, so the
     * payment check runs at most once per launch.
     */
    private static boolean isStartBrow = false;
    private static int tryCount;
    private static int failCount;
    private static String mOrderId;
    private static float mPrice;

    protected static void resetFailCount() {
        failCount = 0;
    }

    protected static void setFailCount() {
        failCount++;
    }

    protected static int getFailCount() {
        return failCount;
    }

    /**
     * Clears tryCount and isStartBrow before the first attempt, so a new order does not inherit an
     * earlier pending check.
     */
    protected static void request(final Activity activity, final int goodId) {
        tryCount = 0;
        isStartBrow = false;
        startRequest(activity, CacheData.INSTANCE.getMUserId(), goodId);
    }

    private static void startRequest(final Activity context, final long userId, final int goodsId) {
        tryCount++;
        RequestManager.requestOrder(userId, goodsId, 16, null, new RequestBack() {
            @Override
            public void onFail(String s, int i, int bType) {
                super.onFail(s, i, bType);
                LogUtil.logLogic("请求h5支付：失败：" + s);
                // tryCount is incremented before each request, so the first try plus five retries
                // are made, six requests in all, before the failure message is shown.
                if (tryCount > 5) {
                    ToastUtil.showToast(s);
                    return;
                }
                ZyBaseAgent.HANDLER.postDelayed(() -> startRequest(context, userId, goodsId), 1000);
            }

            @Override
            public void onSuccess(Object o, String s, int i, int bType) {
                super.onSuccess(o, s, i, bType);
                LogUtil.logLogic("请求h5支付：成功：" + o.toString());
                OrderResponds r = ((OrderResponds) o);
                starWebOrder(context, r, goodsId);
            }
        });
    }

    private static void starWebOrder(Activity activity, final OrderResponds data, int goodsId) {
        // With no c value there is nothing to open, and the price and order id from any earlier
        // order stay stored.
        if (null == data.getC()) {
            return;
        }
        // data.getE() is stored in CacheData before the browser opens.
        boolean isUploadRecharge = data.getE();
        CacheData.INSTANCE.setUploadRecharge(isUploadRecharge);
        LogUtil.logLogic("是否进行付费上报：" + isUploadRecharge);
        try {
            Object t = data.getC();
            // Only a String c is used as the payment URL; any other type is ignored without
            // opening anything.
            if (t instanceof String) {
                String t1 = t.toString();
                // Price and order id are saved before the browser opens so checkResult can use
                // them once the user comes back.
                mPrice = data.getD();
                mOrderId = AppUtil.toString(data.getB());
                starBrow(activity, t1);
                LogUtil.logLogic("请求h5支付：");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logLogic("请求h5支付,异常：");
        }
    }

    private static void starBrow(Activity act, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            act.startActivity(intent);
            // Reached only when startActivity did not throw, for example when some app could
            // handle the URI.
            isStartBrow = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logLogic("请求h5支付,starBrow");
        }
    }

    /**
     * Opens WxHFPay inside the app, passing url, price, goods id and order id as extras, instead
     * of using an external browser.
     */
    private static void startWeb(Activity activity, String url, float price, int goodsId, String orderId) {
        try {
            Intent intent = new Intent(activity, WxHFPay.class);
            intent.putExtra("payWebUrl", url);
            intent.putExtra("payWebPrice", price);
            intent.putExtra("payWebGoodsId", goodsId);
            intent.putExtra("payWebOrderId", orderId);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkResult() {
        LogUtil.logLogic("请求h5支付 checkResult:" + isStartBrow);
        if (!isStartBrow) {
            return;
        }
        // The flag is cleared before validation, so a later resume never repeats the check, even
        // when price or id turn out to be missing.
        isStartBrow = false;
        LogUtil.logLogic("请求h5支付 checkResult:" + mPrice + " " + mOrderId);

        // A price of zero or less, or an empty order id, means there is no stored order to verify.
        if (mPrice <= 0 || TextUtils.isEmpty(mOrderId)) {
            return;
        }
        checkResult(mPrice, mOrderId);
    }

    /**
     * Can also be called directly with any price and order id; an empty id is ignored. Tracking
     * happens only on a success response whose getB() is true; failures are only logged.
     */
    public static void checkResult(final float price, final String orderId) {
        LogUtil.logLogic("请求h5支付:" + price + " orderId:" + orderId);
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        RequestManager.payWebResult(orderId, null, new RequestBack() {
            @Override
            public void onSuccess(Object o, String s, int i, int bType) {
                super.onSuccess(o, s, i, bType);
                OrderStateRespond d = (OrderStateRespond) o;
                LogUtil.logLogic("请求h5支付 订单支付成功：" + d.toString());
                if (d.getB()) {
                    startTrack(price, orderId);
                }
            }

            @Override
            public void onFail(String s, int i, int bType) {
                super.onFail(s, i, bType);
                LogUtil.logLogic("请求h5支付 订单支付异常：" + s + " code:" + i);
            }
        });
    }

    private static void startTrack(float price, String orderId) {
        // Records the payment with the fixed method "weixinpay" and currency "CNY"; price is
        // passed through unchanged.
        TrackAgent.setPayment(orderId, "weixinpay", "CNY", price);
    }

}
