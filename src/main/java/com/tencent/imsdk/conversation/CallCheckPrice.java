/*
 * Checks whether the current user can pay for an outgoing video or voice call before letting it go
 * ahead. It fetches the peer's profile, then, only when the profile names the current user as
 * payer, fetches the wallet data and compares it against the price for the chosen call type. The
 * caller's Callback runs when the user is not the payer or can afford the call. Otherwise a
 * recharge dialog is shown instead. Only the success path of each request is handled here.
 */
package com.tencent.imsdk.conversation;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.bean.UserMoney;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.Callback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.DialogUtil;

public class CallCheckPrice {

    /**
     * Call-type codes passed down the chain; parsePkgInfo uses them to pick getM() for video or
     * getN() for voice as the price.
     */
    private static final int VIDEO = 2;
    private static final int VOICE = 1;

    public static void callVideo(AppCompatActivity activity, long userId, Callback callback) {
        check(activity, userId, VIDEO, callback);
    }

    public static void callVoice(AppCompatActivity activity, long userId, Callback callback) {
        check(activity, userId, VOICE, callback);
    }

    private static void check(Activity activity, long userId, int type, Callback callback) {
        startCheck(activity, userId, type, callback);
    }

    private static void startCheck(Activity activity, long userId, int type, Callback callback) {
        // The profile request is asynchronous, so the Callback fires later on the request's
        // success path, not before callVideo/callVoice returns.
        RequestManager.requestUserInfo(userId, null, new RequestBack() {
            @Override
            public void onSuccess(Object o, String msg, int code, int target) {
                super.onSuccess(o, msg, code, target);
                parse(activity, (PersonaRespond) o, type, callback);
            }
        });
    }

    private static void parse(Activity activity, PersonaRespond p, int type, Callback callback) {
        // When someone else pays, no balance check is done and the call proceeds at once.
        if (CacheData.INSTANCE.getMUserId() == p.getPayUserId()) {
            checkRequestPkgInfo(activity, p, type, callback);
        } else {
            callback.onCallback();
        }
    }

    private static void checkRequestPkgInfo(Activity activity, PersonaRespond p, int type, Callback callback) {
        RequestManager.requestPkgInfo(null, new RequestBack(){
            @Override
            public void onSuccess(Object o, String msg, int code, int target) {
                super.onSuccess(o, msg, code, target);
                parsePkgInfo(activity, p, (UserMoney) o, type, callback);
            }
        });
    }


    private static void parsePkgInfo(Activity activity, PersonaRespond p, UserMoney data, int type, Callback callback) {
        long f = data.getA();
        int g = data.getE();
        // The available amount is getA() plus getE(). It is cached in CacheData before the
        // comparison, so it is stored even when the call is refused.
        long time = f + g;
        CacheData.INSTANCE.setUsefulCallCoins(time);
        long needCoins = 0;
        // For a type other than VIDEO or VOICE, needCoins stays 0, so any non-negative sum passes.
        if (type == VIDEO)
            needCoins = p.getM();
        if (type == VOICE)
            needCoins = p.getN();
        // Example: getA() 30 and getE() 20 give 50. Against a price of 60 this fails and falls
        // through to the dialog; against 50 it passes.
        if (time >= needCoins) {
            callback.onCallback();
            LogUtil.d("接听视频---付费用户ID= " + p.getPayUserId() +
                    "--当前用户ID= " + CacheData.INSTANCE.getMUserId());
            return;
        }
        int h = data.getD();
        // Picks the longer dialog text, which names the call kind, when getD() alone reaches
        // needCoins; otherwise it uses the short not-enough-coins text.
        String phoneStr = h >= needCoins ? "赠送金币无法使用" + (type == VIDEO ? "视频" : "语音") + "通话\n充值金币可无限制使用"
                : "您的金币不足哦";
        LogUtil.d("接听视频---checkPrice 弹充值弹框--");
        DialogUtil.showRechargeDialogByAcceptPhone(activity, phoneStr);
    }
}
