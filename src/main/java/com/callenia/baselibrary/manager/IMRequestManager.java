/*
 * Static relay with two callback slots, one for outgoing IM requests and one for their results.
 * request() passes code 0, respond() passes the caller's code, and both pass the caller's id so
 * receivers can pair them. Each setter keeps the first non-null callback it gets and ignores later
 * calls.
 */
package com.callenia.baselibrary.manager;

import com.callenia.baselibrary.callback.IMRequestBack;
import com.callenia.baselibrary.utils.LogUtil;

public class IMRequestManager {

    private static IMRequestBack mRequestBack;
    private static IMRequestBack mRespondBack;

    public static void setRequestBack(IMRequestBack back) {

        if (mRequestBack == null) {
            mRequestBack = back;
        }
    }

    public static void setRespondBack(IMRequestBack back) {

        if (mRespondBack == null) {
            mRespondBack = back;
        }

    }

    public static void request(Object res, String msg, int id) {
        LogUtil.logLogic("IM发起事件请求："+id);
        if (mRequestBack != null) {
            LogUtil.logLogic("IM发起事件请求,开始："+id);
            mRequestBack.onBack(res, msg, 0, id);
        }
    }

    public static void respond(Object res, String msg, int code, int id) {
        LogUtil.logLogic("IM发起事件请求,返回结果："+id);
        if (mRespondBack != null) {

            LogUtil.logLogic("IM发起事件请求,返回结果，回调："+id);

            LogUtil.d("im请求结果回调：respond= " + res + "-msg= " + msg + "-code= " + code + "-flag= " + id);

            mRespondBack.onBack(res, msg, code, id);
        }

    }

}
