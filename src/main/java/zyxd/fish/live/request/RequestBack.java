/*
 * Adapts the RequestCallback interface to one of three narrower callback shapes, chosen by which
 * constructor is used. Each constructor fills a single field, and onFail and onSuccess forward to
 * the first non-null field in a fixed order. Failures with code 2 or 7 go to ForbidDialogManager
 * instead of any callback. The request classes subclass it anonymously and call super before their
 * own handling, so the forbid dialog still shows for them.
 */
package zyxd.fish.live.request;

import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.CallbackIntString;
import zyxd.fish.live.callback.CallbackObjectStrIntInt;
import zyxd.fish.live.callback.CallbackStringIntInt;
import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.manager.ForbidDialogManager;

public class RequestBack implements RequestCallback {

    private CallbackStringIntInt callbackStrIntInt;
    private CallbackObjectStrIntInt callbackObjStrIntInt;
    private CallbackIntString callbackStrInt;

    public RequestBack() {
    }

    public RequestBack(CallbackIntString callbackStrInt) {
        this.callbackStrInt = callbackStrInt;
    }

    public RequestBack(CallbackStringIntInt callbackStrIntInt) {
        this.callbackStrIntInt = callbackStrIntInt;
    }

    public RequestBack(CallbackObjectStrIntInt callbackObjStrIntInt) {
        this.callbackObjStrIntInt = callbackObjStrIntInt;
    }

    /**
     * With the no-argument constructor all three fields are null, so apart from the forbid dialog
     * this only logs.
     */
    @Override
    public void onFail(String msg, int code, int adId) {
        LogUtil.d("当前登录返回信息:" + code + " msg:" + msg);
        // 状态码 2 和 7 交给封禁弹窗处理
        if (code == 2 || code == 7) {
            ForbidDialogManager.getInstance().show(msg, code);
        } else {
            // Only one callback is ever called, checked in the order int-string, string-int-int,
            // then object-string-int-int; a failure passes null as the object.
            if (callbackStrInt != null) {
                callbackStrInt.onCallback(code, msg);
            } else if (callbackStrIntInt != null) {
                callbackStrIntInt.onCallback(msg, code, adId);
            } else if (callbackObjStrIntInt != null) {
                callbackObjStrIntInt.onCallback(null, msg, code, adId);
            }
        }
    }

    @Override
    public void onSuccess(Object object, String msg, int code, int adId) {
        // Success skips the code 2 and 7 check, so whatever code arrives is forwarded unchanged to
        // the chosen callback.
        if (callbackStrInt != null) {
            callbackStrInt.onCallback(code, msg);
        } else if (callbackStrIntInt != null) {
            callbackStrIntInt.onCallback(msg, code, adId);
        } else if (callbackObjStrIntInt != null) {
            callbackObjStrIntInt.onCallback(object, msg, code, adId);
        }
    }

}
