/*
 * Gates an outgoing voice or video call through a chain of checks before opening the call screen.
 * callVoice and callVideo reject a call while one is active, ask for camera and microphone
 * permission, then load the callee's profile. parse stops on a ban, a deleted account, a disabled
 * call switch or a busy state. If the current user is the paying side, the coin balance is checked
 * first; intimacy is then fetched, and when it is high enough an optional pay reminder may have to
 * confirm before MFGT opens the call activity. Each step runs only in the previous request's
 * success callback, so a failed request ends the chain.
 */
package zyxd.fish.live.manager;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.callenia.baselibrary.bean.IntimacyInfo;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.bean.UserMoney;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.manager.MyCallManager;
import com.callenia.baselibrary.manager.RemindPayManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.PermissionAgent;
import com.callenia.baselibrary.utils.ToastUtil;

import zyxd.fish.live.callback.Callback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.DialogUtil;
import zyxd.fish.live.utils.MFGT;

/**
 * 通话管理类
 *
 */
public class CallManager {
    /**
     * Type codes passed on to the call activity; they also choose the price, with getN for voice
     * and getM for video.
     */
    private static final int VOICE = 1;
    private static final int VIDEO = 2;

    public static void callVideo(AppCompatActivity activity, long friendUserId) {
        check(
                activity,
                friendUserId,
                VIDEO
        );
    }

    public static void callVoice(AppCompatActivity activity, long friendUserId) {
        check(
                activity,
                friendUserId,
                VOICE
        );
    }

    private static void check(
            AppCompatActivity activity,
            long userId,
            int type
    ) {
        // While Constants.videoCalling is set, every new call attempt stops here with a toast.
        if (Constants.videoCalling) {
            ToastUtil.showToast("正在通话中，请稍后重试");
            return;
        }
        // Only a result of 1 continues the chain; any other permission result ends it without a
        // message.
        PermissionAgent.check(activity, result -> {
            if (result == 1) {
                startCheck(
                        activity,
                        userId,
                        type
                );
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static void startCheck(
            Activity activity,
            long userId,
            int type
    ) {
        RequestManager.requestUserInfo(
                userId,
                null,
                new RequestBack() {
                    @Override
                    public void onSuccess(Object result, String msg, int code, int order) {
                        super.onSuccess(result, msg, code, order);
                        LogUtil.logLogic("用户个人主页信息：" + result);
                        parse(
                                activity,
                                (PersonaRespond) result,
                                userId,
                                type
                        );
                    }
                }
        );
    }

    private static void parse(
            Activity activity,
            PersonaRespond r,
            long userId,
            int type
    ) {
        // 被封号
        if (r.getBan() == 1) {
            // Ban 1 and logout 2 each show a blocking dialog and end the chain before the switch
            // and state checks run.
            new DialogHelper().showForbidView(activity, "对方违反平台相关规定，已被封号。谨防受骗！");
            return;
        }
        // 是否注销账号
        if (r.getLogout() == 2) {
            new DialogHelper().showForbidView(activity, "对方已注销账号。");
            return;
        }
        //音视频开关 ********************************************************************
        if (!checkCommunicateSwitch(r, type)) {
            ToastUtil.showToast("对方暂时不方便接听视频电话");
            // Both refusal paths stop the ringing before returning.
            MyCallManager.getInstance().stopRing();
            return;
        }
        //音视频状态 ********************************************************************
        if (!checkCommunicateState(r)) {
            ToastUtil.showToast("对方正在手机电话中，请稍后再试");
            MyCallManager.getInstance().stopRing();
            return;
        }

        LogUtil.d("开始打视频--"
                + "付费用户ID= " + r.getPayUserId()
                + "--"
                + "当前用户 ID= " + CacheData.INSTANCE.getMUserId()

        );

        // 当前用户为付费方时先校验金币余额 ********************************************************************
        if (CacheData.INSTANCE.getMUserId() == r.getPayUserId()) {
            // Only the paying side checks its balance. The intimacy check is passed as a callback
            // so it runs only if parsePkgInfo lets the call go ahead, and the return keeps it from
            // running a second time below.
            checkRequestPkgInfo(
                    activity,
                    r,
                    type,
                    () -> {
                        LogUtil.logLogic("校验亲密度");
                        checkIntimacy(
                                activity,
                                r,
                                userId,
                                type
                        );
                    }
            );
            return;
        }
        //判断亲密度*********************************************************************
        checkIntimacy(
                activity,
                r,
                userId,
                type
        );
    }

    //音视频开关 ********************************************************************
    private static boolean checkCommunicateSwitch(
            PersonaRespond r,
            int type
    ) {
        LogUtil.d("打视频检测--"
                + "用户通话状态= " + r.getO()
                + "--"
                + "个人主页信息= " + r
        );
        // getO holds two parts split on "#": strings[0] gates voice and strings[1] gates video.
        String originSwitch = r.getO();
        if (TextUtils.isEmpty(originSwitch)) return true;
        String[] strings = originSwitch.split("#");
        // An empty value, or one that does not split into exactly two parts, allows the call.
        if (strings.length != 2) return true;
        String audio = "";
        String video = "";
        if (type == VOICE) {
            audio = strings[0];
        }
        if (type == VIDEO) {
            video = strings[1];
        }
        // With "1#0", a video call reads "0" and is refused, while a voice call reads "1" and
        // leaves video empty, so it is allowed.
        return !"0".equals(audio) && !"0".equals(video);
    }

    //音视频状态 ********************************************************************
    private static boolean checkCommunicateState(PersonaRespond r) {
        int sta = r.getSta();
        // A state of 1 or 3 counts as busy; any other value, such as 2, allows the call.
        return sta != 1 && sta != 3;
    }

    // 金币余额 *******************************************************************
    private static void checkRequestPkgInfo(
            Activity activity,
            PersonaRespond r,
            int type,
            Callback callback
    ) {
        RequestManager.requestPkgInfo(
                null,
                new RequestBack() {
                    @Override
                    public void onSuccess(Object result, String msg, int code, int order) {
                        super.onSuccess(result, msg, code, order);
                        parsePkgInfo(
                                activity,
                                r,
                                (UserMoney) result,
                                type,
                                callback
                        );
                    }
                }
        );
    }

    private static void parsePkgInfo(
            Activity activity,
            PersonaRespond r,
            UserMoney u,
            int type,
            Callback callback
    ) {
        // Usable coins are getA plus getE; getD is not added and only chooses the refusal message
        // below.
        long originMoney = u.getA();
        int giftsMoney = u.getE();
        int chargeMoney = u.getD();
        long currentMoney = originMoney + giftsMoney;
        int needMoney = 0;
        if (type == VIDEO) {
            needMoney = r.getM();
        }
        if (type == VOICE) {
            needMoney = r.getN();
        }
        // The usable total is cached before any early return, so it is stored whatever the
        // outcome.
        CacheData.INSTANCE.setUsefulCallCoins(currentMoney);
        // When getF1 equals the current user's id, the balance check is skipped and the chain
        // continues.
        if (r.getF1() == AppUtils.getUserId()) {
            callback.onCallback();
            return;
        }
        if (currentMoney >= needMoney) {
            callback.onCallback();
            return;
        }
        String s;
        // Example: a=10, e=40, price 60 gives 50, which is short; if d=20, then 20 < 60 gives the
        // "not enough coins" text, and if d=80 the text says gifted coins can't pay for this call.
        if (chargeMoney < needMoney) {
            s = "您的金币不足哦";
        } else {
            s = "赠送金币无法使用" + (type == VIDEO ? "视频" : "语音") + "通话\n充值金币可无限制使用";
        }
        DialogUtil.showRechargeDialogByAcceptPhone(
                activity,
                s
        );
    }

    //判断亲密度 *******************************************************************
    private static void checkIntimacy(
            Activity activity,
            PersonaRespond r,
            long userId,
            int type
    ) {
        RequestManager.requestIntimacy(
                userId,
                null,
                new RequestBack() {
                    @Override
                    public void onSuccess(Object result, String msg, int code, int order) {
                        super.onSuccess(result, msg, code, order);
                        parseIntimacy(
                                activity,
                                r,
                                (IntimacyInfo) result,
                                userId,
                                type
                        );
                    }
                }
        );
    }

    private static void parseIntimacy(
            Activity activity,
            PersonaRespond r,
            IntimacyInfo i,
            long userId,
            int type
    ) {
        long originIntimacy = i.getA();
        long needIntimacy = i.getB();

        LogUtil.logLogic("当前亲密度：" + originIntimacy + " " + needIntimacy);
        // Example: current 20 and required 50 show the unlock dialog mentioning 50, and no call
        // starts.
        if (originIntimacy < needIntimacy) {
            String s = "亲密度达" + needIntimacy + "解锁语音视频通话功能哦\n，快去和ta聊天或送礼物增加亲密度吧";
            new DialogHelper().showintimacySoundVideoDialog(activity, s);
        } else {
            // When getC1 is true the call waits for RemindPayManager, which gets getE1, the video
            // price getM, getF1, getB1 and getD1; only a result of 1 starts the call.
            if (r != null && r.getC1()) {
                CallbackInt ci = result -> {
                    if (result == 1) {
                        startCallIng(
                                activity,
                                r,
                                userId,
                                type
                        );
                    }
                };
                RemindPayManager.getInstance().show(
                        activity,
                        r.getE1(),
                        r.getM(),
                        r.getF1(),
                        r.getB1(),
                        r.getD1(),
                        ci
                );
            } else {
                startCallIng(
                        activity,
                        r,
                        userId,
                        type
                );
            }
        }
    }

    private static void startCallIng(
            Activity activity,
            PersonaRespond r,
            long userId,
            int type
    ) {
        // Price chosen the same way as in parsePkgInfo: getM for video and getN for voice; 0 for
        // any other type.
        int needCoin = 0;
        if (type == VIDEO) {
            needCoin = r.getM();
        }
        if (type == VOICE) {
            needCoin = r.getN();
        }
        // A call to one's own user id ends here without opening the call screen.
        if (userId == CacheData.INSTANCE.getMUserId()) {
            return;
        }
        // Opens the call screen with getL, getA, the callee id, the type, the price, getB and an
        // empty final argument.
        MFGT.INSTANCE.gotoCallActivity(
                activity,
                r.getL(),
                r.getA(),
                userId,
                type,
                needCoin,
                r.getB(),
                ""
        );

    }

}
