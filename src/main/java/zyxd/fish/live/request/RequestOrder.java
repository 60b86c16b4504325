/*
 * Fetches a recharge or gift order from the server through FindPresenter, caches the response, and
 * uses that cached order to start an Alipay or WeChat Pay payment. A caller first calls request()
 * and waits for its MsgCallback to get 1; only then do startAliPayOrder() and startWeChatOrder()
 * have order data to send. Payment results come back through myHandler for Alipay and through
 * weChatPayCallback() for WeChat. Both paths may report the payment to TrackAgent, depending on
 * the flag cached with the order, and then notify the pay callback once. The flag requestIng stops
 * duplicate order requests, and a 15-second timeout resets it.
 */
package zyxd.fish.live.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.callenia.baselibrary.bean.OrderRequest;
import com.callenia.baselibrary.bean.OrderResponds;
import com.callenia.baselibrary.bean.WxPayInfo;
import com.callenia.baselibrary.track.TrackAgent;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.InitConfig;
import zyxd.fish.live.manager.WxAgent;
import zyxd.fish.live.mvp.presenter.FindPresenter;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;
import zyxd.fish.live.utils.PayResult;

public class RequestOrder {

    /**
     * Created on the first getInstance() call and reused after that, so the non-static fields
     * below belong to that one object.
     */
    private static RequestOrder ourInstance;
    /**
     * Set when an order request starts and cleared by either response handler, or by request()
     * once loadOutTime() reports 15 seconds have passed.
     */
    private static boolean requestIng = false;//是否正在请求中
    /**
     * Starts at 0, so the first loadOutTime() check always reports a timeout.
     */
    private long startLoadTime;
    /**
     * Holds the most recent non-null callback passed to request(), including one from a call that
     * was turned away as a duplicate. Both response handlers clear it after notifying it.
     */
    private static MsgCallback mCallback;
    /**
     * Holds the last order response. Payment methods read its c field as the payment payload, a as
     * the order id and d as the price.
     */
    private static OrderResponds mData = null;

    /**
     * One-shot listener that gets onUpdate(1) after a successful Alipay or WeChat payment, and is
     * then set to null.
     */
    private MsgCallback mPayCallBack;

    /**
     * Replaces any earlier listener, so only the latest caller hears about the next successful
     * payment.
     */
    public void setPayCallBack(MsgCallback payCallBack) {
        if (mPayCallBack != null) {
            mPayCallBack = null;
        }
        mPayCallBack = payCallBack;
    }

    private RequestOrder() {
    }

    /**
     * Creates the instance lazily on the first call.
     */
    public static RequestOrder getInstance() {
        if (ourInstance == null) {
            synchronized (RequestOrder.class) {
                ourInstance = new RequestOrder();
            }
        }
        return ourInstance;
    }

    /**
     * 清除数据
     */
    public synchronized void clearData() {
        if (mData != null) {
            mData = null;
        }
    }

    /**
     * 获取订单数据
     */
    public synchronized OrderResponds getDataList() {
        return mData;
    }

    /**
     * 发起请求
     * type 1为礼包
     */
    public synchronized void request(Activity context, OrderRequest orderRequest, int type, MsgCallback msgCallback) {
        // Locks on the class as well as the instance because the flag, the callback and the cached
        // data are static.
        synchronized (RequestOrder.class) {
            // The callback is stored before the in-flight check, so a caller that is turned away
            // still gets the result of the request already running.
            if (msgCallback != null) {
                mCallback = msgCallback;
            }
            /*判断是否超时*/
            if (loadOutTime()) {
                // Clears a flag that a lost response left set, so request() cannot stay blocked
                // forever.
                requestIng = false;
            }

            /*正在请求中*/
            if (requestIng) {
                LogUtil.d("充值数据正在加载");
                return;
            }

            /*清空数据*/
            clearData();
            // The old order is cleared first, so getDataList() returns null until the new response
            // arrives and no payment can use a stale order.
            requestIng = true;
            startLoadTime = System.currentTimeMillis();

            // Type 1 sends the request through saveOrderGift; every other value goes through
            // saveOrders. Both store the response the same way.
            if (type == 1) {
                startRequestOrderGift(context, orderRequest, msgCallback);
            } else {
                startRequest(context, orderRequest, msgCallback);
            }
        }
    }

    private boolean loadOutTime() {
        // Example: a request started at t=1000 ms and checked at t=16500 ms gives 15500 ≥ 15000,
        // so it counts as timed out.
        return System.currentTimeMillis() - startLoadTime >= 15000L;
    }

    /**
     * 开始请求订单信息
     */
    private void startRequest(Activity context, OrderRequest orderRequest, MsgCallback msgCallback) {
        // Both handlers clear requestIng before notifying callbacks, so a callback can call
        // request() again right away.
        FindPresenter findPresenter = new FindPresenter();
        findPresenter.saveOrders(context, orderRequest, new RequestCallback() {
            @Override
            public void onFail(String msg, int code, int totalPage) {
                LogUtil.d("充值支付--失败--" + msg + code);
                AppUtil.showToast(ZyBaseAgent.getActivity(), msg);
                requestIng = false;
                // The caller's own callback is notified, and mCallback too when it holds another
                // caller's callback. mCallback is then released.
                if (msgCallback != null) {
                    msgCallback.onUpdate(0);
                }
                if (mCallback != null && mCallback != msgCallback) {
                    mCallback.onUpdate(0);
                }
                mCallback = null;
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int totalPage) {
                requestIng = false;
                // The cast assumes the presenter always hands back an OrderResponds on success.
                mData = (OrderResponds) obj;
                boolean e = ((OrderResponds) obj).getE();
                Log.e("ZyDomestic_", "ZyDomestic_是否上报金币：" + e);
                // The upload flag cached here is read later by the payment result paths when
                // InitConfig.isNewUploadRecharge() is true.
                CacheData.INSTANCE.setUploadRecharge(e);
                if (msgCallback != null) {
                    msgCallback.onUpdate(1);
                }
                if (mCallback != null && mCallback != msgCallback) {
                    mCallback.onUpdate(1);
                }
                mCallback = null;
            }
        });
    }

    /**
     * Works the same way as startRequest: it sends 0 or 1 to the caller's callback and to a
     * different stored callback, then releases mCallback.
     */
    private void startRequestOrderGift(Activity context, OrderRequest orderRequest, MsgCallback msgCallback) {
        LogUtil.d("每日礼包支付" + orderRequest);
        FindPresenter findPresenter = new FindPresenter();
        findPresenter.saveOrderGift(context, orderRequest, new RequestCallback() {
            @Override
            public void onFail(String msg, int code, int totalPage) {
                LogUtil.d("每日礼包支付--失败--" + msg + code);
                AppUtil.showToast(ZyBaseAgent.getActivity(), msg);
                requestIng = false;
                if (msgCallback != null) {
                    msgCallback.onUpdate(0);
                }
                if (mCallback != null && mCallback != msgCallback) {
                    mCallback.onUpdate(0);
                }
                mCallback = null;
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int totalPage) {
                LogUtil.d("每日礼包支付--成功--" + msg + code+"---"+obj);
                requestIng = false;
                mData = (OrderResponds) obj;
                boolean e = ((OrderResponds) obj).getE();
                Log.e("ZyDomestic_", "ZyDomestic_是否上報礼包1：" + e);
                CacheData.INSTANCE.setUploadRecharge(e);
                if (msgCallback != null) {
                    msgCallback.onUpdate(1);
                }
                if (mCallback != null && mCallback != msgCallback) {
                    mCallback.onUpdate(1);
                }
                mCallback = null;
            }
        });
    }

    /**
     * 支付宝
     */
    public void startAliPayOrder(Activity context) {
        // PayTask.payV2 waits for the payment result, so it runs on a new thread and passes the
        // result back through myHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads mData when the thread runs, so it expects a finished request() beforehand;
                // without one it sends an empty string.
                String orderInfo = getAliPayInfo();

                PayTask alipay = new PayTask(context);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 11;
                msg.obj = result;
                // The message code 11 is the only one handleMessage acts on.
                myHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, which is
     * the first thread to call getInstance().
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                Object obj = msg.obj;
                // Skips any result that is missing or is not a Map.
                if (obj == null || !(obj instanceof Map)) {
                    return;
                }
                Map<String, String> result递 = (Map<String, String>) obj;
                PayResult payResult = new PayResult(result递);
                /*
                    获取同步返回支付结果，但可以为了安全，
                    建议商户以商户后台的异步通知为准。
                    服务器异步通知页面路径需要正确
                    之后，请求结束并不代表支付成功
                 */
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only status "9000" with a non-empty result counts as success. Success shows a
                // toast, may report to tracking and notifies the pay listener. Any other status
                // only shows the cancel toast.
                if (TextUtils.equals("9000", resultStatus)) {
                    if (!TextUtils.isEmpty(resultInfo)) {
                        AppUtil.showToast(ZyBaseAgent.getActivity(), "支付成功");
                        // With the new upload mode, the payment is reported only when the cached
                        // flag from the order response is true. Otherwise it is always reported,
                        // using the cached order id and price.
                        if (InitConfig.isNewUploadRecharge()) {
                            boolean uploadRecharge = CacheData.INSTANCE.getUploadRecharge();
                            Log.e("ZyDomestic_", "ZyDomestic_是否上報 ali:" + uploadRecharge);
                            if (uploadRecharge) {
                                TrackAgent.setPayment(String.valueOf(getOrderId()), "alipay", "CNY", getOrderPrice());
                            }
                        } else {
                            TrackAgent.setPayment(String.valueOf(getOrderId()), "alipay", "CNY", getOrderPrice());
                        }
                        // Cleared after one notification, so a later payment does not fire a stale
                        // listener.
                        if (mPayCallBack != null) {
                            mPayCallBack.onUpdate(1);
                            mPayCallBack = null;
                        }
                    }

                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    AppUtil.showToast(ZyBaseAgent.getActivity(), "支付取消");
                }
            }
        }
    };

    private String getAliPayInfo() {
        // Gives an empty string when there is no order or its c field is null.
        String infoString = "";
        if (mData != null) {
            Object c = mData.getC();
            if (c != null) {
                infoString = c.toString();
            }
        }
        return infoString;
    }


    /**
     * 微信
     */
    public void startWeChatOrder(Activity activity) {
        // Returns without any feedback when no order has been fetched or it has no payment
        // payload.
        if (mData == null || mData.getC() == null) {
            return;
        }
        // The payload's toString() output is turned back into fields by parseWeChatInfo; if that
        // fails, no payment request is sent.
        WxPayInfo wxPayInfo = parseWeChatInfo(mData.getC().toString());
        if (wxPayInfo == null) {
            return;
        }
        // The WeChat pay state is cached before WxAgent.pay is called, so a stored state exists
        // before the app hands over to WeChat.
        PayReq request = new PayReq();
        //优先缓存微信支付的状态
        DataUtil.cacheWxPayState(activity, -2);
        request.appId = InitConfig.getWxAppId();
        request.partnerId = wxPayInfo.getPartnerid();
        request.prepayId = wxPayInfo.getPrepayid();
        request.nonceStr = wxPayInfo.getNoncestr();
        request.timeStamp = wxPayInfo.getTimestamp();
        request.sign = wxPayInfo.getSign();
        request.packageValue = "Sign=WXPay";
        WxAgent.pay(activity, request);
    }

    /**
     * 微信支付结果回调
     */
    public void weChatPayCallback(int code) {
        // 0 counts as success and mirrors the Alipay success path. -1 and -2 only show toasts, and
        // any other code is ignored.
        switch (code) {
            case 0:
                AppUtil.showToast(ZyBaseAgent.getActivity(), "充值成功");
                // Same reporting rule as the Alipay path, with "weixinpay" as the channel.
                if (InitConfig.isNewUploadRecharge()) {
                    boolean uploadRecharge = CacheData.INSTANCE.getUploadRecharge();
                    Log.e("ZyDomestic_", "ZyDomestic_是否上報 wx:" + uploadRecharge);
                    if (uploadRecharge) {
                        TrackAgent.setPayment(String.valueOf(getOrderId()), "weixinpay", "CNY", getOrderPrice());
                    }
                } else {
                    TrackAgent.setPayment(String.valueOf(getOrderId()), "weixinpay", "CNY", getOrderPrice());
                }
                if (mPayCallBack != null) {
                    mPayCallBack.onUpdate(1);
                    mPayCallBack = null;
                }
                break;
            case -1:
                AppUtil.showToast(ZyBaseAgent.getActivity(), "充值异常");
                break;
            case -2:
                AppUtil.showToast(ZyBaseAgent.getActivity(), "充值取消");
                break;
        }
    }

    /**
     * Parses map-style text into JSON for Gson. Example: "{partnerid=12, prepayid=ab}" loses its
     * braces, splits on commas into "partnerid=12" and " prepayid=ab", and becomes
     * {"partnerid":"12","prepayid":"ab"}.
     */
    private WxPayInfo parseWeChatInfo(String wxInfo) {
        if (TextUtils.isEmpty(wxInfo)) {
            return null;
        }
        String[] val = wxInfo.replace("{", "").replace("}", "").split(",");
        JSONObject jsonObject = new JSONObject();
        String[] temp;
        if (val.length <= 0) {
            return null;
        }
        try {
            for (String value : val) {
                temp = value.split("=");
                // A piece is kept only when splitting on "=" gives exactly two parts, so "k=" and
                // "a=b=c" are dropped without notice.
                if (temp.length == 2) {
                    jsonObject.put(temp[0].trim(), temp[1].trim());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            Gson gson = new Gson();
            String toString = jsonObject.toString();
            LogUtil.d("微信的xxx:" + toString);
            // Returns null when Gson cannot map the JSON onto WxPayInfo.
            return gson.fromJson(toString, WxPayInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取用于上报的订单ID
     */
    private Long getOrderId() {
        // Reports 0 as the id when no order is cached.
        if (mData != null) {
            return mData.getA();
        }
        return 0L;
    }

    /**
     * 获取用于上报的订单的价格
     */
    private int getOrderPrice() {
        // Reports 0 as the price when no order is cached.
        if (mData != null) {
            return mData.getD();
        }
        return 0;
    }

}
