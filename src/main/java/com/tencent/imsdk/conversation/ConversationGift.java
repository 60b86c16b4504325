package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.GiftInfoBean;
import com.callenia.baselibrary.event.task.EventMsg;
import com.callenia.baselibrary.event.task.EventTask;
import com.callenia.baselibrary.eventbus.EventReceiveGift;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;

/**
 * A gift that arrived in a conversation the user has not read yet: asks the open chat page to
 * play its animation, the same event the chat page sends for a gift message it receives.
 */
public class ConversationGift {

    private ConversationGift() {
    }

    /**
     * content is the gift message's JSON (it carries "chatGift" and "videoGift"); fromUserId the
     * sender. Only an SVGA gift (type 2) has an animation path; others send an empty one.
     */
    public static void sendReceiveGiftAnimationEvent(String content, String fromUserId) {
        if (TextUtils.isEmpty(content) || !content.contains("chatGift")) {
            return;
        }
        String giftPath = "";
        String value = AppUtils.getJsonValue(content, "videoGift");
        if (!TextUtils.isEmpty(value)) {
            GiftInfoBean giftInfoBean = AppUtils.parseGift(value);
            if (giftInfoBean != null && giftInfoBean.getGiftType() == 2) {
                giftPath = giftInfoBean.getGiftUrl() + giftInfoBean.getGiftId() + ".svga";
            }
        }
        LogUtil.logLogic("会话收到礼物：" + fromUserId + " " + giftPath);
        EventReceiveGift eventReceiveGift = new EventReceiveGift();
        eventReceiveGift.setGiftPath(giftPath);
        eventReceiveGift.setUserId(fromUserId);
        EventMsg eventMsg = new EventMsg();
        eventMsg.setMsgType(1);
        eventMsg.setAction(0);
        eventMsg.setCustomMsg(eventReceiveGift);
        EventTask.getInstance().post(eventMsg);
    }
}
