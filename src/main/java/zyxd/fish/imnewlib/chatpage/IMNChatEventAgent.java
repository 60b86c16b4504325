/*
 * Sets up and fills a chat page through static calls that mostly hand off to IMNChatManager. init
 * resets shared state, records the chat user and binds the input controls. loadBase takes the page
 * info and sets up the guard, the header, intimacy, greetings, background, image and gift sending.
 * It also adds the dynamic and info-card messages to the IMNChatTask queue and shows the intimacy
 * toast once. The static isShowIntimacy flag links these steps: resetInfo, called from init,
 * re-arms the toast. checkAnimationGift turns an unread custom gift message into an EventMsg
 * posted on EventTask.
 */
package zyxd.fish.imnewlib.chatpage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.bean.GiftInfoBean;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.event.task.EventMsg;
import com.callenia.baselibrary.event.task.EventTask;
import com.callenia.baselibrary.eventbus.EventReceiveGift;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Collections;
import java.util.List;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.chatpage.parser.IMNChatHolderManager;
import zyxd.fish.imnewlib.chatpage.record.IMChatPageRecordViewManager;
import zyxd.fish.imnewlib.chatpage.send.IMNChatTask;
import zyxd.fish.imnewlib.dialog.IntimacyToast;
import zyxd.fish.imnewlib.page.IMNChatPageManager;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;

public class IMNChatEventAgent {

    /**
     * Set true the first time loadBase shows the intimacy toast and cleared only by resetInfo, so
     * the toast shows at most once per reset.
     */
    private static boolean isShowIntimacy = false;

    /**
     * resetInfo runs first so the flag and IMNChatManager state are cleared before the new user is
     * recorded and the controls are bound.
     */
    protected static void init(FragmentActivity context, String userIdStr, String userName, String headUrl, CallbackInt callbackInt) {
        resetInfo();
        IMNChatManager.setChatUserId(userIdStr, userName, headUrl);
        clickBack(context, callbackInt);
        clickEditText(context);
        clickRecordVoiceIcon(context);
        clickEmotionIcon(context, callbackInt);
        clickSendText(context, userIdStr);
        longClickRecordVoice(context, userIdStr);
        IMNChatManager.initMore(context);
    }

    public static void resetInfo() {
        isShowIntimacy = false;
        IMNChatManager.resetInfo();
    }

    /**
     * baseInfo must not be null because it is dereferenced directly, and context must really be a
     * FragmentActivity or the cast below throws ClassCastException.
     */
    public static void loadBase(Activity context, impageinfo baseInfo, String userIdStr) {
        initGuard(context);
        loadFriendDynamic();
        loadInfoCard();
        IMNChatManager.loadTopIcon(context, baseInfo, userIdStr);
        IMNChatManager.updateOnlineState(context, baseInfo);
        // Passes back the value baseInfo already holds in getR, so the intimacy display is
        // refreshed from the stored value.
        updateIntimacy(context, baseInfo, baseInfo.getR());
        IMNChatManager.riskRemind(context, baseInfo);
        IMNChatManager.initCallVideo(context, userIdStr);
        IMNChatManager.initBannerAction(context);
        IMNChatManager.initSayHelloBoy(context, baseInfo);
        IMNChatManager.initSayHelloGirl(context, baseInfo);
        IMNChatManager.initBg(context, baseInfo);
        FragmentActivity fragmentActivity = (FragmentActivity) context;
        clickSendImageIcon(fragmentActivity, baseInfo);
        sendGiftMessage(fragmentActivity, userIdStr, baseInfo);
        hideTranslateSVipBg(baseInfo);
        IMNChatManager.clickIntimacyIcon(context);
        // The toast shows only on the first loadBase after a reset; later reloads of the same page
        // skip it.
        if (!isShowIntimacy) {
            isShowIntimacy = true;
            LogUtil.logLogic("亲密度升级 入参2");
            IntimacyToast.show(context, baseInfo.getIntimacyLev(), userIdStr);
        }
        IMNChatPageManager.getInstance().showVideoFreeTips(context);
        IMNChatManager.showGiftIconTag(context, baseInfo);
        IMNChatManager.showLocationVideoRemindDialog(context, baseInfo);
    }

    /*
    公会信息
     */
    public static void initGuard(Activity context) {
        IMNChatManager.initGuard(context);
    }

    //更新亲密度
    public static void updateIntimacy(Activity context, impageinfo baseInfo, final long intimacy) {
        // On the UI thread the update is applied at once; from any other thread the same steps are
        // posted to ZyBaseAgent.HANDLER. In both paths baseInfo gets the new value before
        // IMNChatManager is told about it.
        if (AppUtils.isUiThread()) {
            IMNLog.e("更新亲密度啊:" + intimacy);
            baseInfo.setR(intimacy);
            IMNChatManager.updateIntimacy(context, baseInfo, intimacy);
        } else {
            ZyBaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    IMNLog.e("更新亲密度啊:" + intimacy);
                    baseInfo.setR(intimacy);
                    IMNChatManager.updateIntimacy(context, baseInfo, intimacy);
                }
            });
        }
    }

    //加载信息卡片
    public static void loadInfoCard() {
        // Nothing is added until the message data source is initialised. The card is added only
        // while fewer than 20 messages are queued: with 5 it is added, with 20 it is skipped.
        if (IMNChatMsgDataSource.isHasInit()) {
            int currentSize = IMNChatTask.getInstance().getDataList().size();
            if (currentSize < 20) {
                V2TIMMessage message = IMNChatManager.getInfoCardMsg();
                if (message != null) {
                    List<V2TIMMessage> messageList = Collections.singletonList(message);
                    // The integer arguments differ from those loadFriendDynamic passes for its
                    // message.
                    IMNChatTask.getInstance().addTask(messageList, 1, 0, 0, false);
                }
            }
        }
    }

    //加载好友动态消息
    public static void loadFriendDynamic() {
        // Unlike the info card there is no size check, so the message is queued on every loadBase
        // once the data source is initialised and getDynamicMsg returns one.
        if (IMNChatMsgDataSource.isHasInit()) {
            V2TIMMessage message = IMNChatManager.getDynamicMsg();
            if (message != null) {
                List<V2TIMMessage> messageList = Collections.singletonList(message);
                IMNChatTask.getInstance().addTask(messageList, 1, -1, 1, false);
            }

        }
    }

    //点击返回
    private static void clickBack(Activity context, CallbackInt callbackInt) {
        IMNChatManager.back(context, callbackInt);
    }

    //点击输入框
    private static void clickEditText(Activity context) {
        IMNChatManager.clickEditText(context);
    }

    //点击表情按钮
    private static void clickEmotionIcon(Activity context, CallbackInt callbackInt) {
        IMNChatManager.clickEmotionIcon(context, callbackInt);
    }

    //点击录音输入
    private static void clickRecordVoiceIcon(Activity context) {
        IMNChatManager.clickRecordVoiceIcon(context);
    }

    //点击发送文字
    private static void clickSendText(Activity context, String hintId) {
        IMNChatManager.clickSendText(context, hintId);
    }

    //长按发送语音
    private static void longClickRecordVoice(FragmentActivity context, String hintId) {
        IMChatPageRecordViewManager.longClickRecordVoice(context, hintId);
    }


    //点击发送图片
    private static void clickSendImageIcon(FragmentActivity context, impageinfo baseInfo) {
        IMNChatManager.clickSendImageIcon(context, baseInfo);
    }

    /**
     * A null context, an empty user id or a null intent is ignored without any feedback.
     */
    public static void sendImageMessage(FragmentActivity context, String userIdStr, Intent data) {
        if (context != null && !TextUtils.isEmpty(userIdStr) && data != null) {
            IMNChatManager.sendImageMessage(context, userIdStr, data);
        }
    }

    //发送礼物消息
    private static void sendGiftMessage(FragmentActivity fragmentActivity, String userIdStr, impageinfo baseInfo) {
        IMNChatManager.sendGiftMessage(fragmentActivity, userIdStr, baseInfo);
    }

    //隐藏快捷语音打招呼boys
    public static void hideQuickJelloBoy(Activity context) {
        // No-op when the activity is null or has no view with this id.
        if (context != null) {
            LinearLayout helloLayout = context.findViewById(R.id.chatPageHelloBoyContainer);
            if (helloLayout != null) {
                helloLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * isShow true makes the banner parent visible and false removes it with GONE; a null activity
     * or a missing view does nothing.
     */
    public static void updateBusiness(Activity context, boolean isShow) {
        if (context != null) {
            LinearLayout adLayout = context.findViewById(R.id.chatPageBannerParent);
            if (adLayout != null) {
                if (isShow) {
                    adLayout.setVisibility(View.VISIBLE);
                } else {
                    adLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void initEmotion(Activity context) {
        IMNChatManager.initEmotion(context);
    }

    public static void forbidDialog(Activity context, impageinfo baseInfo) {
        if (baseInfo != null && context != null) {
            // Only the value 1 opens the dialog; any other value, or a null argument, does
            // nothing.
            if (baseInfo.getX() == 1) {
                //屏蔽
                IMNRequestAgent.forbidDialog(context);
            }
        }
    }

    public static void remindRecharge(Activity context, impageinfo baseInfo) {
        IMNChatManager.remindRecharge(context, baseInfo);
    }

    //svga动画判断
    public static void checkAnimationGift(V2TIMMessage message) {
        // Only custom, unread messages go on; already read messages are skipped.
        if (message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return;
        }
        if (message.isRead()) {
            return;
        }
        String content = IMNMsgParser.getContent(message);
        // Gift messages are found by a plain substring match on "chatGift" anywhere in the
        // content.
        if (!TextUtils.isEmpty(content) && content != null && content.contains("chatGift")) {
            //解析videoGift
            String value = AppUtils.getJsonValue(content, "videoGift");
            String giftPath = "";
            // giftPath stays empty unless the videoGift value parses and its gift type is 2. For
            // example, a giftUrl of "a/" and giftId 7 give "a/7.svga".
            if (!TextUtils.isEmpty(value)) {
                GiftInfoBean giftInfoBean = AppUtils.parseGift(value);
                if (giftInfoBean != null) {
                    if (giftInfoBean.getGiftType() == 2) {
                        giftPath = giftInfoBean.getGiftUrl() + giftInfoBean.getGiftId() + ".svga";
                    }
                }
            }
            // The event is posted even when giftPath is empty, with the sender's user id attached.
            EventReceiveGift eventReceiveGift = new EventReceiveGift();
            eventReceiveGift.setGiftPath(giftPath);
            eventReceiveGift.setUserId(message.getUserID());
            EventMsg eventMsg = new EventMsg();
            eventMsg.setMsgType(1);
            eventMsg.setAction(0);
            eventMsg.setCustomMsg(eventReceiveGift);
            EventTask.getInstance().post(eventMsg);
        }
    }

    private static void hideTranslateSVipBg(impageinfo baseInfo) {
        // The translation background is hidden only when isSvipB is true.
        if (baseInfo.isSvipB()) {
            IMNChatHolderManager.hideTranslateSVipBg();
        }
    }

}
