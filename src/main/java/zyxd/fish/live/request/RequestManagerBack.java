/*
 * Turns an HttpResult from a network call into a call on RequestBack. A null result becomes
 * onFail, with the tag, a failure text and t's message when given, and code 0. A result with code
 * 0 becomes onSuccess with the result's data, and any other code becomes onFail with the server's
 * message and code. The three overloads share this mapping. They differ only in logging and in
 * whether adId is passed through or fixed at 0. Since back is a RequestBack, server codes 2 and 7
 * end up in the forbid dialog.
 */
package zyxd.fish.live.request;

import android.app.Activity;

import com.callenia.baselibrary.bean.HttpResult;
import com.callenia.baselibrary.utils.LogUtil;

public class RequestManagerBack {

    protected static void callback(HttpResult re, RequestBack back, String tag, Throwable t, Object cb) {
        // A null result means no response was parsed; the message is built here because there is
        // no server text to pass.
        if (re == null) {
            if (back != null) {
                String des = tag + "数据加载失败";
                if (t != null) {
                    des += " error:" + t.getMessage();
                    LogUtil.logLogic("錯誤1：" + des);
                }
                LogUtil.d(des);
                back.onFail(des, 0, 0);
            }
        } else {
            // Code 0 is the only success value; e.g. code 5 becomes onFail(serverMsg, 5, 0).
            if (re.getCode() == 0) {
                if (back != null) {
                    String des = tag + "数据加载成功：";
                    LogUtil.d(des + re.toString());
                    back.onSuccess(re.getData(), re.getMsg(), re.getCode(), 0);
                }
            } else {
                if (back != null) {
                    // The combined description is only logged, and back receives the raw server
                    // message.
                    String des = tag + "数据加载失败:" + re.getMsg();
                    if (t != null) {
                        des += " error:" + t.getMessage();
                    }
                    LogUtil.logLogic("錯誤2：" + des);
                    back.onFail(re.getMsg(), re.getCode(), 0);
                }
            }
        }
    }

    /**
     * The same mapping as the first overload, but it logs only through LogUtil.d, and the Activity
     * does not change the outcome.
     */
    protected static void callback(Activity act, HttpResult re, RequestBack back, String tag, Throwable t, Object cb) {
        if (re == null) {
            if (back != null) {
                String des = tag + "数据加载失败";
                if (t != null) {
                    des += " error:" + t.getMessage();
                }
                LogUtil.d(des);
                back.onFail(des, 0, 0);
            }
        } else {
            if (re.getCode() == 0) {
                if (back != null) {
                    String des = tag + "数据加载成功：";
                    LogUtil.d(des + re.toString());
                    back.onSuccess(re.getData(), re.getMsg(), re.getCode(), 0);
                }
            } else {
                if (back != null) {
                    String des = tag + "数据加载失败:" + re.getMsg();
                    if (t != null) {
                        des += " error:" + t.getMessage();
                    }
                    LogUtil.d(des);
                    back.onFail(re.getMsg(), re.getCode(), 0);
                }
            }
        }
    }

    /**
     * The same as the first overload, except that adId is passed to back on both outcomes instead
     * of 0.
     */
    protected static void callback(HttpResult re, RequestBack back, String tag, Throwable t, Object cb, int adId) {
        if (re == null) {
            if (back != null) {
                String des = tag + "数据加载失败";
                if (t != null) {
                    des += " error:" + t.getMessage();
                    LogUtil.logLogic("錯誤1：" + des);
                }
                LogUtil.d(des);
                back.onFail(des, 0, adId);
            }
        } else {
            if (re.getCode() == 0) {
                if (back != null) {
                    String des = tag + "数据加载成功：";
                    LogUtil.d(des + re.toString());
                    back.onSuccess(re.getData(), re.getMsg(), re.getCode(), adId);
                }
            } else {
                if (back != null) {
                    String des = tag + "数据加载失败:" + re.getMsg();
                    if (t != null) {
                        des += " error:" + t.getMessage();
                    }
                    LogUtil.logLogic("錯誤2：" + des);
                    back.onFail(re.getMsg(), re.getCode(), adId);
                }
            }
        }
    }
}
