/*
 * Starts a WeChat recharge for a goods id and reports its outcome. request and requestGift first
 * choose between the web payment path and the native one by comparing PayByWeb's failure count
 * with a configured threshold. The native path asks the server for an order, retrying on failure,
 * then turns the order's payment fields into a PayReq and hands it to WxAgent. The WeChat result
 * arrives later in resultCode, which shows a toast, reports the payment and fires the registered
 * callback once. orderInfo, tryCount and mPayCallBack are static and shared by both flows, so a
 * second payment started before the first result overwrites them.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.OrderResponds;
import com.callenia.baselibrary.bean.WxPayInfo;
import com.callenia.baselibrary.track.TrackAgent;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ToastUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;

public class WxOrder {

  /**
   * Order of the current payment. startTrack reads it when the result comes back, and recycleRes
   * clears it at the start of each new payment.
   */
  private static OrderResponds orderInfo;

  private static int tryCount;
  /**
   * One-shot listener: resultCode calls it on success and clears it whatever the outcome, so it
   * must be set again before each payment.
   */
  private static MsgCallback mPayCallBack;

  protected static void setPayCallBack(MsgCallback payCallBack) {
    mPayCallBack = payCallBack;
  }

  protected static void recycleRes() {
    tryCount = 0;
    orderInfo = null;
  }

  protected static void request(Activity context, int id) {
    recycleRes();
    int failCount = PayByWeb.getFailCount();
    int h5TryCount = RechargeTwoManager.getH5TryCount();
    LogUtil.logLogic("微信支付失败次数：" + failCount + " 失败多少次启用h5：" + h5TryCount);
    // A threshold of -1 turns the web path off. Example: threshold 3 with 3 recorded failures
    // takes the web path, while 2 failures stay native.
    if (h5TryCount != -1 && failCount >= h5TryCount) {
      LogUtil.logLogic("微信支付 h5");
      PayByWeb.request(context, id);
    } else {
      LogUtil.logLogic("微信支付 原生");
      startRequest(context, CacheData.INSTANCE.getMUserId(), id, 11);
    }
  }

  private static void startRequest(Activity context, long mUserId, int goodsId, int type) {
    // tryCount is raised before each send, so after recycleRes the sends count 1 to 6. Failures on
    // attempts 1 to 5 retry one second later, and the sixth failure toasts the server message and
    // stops.
    tryCount++;
    RequestManager.requestOrder(mUserId, goodsId, type, null, new RequestBack() {
      @Override
      public void onFail(String msg, int code, int requestCode) {
        super.onFail(msg, code, requestCode);
        if (tryCount > 5) {
          ToastUtil.showToast(msg);
        } else {
          ZyBaseAgent.HANDLER.postDelayed(() -> WxOrder.startRequest(context, mUserId, goodsId, type), 1000);
        }
      }

      @Override
      public void onSuccess(Object responds, String data, int code, int requestCode) {
        super.onSuccess(responds, data, code, requestCode);
        orderInfo = (OrderResponds) responds;
        LogUtil.logLogic("微信支付订单成功");
        // In the new reporting mode, flag E decides whether track() reports this payment. It is
        // kept in CacheData because the result arrives later through resultCode.
        boolean uploadRecharge = orderInfo.getE();
        CacheData.INSTANCE.setUploadRecharge(uploadRecharge);
        LogUtil.logLogic("是否进行付费上报：" + uploadRecharge);
        LogUtil.logLogic("是否进行付费上报：" + orderInfo.toString());
        startWeChatOrder(context, orderInfo);
      }
    });
  }

  protected static void requestGift(Activity context, int id) {
    recycleRes();
    int failCount = PayByWeb.getFailCount();
    int h5TryCount = RechargeTwoManager.getH5TryCount();
    LogUtil.logLogic("微信支付失败次数：" + failCount + " 失败多少次启用h5：" + h5TryCount);
    if (h5TryCount != -1 && failCount >= h5TryCount) {
      LogUtil.logLogic("微信支付 h5");
      PayByWeb.request(context, id);
    } else {
      LogUtil.logLogic("微信支付 原生");
      startRequestGift(context, CacheData.INSTANCE.getMUserId(), id, 11);
    }
  }

  private static void startRequestGift(Activity context, long mUserId, int goodsId, int type) {
    tryCount++;
    RequestManager.requestGiftOrder(mUserId, goodsId, type, null, new RequestBack() {
      @Override
      public void onFail(String msg, int code, int requestCode) {
        super.onFail(msg, code, requestCode);
        if (tryCount > 5) {
          ToastUtil.showToast(msg);
        } else {
          ZyBaseAgent.HANDLER.postDelayed(() -> WxOrder.startRequestGift(context, mUserId, goodsId, type), 1000);
        }
      }

      @Override
      public void onSuccess(Object responds, String data, int code, int requestCode) {
        super.onSuccess(responds, data, code, requestCode);
        orderInfo = (OrderResponds) responds;
        LogUtil.logLogic("微信支付 订单成功：");
        boolean uploadRecharge = orderInfo.getE();
        CacheData.INSTANCE.setUploadRecharge(uploadRecharge);
        LogUtil.logLogic("是否进行付费上报：" + uploadRecharge);
        startWeChatOrder(context, orderInfo);
      }
    });
  }

  /**
   * errorCode follows the WeChat SDK response codes: 0 is success, -2 is cancelled by the user and
   * -1 is a general error. Every non-success code calls PayByWeb.setFailCount(), which feeds the
   * count that request compares with the web-path threshold.
   */
  public static void resultCode(int errorCode) {
    switch (errorCode) {
      case 0:
        ToastUtil.showToast("充值成功");
        track();
        if (mPayCallBack != null) {
          mPayCallBack.onUpdate(1);
        }
        IMNAgent.updateChatPageBaseInfo();
        break;
      case -2:
        PayByWeb.setFailCount();
        ToastUtil.showToast("充值取消");
        break;
      case -1:
        PayByWeb.setFailCount();
        ToastUtil.showToast("充值异常");
        break;
      default:
        PayByWeb.setFailCount();
        ToastUtil.showToast("充值失败");
        break;
    }
    mPayCallBack = null;
    LogUtil.logLogic("微信支付 回调：" + errorCode);
  }

  /**
   * In the new reporting mode a success is reported only when the stored E flag is true; otherwise
   * every success is reported.
   */
  private static void track() {
    if (InitConfig.isNewUploadRecharge()) {
      boolean uploadRecharge = CacheData.INSTANCE.getUploadRecharge();
      if (uploadRecharge) {
        startTrack();
      }
    } else {
      startTrack();
    }
  }

  private static void startTrack() {
    // orderInfo is null when no native order was received for this payment, for example after the
    // web path. In that case nothing is reported.
    if (orderInfo != null) {
      float cost = orderInfo.getD();
      TrackAgent.setPayment(AppUtil.toString(orderInfo.getA()), "weixinpay", "CNY", cost);
    }
  }

  private static void startWeChatOrder(Activity context, OrderResponds info) {
    // C holds the payment fields as text. When parsing yields null, the flow ends without
    // launching WeChat.
    WxPayInfo weChatOrder = parseWeChatInfo(info.getC().toString());
    if (weChatOrder == null) return;
    LogUtil.logLogic("微信支付 调起");
    final PayReq req = new PayReq();
    req.appId = InitConfig.getWxAppId();
    req.partnerId = weChatOrder.getPartnerid();
    req.prepayId = weChatOrder.getPrepayid();
    req.nonceStr = weChatOrder.getNoncestr();
    req.timeStamp = weChatOrder.getTimestamp();
    req.sign = weChatOrder.getSign();
    // This is the fixed package value that the WeChat app-pay request expects.
    req.packageValue = "Sign=WXPay";
    WxAgent.pay(context, req);
  }

  /**
   * Reads text shaped like a map's toString. For example, "{partnerid=123, sign=AB}" becomes
   * {"partnerid":"123","sign":"AB"} and then a WxPayInfo through Gson. A pair that does not split
   * on '=' into exactly two parts is skipped.
   */
  private static WxPayInfo parseWeChatInfo(String data) {
    if (TextUtils.isEmpty(data)) {
      return null;
    } else {
      data = data.replace("{", "").replace("}", "");

      String[] split = data.split(",");
      JSONObject jsonObject = new JSONObject();

      if (split.length <= 0) {
        return null;
      }

      try {
        for (String param : split) {
          String[] s = param.split("=");
          if (s.length == 2) {
            jsonObject.put(s[0].trim(), s[1].trim());
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      try {
        return new Gson().fromJson(jsonObject.toString(), WxPayInfo.class);
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
  }

}
