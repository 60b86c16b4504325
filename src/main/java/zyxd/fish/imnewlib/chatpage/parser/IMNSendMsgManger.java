/*
 * Decides which local tip messages to insert into a chat page, based on page data, a LiveAct bean
 * and the chat state. It also gates and sends some outgoing actions. parseResult runs five tip
 * checks in a fixed order. Three of them show their tip only once for each pair of own user and
 * chat partner; they record a permanent flag in IMNCacheForever under a key built from both ids.
 * The others add their tip every time their condition holds. checkPhoneNumber lets text containing
 * a phone number go out only at intimacy 200 or above; otherwise it stores the text locally as a
 * failure tip.
 */
package zyxd.fish.imnewlib.chatpage.parser;

import android.app.Activity;

import com.callenia.baselibrary.bean.LiveAct;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.callback.Callback;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.PhoneUtil;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.imnewlib.chatpage.IMNChatManager;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgAgent;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgCustom;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNCacheForever;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMNSendMsgManger {

    /**
     * The last argument goes to tipsFreeVideo as chatType and to tipsAdConnectWarring as count.
     * With a value of 2 the free-video tip can appear but the ad warning cannot. With 3 or more
     * the reverse holds.
     */
    public static void parseResult(Activity activity, impageinfo pageinfo, LiveAct bean, String chatUId, int chatType) {
        tipsCallIntimacy(activity, pageinfo, bean, chatUId);//调用亲密度提示
        tipsFreeTextMsgCount(activity, bean, chatUId);//剩余聊天次数提示
        tipsFreeVideo(activity, pageinfo, bean, chatType);//赠送视频的提示
        tipsAdConnectWarring(activity, pageinfo, chatUId, chatType);//广告提醒
        tipsVerifyTruePerson(activity, pageinfo, chatUId);//判断真人认证提示
    }

    /**
     * 赠送免费视频提示
     */
    private static void tipsFreeVideo(Activity activity, impageinfo pageinfo, LiveAct bean, int chatType) {
        int myGender = AppUtils.getMyGender();
        // No shown-once flag is used, so this tip is added again on every parseResult call that
        // meets the conditions.
        if (myGender == 1 && bean.getI() >= pageinfo.getE() && chatType == 2) {
            String content = "您还有系统赠送的免费视频金币可以使用，试试给她拨打视频看看吧";
            IMNSendMsgAgent.addLocalCustomMsg(activity, content, IMNChatMsgType.TIPS_PRESENT_FREE_VIDEO);
        }
    }

    /**
     * 拉黑提示
     * 黑名单中
     */
    public static void tipsBlackList(Activity activity, impageinfo pageinfo) {
        // Also has no shown-once flag; each call while getQ() is true adds the tip again.
        if (pageinfo.getQ()) {
            String content = "你已将对方拉黑，对方可以收到你的消息但无法回复你。点击右上角可以“取消拉黑”";
            IMNSendMsgAgent.addLocalCustomMsg(activity, content, IMNChatMsgType.TIPS_BLACK_BG);
        }
    }

    /**
     * 剩余免费文字消息次数
     */
    private static void tipsFreeTextMsgCount(Activity activity, LiveAct bean, String chatUId) {
        IMNLog.e("消息加载，剩余聊天次数提醒：" + bean.getG());
        // Reads gender from CacheData, whereas tipsFreeVideo reads it through
        // AppUtils.getMyGender().
        if (CacheData.INSTANCE.getMSex() == 1) {//是男的，且有免费
            // Zero passes this check, so the tip also appears when no free chats remain; only a
            // negative count suppresses it.
            if (bean.getG() >= 0) {
                IMNLog.e("消息加载，消息初始化【剩余聊天次数提醒】");
                // With g=3 and h=5 the text reads "剩余聊天次数：3,赠送金币只能和每个女嘉宾发5条消息,…".
                String giftChatNum = "剩余聊天次数：" + bean.getG() + "," + "赠送金币只能和每个女嘉宾发" + bean.getH() + "条消息,充值后无限制聊天,前往充值优惠首充!";
                IMNSendMsgAgent.saveLocalCustomMsg(activity, giftChatNum, chatUId, IMNChatMsgType.FREE_MSG_TIPS);
            }
        }
    }

    /**
     * 调用亲密度提示
     */
    private static void tipsCallIntimacy(Activity activity, impageinfo pageinfo, LiveAct bean, String chatUId) {
        IMNLog.e("消息加载，解锁亲密度需要亲密度：" + "当前亲密度：" + bean.getE() + "_" + "要求：" + pageinfo.getT());
        // A requirement of 0 turns the tip off. For example, intimacy 60 against a requirement of
        // 50 passes, and the tip then appears once per pair.
        if (bean.getE() >= pageinfo.getT() && pageinfo.getT() != 0) {//当前亲密度必须达到对应的亲密度
            String callShow = AppUtils.getUserId() + "_" + chatUId + "_intimacy";
            boolean exist = IMNCacheForever.getInstance().get(callShow, false);
            IMNLog.e("消息加载，解锁亲密度需要亲密度：" + "当前亲密度：" + exist);
            if (!exist) {
                // The flag is saved before the message is stored, so the tip is not retried later
                // even if storing does not complete.
                IMNCacheForever.getInstance().save(callShow, true);
                String callTips = "恭喜你们亲密度已达" + bean.getE() + "°C，解锁视频通话啦~拨打视频接通后你将获得钻石奖励~";
                IMNSendMsgAgent.saveLocalCustomMsg(activity, callTips, chatUId, IMNChatMsgType.TIPS_INTIMACY_CALL);
            }
        }
    }

    /**
     * 判断广告提示
     */
    private static void tipsAdConnectWarring(Activity activity, impageinfo pageinfo, String chatUId, int count) {
        // getH() acts as a switch. At 1, the ad warning may show, the verify tip is skipped and
        // the phone check is bypassed. At 0, the ad warning is skipped and the verify tip may
        // show.
        if (pageinfo.getH() == 0) return;
        if (count < 3) {
            return;
        }
        String adShow = AppUtils.getUserId() + "_" + chatUId + "_ad";
        boolean exist = IMNCacheForever.getInstance().get(adShow, false);
        if (!exist) {
            IMNCacheForever.getInstance().save(adShow, true);
            // Two tips are added in this order, ad first and then contact warning. Both share the
            // single "_ad" flag.
            IMNSendMsgAgent.addLocalCustomMsg(activity, IMNChatMsgType.contentList.get(IMNChatMsgType.TIPS_AD_MSG), IMNChatMsgType.TIPS_AD_MSG);
            IMNSendMsgAgent.addLocalCustomMsg(activity, IMNChatMsgType.contentList.get(IMNChatMsgType.TIPS_CONNECT_WARRING), IMNChatMsgType.TIPS_CONNECT_WARRING);
        }
    }

    /**
     * 判断真人认证提示
     */
    private static void tipsVerifyTruePerson(Activity activity, impageinfo pageinfo, String chatUId) {
        if (pageinfo.getH() == 1) {
            IMNLog.e("真人认证返回");
            return;
        }
        // This key has its own suffix, so it is flagged independently of the intimacy and ad tips
        // for the same pair.
        String faceShow = AppUtils.getUserId() + "_" + chatUId + "_verify_true_person";
        boolean exist = IMNCacheForever.getInstance().get(faceShow, false);
        IMNLog.e("真人认证返回1：" + exist);
        if (!exist) {
            IMNLog.e("真人认证返回2");
            IMNCacheForever.getInstance().save(faceShow, true);
            int chatType = IMNChatMsgType.TIPS_VERIFY_REAL_PERSON;
            IMNSendMsgAgent.addLocalCustomMsg(activity, IMNChatMsgType.contentList.get(chatType), chatType);
        }
    }


    // -----------------------------------------------------------------普通发送手机号，微信号提示
    public static void checkPhoneNumber(Activity activity, impageinfo pageinfo, String etContent, String chatUId, Callback callback) {
        if (pageinfo.getH() == 1) {
            callback.callback();
            return;
        }
        // A null callback returns without any phone-number check.
        if (callback == null) {
            return;
        } else {
            // Text with no phone number goes straight to the callback.
            if (!PhoneUtil.isPhoneNumber(etContent)) {
                callback.callback();
                LogUtil.logLogic("当前没有包含手机号码");
                return;
            }
            long myIntimacy = IMNChatManager.getIntimacy();
            // A session intimacy of 0 falls back to the page value. For example, 0 with getR()=250
            // gives 250, which passes the 200 threshold.
            long showIntimacy = myIntimacy == 0 ? pageinfo.getR() : myIntimacy;
            if (showIntimacy >= 200) {
                callback.callback();
            } else {
                // Below the threshold the callback is never invoked. The typed text is instead
                // stored as a TIPS_PHONE_FAIL_RIGHT message with an empty completion handler.
                IMNSendMsgAgent.saveLocalCustomMsg(activity, etContent, chatUId, IMNChatMsgType.TIPS_PHONE_FAIL_RIGHT, (b) -> {
                });
            }
        }
    }


    /**
     * 普通发送手机号，微信号提示 TIPS_PHONE_FAIL_RIGHT
     */
    public static void sendFailMsg(Activity activity, String etContent, String chatUId) {
        // Same storage as the rejection branch of checkPhoneNumber, without any phone or intimacy
        // check.
        IMNSendMsgAgent.saveLocalCustomMsg(activity, etContent, chatUId, IMNChatMsgType.TIPS_PHONE_FAIL_RIGHT, (b) -> {
        });
    }

    /**
     * 拒绝守护并通知对方
     */
    public static void refuseGuard(Activity activity) {
        try {
            // The request is made before the JSON is built. If a put fails, the refusal request
            // has already gone out but the custom message is not sent.
            IMNRequestAgent.refuseGuards(activity);
            JSONObject allObject1 = new JSONObject();
            allObject1.put("businessID", "chatguard");
            // requestUser is the chat partner's id, and the message is sent to that same user.
            allObject1.put("requestUser", IMNChatManager.getChatUserId());
            allObject1.put("action", 24);
            IMNSendMsgCustom.sendCustom(activity, allObject1.toString(), IMNChatManager.getChatUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendRaiseIntimacyLevel(Activity activity, String name, String chatUId) {
        // The relation name is wrapped in 【】. The tip is stored under TIPS_RAISE_INTIMACY_LEVEL,
        // which centreTypeList maps to layout 48.
        IMNSendMsgAgent.saveLocalCustomMsg(activity, "恭喜你们达成【" + name + "】亲密关系", chatUId, IMNChatMsgType.TIPS_RAISE_INTIMACY_LEVEL);
    }


}
