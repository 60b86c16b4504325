/*
 * Fills chat-page view holders from IM SDK messages. Each holder method reads one part of a
 * V2TIMMessage (the text, sound or image element, the custom content, or the local custom data),
 * parses it with IMNMsgParser, Gson or JSONObject, and writes text, colors, sizes and click
 * listeners into the holder's views. Most of them return early when the data or a needed view is
 * null. For local-data messages, the msgType of an IMNMsgLocalBean picks the default text,
 * overrides, color spans and click actions, using the IMNChatMsgType and IMNMsgSpecialTextColor
 * tables. All bindings share static state: cached fallback image sizes, the last voice playback
 * time, a weak reference to the SVIP translation prompt and one background click listener; recycle
 * clears the last two.
 */
package zyxd.fish.imnewlib.chatpage.parser;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.GiftMsg;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheDataUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ToastUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.bean.IMNCallBean;
import zyxd.fish.imnewlib.bean.IMNCallModel;
import zyxd.fish.imnewlib.bean.IMNCardInfoBean;
import zyxd.fish.imnewlib.bean.IMNFriendDynamicBean;
import zyxd.fish.imnewlib.bean.IMNMsgLocalBean;
import zyxd.fish.imnewlib.bean.IMNTipsBean;
import zyxd.fish.imnewlib.chatpage.IMNChatActivity;
import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.chatpage.IMNChatManager;
import zyxd.fish.imnewlib.chatpage.IMNChatMsgDataSource;
import zyxd.fish.imnewlib.chatpage.IMNMsgSpecialTextColor;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderCall;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderCallTime;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderCardInfo;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderConnect;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderFreeTips;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderFriendDynamic;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderGift;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderGuard;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderImage;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderIntimacyRaiseLv;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderLoveLetter;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderRevoke;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderText;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderTipsBgBlack;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderTipsCallIntimacy;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderVoice;
import zyxd.fish.imnewlib.chatpage.manager.IMNChatLoadManager;
import zyxd.fish.imnewlib.chatpage.manager.IMNChatPlayVoiceManager;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgText;
import zyxd.fish.imnewlib.manager.IMChatPageKeyboardManager;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNAppUtil;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;
import zyxd.fish.imnewlib.util.IMNTranslateVoiceToText;

public class IMNChatHolderManager {

    /**
     * Fallback pixel sizes for images that report no dimensions. Zero means the value has not been
     * computed yet; holderImage fills it once from 150dp and 200dp and then reuses it for every
     * later image.
     */
    private static int imageDefaultWidth = 0;//默认值
    private static int imageDefaultHeight = 0;//默认值

    /**
     * Binds a text bubble and its send state. The text and status come from the text element; when
     * that yields no text, the extra string of the local bean is used instead. A message with no
     * text from either source is skipped entirely.
     */
    public static void holderText(Activity context, V2TIMMessage message, IMNChatMsgHolderText holderText) {
        String content = "";
        int state = 0;
        V2TIMTextElem elem = message.getTextElem();
        if (null != elem) {
            content = elem.getText();
            // The status is read only when a text element exists; messages that fall back to the
            // local bean keep state 0 unless their type is 37.
            state = message.getStatus();
        }
        if (TextUtils.isEmpty(content)) {
            IMNMsgLocalBean localBean = IMNMsgParser.getMsgLocalBean(message);
            if (null != localBean) {
                content = localBean.getExtra();
                int type = localBean.getMsgType();
                // A local bean of msgType 37 is always shown with send state 3, whatever the
                // message's own status is.
                if (type == 37) {
                    state = 3;
                }
            }
        }

        LogUtil.logLogic("加载聊天页面的消息类型：" + message.getElemType());

        LogUtil.logLogic("加载聊天页面的消息内容：" + content);

        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Only the text before the first "&FailMsg" marker is displayed, so "hello&FailMsgxyz"
        // shows as "hello".
        if (content.contains("&FailMsg")) {
            String[] arr = content.split("&FailMsg");
            content = arr[0];
        }
        if (null != holderText.content) {
            IMNChatLoadManager.loadContentText(context, holderText.content, content);
        }
        // The progress view and the fail icon are updated together or not at all.
        if (null != holderText.sendStateProgress && null != holderText.sendStateFailIcon) {
            IMNChatLoadManager.updateSendState(holderText.sendStateProgress, holderText.sendStateFailIcon, state);
        }
    }

    /**
     * Binds a voice bubble: the duration label, the send state, the unread dot, a bubble width
     * that grows with length, then the playback and translation listeners. It does nothing unless
     * both the content view and the sound element exist.
     */
    public static void holderVoice(Activity context, V2TIMMessage message, IMNChatMsgHolderVoice holderVoice) {
        if (null == holderVoice.content) {
            return;
        }
        V2TIMSoundElem elem = message.getSoundElem();
        if (null == elem) {
            return;
        }
        int voiceDuration = elem.getDuration();
        // Durations above 60 are treated as milliseconds and reduced with integer division, so
        // 5000 becomes 5 and 1999 becomes 1. Values of 60 or less are kept as seconds.
        if (voiceDuration > 60) {//避免秒数很大
            voiceDuration = voiceDuration / 1000;
        }
        if (null != holderVoice.content) {
            IMNChatLoadManager.loadContentText(context, holderVoice.content, voiceDuration + "''");
        }
        if (null != holderVoice.sendStateProgress && null != holderVoice.sendStateFailIcon) {
            IMNChatLoadManager.updateSendState(holderVoice.sendStateProgress, holderVoice.sendStateFailIcon, message.getStatus());
        }
        if (null != holderVoice.readStateView) {
            // localCustomInt carries the read state of a voice message; the playback handler sets
            // it to 1 when a received message is played.
            IMNChatLoadManager.updateUnreadRedCircle(holderVoice.readStateView, message.getLocalCustomInt());
        }
        if (null != holderVoice.content) {
            ViewGroup.LayoutParams layoutParams = holderVoice.content.getLayoutParams();
            // The width is 40dp plus 1dp per second, converted to px, so a 10-second clip is 50dp
            // wide. The cast requires the content view to sit in a LinearLayout; any other parent
            // type throws a ClassCastException here.
            int addW = 40;//初始40dp
            int width = voiceDuration + addW;
            int px = IMNAppUtil.getPxByDp(context, width);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.width = px;
        }
        //添加点击语音播放事件
        addVoiceListener(message, elem, holderVoice);
        //语音转文字功能
        translateVoiceToText(context, message, holderVoice);
    }

    /**
     * Time in milliseconds of the last accepted voice playback, shared by every voice bubble on
     * the page; 0 until the first playback.
     */
    private static long clickVoiceTime;

    /**
     * The click first asks the SDK for the sound URL asynchronously. Playback, throttling and the
     * read-state change all happen inside the success callback, so a failed URL lookup changes
     * nothing.
     */
    private static void addVoiceListener(V2TIMMessage message, V2TIMSoundElem elem, IMNChatMsgHolderVoice holderVoice) {
        holderVoice.contentBg.setOnClickListener(v -> elem.getUrl(new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String url) {
                /**
                 * 点击播放语音消息
                 * 1.播放语音
                 * 2.打开语音播放动画
                 */
                boolean is_single_click = (clickVoiceTime != 0 && (System.currentTimeMillis() - clickVoiceTime <= 3000));
                // Playback requests within 3000 ms of the last accepted one are dropped, even on a
                // different bubble. Clicks at 0 ms and 2500 ms play once; a third click at 3100 ms
                // plays again.
                if (is_single_click) {
                    IMNLog.e("点击播放语音消息 点击频繁");
                    return;
                }
                IMNLog.e("点击播放语音消息");
                // Only accepted clicks move the timestamp, so rejected clicks do not extend the
                // 3-second window.
                clickVoiceTime = System.currentTimeMillis();

                AppUtils.setViewClickableTime(holderVoice.contentBg, 1000);
                // The previous animation is stopped before a new playback starts, so only one
                // bubble animates at a time.
                IMNChatPlayVoiceManager.recycleAnimation();
                IMNChatPlayVoiceManager.playVoice(url);
                if (message.isSelf()) {//语音发送方
                    IMNChatPlayVoiceManager.showPlayAnimation(holderVoice.contentIcon, R.drawable.chat_page_voice_play_bg_right, R.drawable.chat_page_voice_play_3_right);
                } else {//接收方：1.表示已读
                    // A received message is marked read on this message object, and its dot is
                    // refreshed at once without waiting for a rebind.
                    message.setLocalCustomInt(1);
                    IMNChatLoadManager.updateUnreadRedCircle(holderVoice.readStateView, message.getLocalCustomInt());
                    IMNChatPlayVoiceManager.showPlayAnimation(holderVoice.contentIcon, R.drawable.chat_page_voice_play_bg_left, R.drawable.chat_page_voice_play_3_left);
                }
            }

            @Override
            public void onError(int code, String desc) {
                // When the URL cannot be fetched, the SDK's error description is shown as a toast
                // and nothing is played.
                ToastUtil.showToast(desc);
            }
        }));
    }

    /**
     * Only received voice messages get a translate action. Membership is checked at click time
     * rather than at bind time, so the result follows the base info current when the user taps.
     */
    private static void translateVoiceToText(Activity context, V2TIMMessage message, IMNChatMsgHolderVoice holderVoice) {
        if (message.isSelf()) {//接收的消息时候进行翻译
            return;
        }
        if (null == holderVoice.translateBt) {
            return;
        }
        // A non-null base info with SVIP starts translation; anything else, including missing base
        // info, shows the membership prompt.
        holderVoice.translateBt.setOnClickListener(v -> {
            //判断用户是否是会员
            impageinfo baseInfo = IMNChatBaseDataSource.getChatPageBaseInfo();
            if (baseInfo != null && baseInfo.isSvipA()) {//文本翻译是会员功能
                //翻译界面赋值
                showTranslateVoiceContent(message, holderVoice);
            } else {//点击提示翻译是会员功能按钮
                showTranslateSVipBg(context, holderVoice);
            }
        });
    }

    /**
     * Weak reference to the SVIP prompt view most recently shown, so a background click can hide
     * it without the static field keeping the view alive.
     */
    private static WeakReference<View> translateSVipRef;

    private static void showTranslateSVipBg(Activity context, IMNChatMsgHolderVoice holderVoice) {
        if (null == holderVoice.translateRemindSVip) {
            return;
        }
        // Only one prompt is tracked. Showing a new one replaces the reference without touching
        // the visibility of the old view.
        if (translateSVipRef != null) {
            translateSVipRef.clear();
            translateSVipRef = null;
        }
        translateSVipRef = new WeakReference<>(holderVoice.translateRemindSVip);
        holderVoice.translateRemindSVip.setVisibility(View.VISIBLE);
        holderVoice.translateRemindSVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this Activity and opens the VIP page from it.
                IMNRequestAgent.gotoVipPage(context);
            }
        });
    }

    /**
     * Hides the tracked prompt and forgets it; the shared background listener calls this. When the
     * referenced view has already been collected, the reference object itself is left in place.
     */
    public static void hideTranslateSVipBg() {
        if (translateSVipRef != null) {
            View view = translateSVipRef.get();
            if (view != null) {
                view.setVisibility(View.GONE);
                translateSVipRef.clear();
                translateSVipRef = null;
            }
        }
    }

    /**
     * 翻译的内容展示
     */
    private static void showTranslateVoiceContent(V2TIMMessage data, IMNChatMsgHolderVoice holderVoice) {
        // Translation needs the translateContent view. On the callback, the result text replaces
        // the translate button.
        if (null == holderVoice.translateContent) {
            return;
        }
        IMNTranslateVoiceToText.translate(data, content -> {
            // This writes the same value 1 that playback uses as the read flag, so a translated
            // message counts as read the next time its unread dot is updated.
            data.setLocalCustomInt(1);
            holderVoice.translateContent.setText(content);
            //显示翻译文本
            holderVoice.translateBt.setVisibility(View.GONE);
            holderVoice.translateContent.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Binds an image bubble. The last entry of the SDK image list supplies the thumbnail size and
     * URL, and the first entry supplies the full-size preview. A missing element, a missing view
     * or an empty list means nothing is bound.
     */
    public static void holderImage(Activity context, V2TIMMessage message, IMNChatMsgHolderImage holderImage) {
        V2TIMImageElem v2TIMImageElem = message.getImageElem();
        if (null == v2TIMImageElem || null == holderImage.contentIcon) {
            return;
        }
        List<V2TIMImageElem.V2TIMImage> imageList = v2TIMImageElem.getImageList();
        if (null == imageList) {
            return;
        }
        int imageCount = imageList.size();
        if (imageCount <= 0) {
            return;
        }
        // The last entry of the list is used for display.
        V2TIMImageElem.V2TIMImage imageBean = imageList.get(imageCount - 1);
        int imageW = imageBean.getWidth();
        int imageH = imageBean.getHeight();
        // A zero width or height is replaced by the cached fallback so that the scaling below
        // never divides by zero.
        if (imageW == 0) {
            if (imageDefaultWidth == 0) {
                imageDefaultWidth = AppUtils.dip2px(150);
            }
            imageW = imageDefaultWidth;
        }
        if (imageH == 0) {
            if (imageDefaultHeight == 0) {
                imageDefaultHeight = AppUtils.dip2px(200);
            }
            imageH = imageDefaultHeight;
        }
        //imageUrl是这条消息的网络地址
        String imageUrl = imageBean.getUrl();
        ViewGroup.LayoutParams layoutParams = holderImage.contentIcon.getLayoutParams();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
        //横向图片和竖向图片区别（都是按等比缩放）
        int size = 540;//设置为540
        // The longer side is fixed at 540 px and the other side keeps the aspect ratio. A 1080x720
        // image becomes 540x360, and a 600x900 image becomes 360x540. Square images take the
        // portrait branch and become 540x540.
        if (imageW > imageH) {//横向
            params.width = size;
            if ((imageH * size) > 0) {
                params.height = (imageH * size) / (imageW);
            }
        } else {//竖向
            params.height = size;
            if ((imageW * size) > 0) {
                params.width = (imageW * size) / (imageH);
            }
        }
        // The image loads only after the layout params are set, so it is drawn at the scaled size.
        GlideUtil.loadRoundRectangle(context, holderImage.contentIcon, imageUrl);
        //点击图片查看大图，将大网络图片返回大图预览
        holderImage.contentIcon.setOnClickListener(v -> {
            List<String> url = new ArrayList<>();
            // The preview opens the first image of the captured list as a one-item list at index
            // 0.
            V2TIMImageElem.V2TIMImage image = imageList.get(0);
            if (null != image) {
                String bigPic = image.getUrl();
                url.add(bigPic);
                AppUtils.openPhoto(url, 0);
            }
        });
    }

    /**
     * 通话record
     */
    public static void holderCall(Activity context, V2TIMMessage message, IMNChatMsgHolderCall holderCall) {
        // Binds a call record: the custom content is parsed into an IMNCallBean, whose call
        // description fills the text and which, with the message, picks the icon. Empty content or
        // a failed parse leaves the holder unchanged.
        String content = IMNMsgParser.customContent(message);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        IMNCallBean callBean = IMNMsgParser.callInfo(content);
        if (null == callBean) {
            return;
        }
        String tip = callBean.getCallDesc();
        if (null != holderCall.content) {
            IMNChatLoadManager.loadContentText(context, holderCall.content, tip);
        }
        if (null != holderCall.contentIcon) {
            IMNChatLoadManager.loadCallContentIcon(holderCall.contentIcon, message, callBean);
        }
    }

    /**
     * 通话record_记录时间
     */
    public static void holderCallTime(Activity context, V2TIMMessage message, IMNChatMsgHolderCallTime holderCallTime) {
        // Same flow as holderCall, except the text shows the bean's formatted call time rather
        // than its description.
        String content = IMNMsgParser.customContent(message);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        IMNCallBean callBean = IMNMsgParser.callInfo(content);
        if (null == callBean) {
            return;
        }
        String tip = callBean.getCalledTimeFormat();
        if (null != holderCallTime.content) {
            IMNChatLoadManager.loadContentText(context, holderCallTime.content, tip);
        }
        if (null != holderCallTime.contentIcon) {
            IMNChatLoadManager.loadCallContentIcon(holderCallTime.contentIcon, message, callBean);
        }
    }

    /**
     * Gift data is decoded in two layers. The custom content is parsed into IMNCallModel, its
     * videoGift string is parsed as JSON, and that object's "data" string is parsed into GiftMsg.
     * A parse failure at either layer is caught and ends the binding.
     */
    public static void holderGift(Activity context, V2TIMMessage message, IMNChatMsgHolderGift holderGift) {
        String content = IMNMsgParser.customContent(message);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        IMNCallModel callModel = null;
        try {
            callModel = new Gson().fromJson(content, IMNCallModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == callModel) {
            return;
        }
        String data = callModel.videoGift;
        if (TextUtils.isEmpty(data)) {
            return;
        }
        GiftMsg msg = null;
        try {
            JSONObject object = new JSONObject(data);
            String dataMsg = object.optString("data");
            //解析礼物信息
            msg = new Gson().fromJson(dataMsg, GiftMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == msg) {
            return;
        }
        // The sender's copy names the partner by gender word, and the receiver's copy uses "你". A
        // receiver therefore sees "送你" followed by the gift name.
        String who = message.isSelf() ? AppUtils.getChatUserGenderName() : "你";
        String giftName = "送" + who + msg.getGiftName();
        if (null != holderGift.giftName) {
            holderGift.giftName.setText(giftName);
        }
        String priceStr = "价值" + msg.getGiftPrice() + "钻石";
        if (null != holderGift.giftPrice) {
            holderGift.giftPrice.setText(priceStr);
        }
        // The icon URL is the gift URL prefix followed by the gift id and ".png", so prefix
        // "base/" and id 12 give "base/12.png".
        String giftUrl = msg.getGiftUrl() + msg.getGiftId() + ".png";
        if (null != holderGift.giftIcon) {
            GlideUtil.loadIvDefaultBg(context, holderGift.giftIcon, giftUrl);
        }
    }

    //holderFreeTips
    public static void holderFreeTips(V2TIMMessage message, IMNChatMsgHolderFreeTips holderFreeTips) {
        // Builds the free-chat tip. The text is the extra field of the local custom data when
        // present; otherwise it is the message's parsed content. When both are empty, nothing is
        // bound.
        IMNLog.e("消息加载，freeTips ");
        if (null == holderFreeTips.tipsContent) {
            IMNLog.e("消息加载，freeTips contentTv=null");
            return;
        }
        // Local custom data takes priority; the message content is read only when the local data
        // is empty.
        String data = message.getLocalCustomData();
        IMNLog.e("消息加载，freeTips data1：" + data);
        String content = "";
        if (TextUtils.isEmpty(data)) {
            content = IMNMsgParser.getContent(message);
            IMNLog.e("消息加载，freeTips data2：" + data);
            if (TextUtils.isEmpty(content)) {
                return;
            }
        }
        try {
            IMNLog.e("消息加载，freeTips loader");
            String extra = "";
            if (!TextUtils.isEmpty(data)) {
                IMNMsgLocalBean localBean = new Gson().fromJson(data, IMNMsgLocalBean.class);
                extra = localBean.getExtra();
            } else {
                extra = content;
            }
            // The size and grey color are set before the spans, so the spans below only recolor
            // part of the text.
            holderFreeTips.tipsContent.setTextSize(15);
            holderFreeTips.tipsContent.setTextColor(0xff666666);
            SpannableString spannableString = new SpannableString(extra);
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(0xff7c54ff);
            // Purple covers the 8 characters that end just before the last one, [length-9,
            // length-1). For a 20-character text these are indices 11 to 18. A text shorter than 9
            // characters makes setSpan throw; the catch below then ends the binding before any
            // text is set.
            spannableString.setSpan(colorSpan2, spannableString.length() - 9, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffff2828);
            // The single character at index 7 is red, so the text must be at least 8 characters
            // long for this span.
            spannableString.setSpan(colorSpan, 7, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holderFreeTips.tipsContent.setText(spannableString);
            // Tapping anywhere on the tip starts the recharge flow.
            holderFreeTips.tipsContent.setOnClickListener(view -> IMNRequestAgent.recharge());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //holderCardInfo
    public static void holderCardInfo(Activity context, V2TIMMessage message, IMNChatMsgHolderCardInfo holderCardInfo) {
        // Binds a profile card stored as JSON in the local custom data. The avatar, name, age,
        // sign and click action are always attempted; which of city, hometown, profession and
        // character appear depends on gender, showAddress and whether each value is empty.
        String data = message.getLocalCustomData();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        IMNCardInfoBean cardInfoBean = null;
        try {
            cardInfoBean = new Gson().fromJson(data, IMNCardInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == cardInfoBean) {
            return;
        }
        //头像
        GlideUtil.loadRound(context, holderCardInfo.icon, cardInfoBean.getIconPath());
        //名字
        if (holderCardInfo.name != null) {
            holderCardInfo.name.setText(cardInfoBean.getName());
            //使用备注名
            long userId = AppUtils.toLong(IMNChatManager.getChatUserId());
            // The card name is shown at once and then replaced asynchronously if a remark name
            // exists. The lookup uses the current chat partner's id, not an id from the card.
            IMNAppUtil.getRemarkName(userId, cardInfoBean.getName(), name -> {
                if (!TextUtils.isEmpty(name)) {//有备注名
                    holderCardInfo.name.setText(name);
                }
            });
        }
        //年纪
        if (holderCardInfo.age != null) {
            // The age is shown with the "岁" suffix, so 25 displays as "25岁".
            String age = cardInfoBean.getAge() + "岁";
            holderCardInfo.age.setText(age);
        }
        //签名
        if (holderCardInfo.sign != null) {
            holderCardInfo.sign.setText(cardInfoBean.getSign());
        }
        // Tapping the card opens the user page of the current chat partner.
        if (null != holderCardInfo.parent) {
            holderCardInfo.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMNRequestAgent.startUserCentrePage(context, IMNChatManager.getChatUserId());
                }
            });
        }
        // Gender 1 rows show only the city, and only when showAddress is set and the city is not
        // empty. The hometown, profession and character views are hidden on this path.
        if (cardInfoBean.getGender() == 1) {
            holderCardInfo.hometown.setVisibility(View.GONE);
            holderCardInfo.profession.setVisibility(View.GONE);
            holderCardInfo.character.setVisibility(View.GONE);
            holderCardInfo.city.setVisibility(View.GONE);
            if (cardInfoBean.isShowAddress()) {//显示地址
                if (!TextUtils.isEmpty(cardInfoBean.getCity())) {
                    holderCardInfo.city.setVisibility(View.VISIBLE);
                    holderCardInfo.city.setText(cardInfoBean.getCity());
                }
            }
            return;
        }
        // For other genders, all four optional views start hidden, and each is shown only when its
        // value is non-empty.
        holderCardInfo.city.setVisibility(View.GONE);
        holderCardInfo.hometown.setVisibility(View.GONE);
        holderCardInfo.profession.setVisibility(View.GONE);
        holderCardInfo.character.setVisibility(View.GONE);
        // showAddress selects the city over the hometown, so at most one of the two is visible.
        // Profession and character are decided independently below.
        if (cardInfoBean.isShowAddress()) {//显示地址
            holderCardInfo.city.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(cardInfoBean.getCity())) {
                holderCardInfo.city.setVisibility(View.VISIBLE);
                holderCardInfo.city.setText(cardInfoBean.getCity());
            }
        } else {
            if (!TextUtils.isEmpty(cardInfoBean.getHometown())) {//显示家乡
                holderCardInfo.hometown.setVisibility(View.VISIBLE);
                holderCardInfo.hometown.setText(cardInfoBean.getHometown());
            }
        }
        // Profession and character appear whenever they have text, whatever showAddress is set to.
        if (!TextUtils.isEmpty(cardInfoBean.getProfession())) {//显示职业
            holderCardInfo.profession.setVisibility(View.VISIBLE);
            holderCardInfo.profession.setText(cardInfoBean.getProfession());
        }
        if (!TextUtils.isEmpty(cardInfoBean.getCharacter())) {//显示性格
            holderCardInfo.character.setVisibility(View.VISIBLE);
            holderCardInfo.character.setText(cardInfoBean.getCharacter());
        }
    }

    //holderRevokeMsg
    public static void holderRevokeMsg(V2TIMMessage message, IMNChatMsgHolderRevoke holderRevoke) {
        if (null == holderRevoke.tipsContent) {
            return;
        }
        // The revoke notice is chosen only by whether the local user sent the original message.
        if (message.isSelf()) {
            holderRevoke.tipsContent.setText("您撤回了一条消息");
        } else {
            holderRevoke.tipsContent.setText("对方撤回了一条消息");
        }
    }

    //holderFriendDynamic
    public static void holderFriendDynamic(Activity context, V2TIMMessage message, IMNChatMsgHolderFriendDynamic holderFriendDynamic) {
        // Binds a friend-moment card from JSON in the local custom data. Tapping it records the
        // moment id as filtered, removes the message from the data source and opens the partner's
        // user page.
        String content = message.getLocalCustomData();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        IMNFriendDynamicBean dynamicBean = null;
        try {
            dynamicBean = new Gson().fromJson(content, IMNFriendDynamicBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == dynamicBean) {
            return;
        }
        String id = dynamicBean.getId();
        // The item background gets the shared listener that hides the keyboard and the SVIP
        // prompt.
        setBgClickListener(context, holderFriendDynamic.itemParent);
        if (null != holderFriendDynamic.dynamicDate) {//时间
            // Formatting with "%s" turns a null date or content into the text "null" rather than
            // leaving the view empty.
            holderFriendDynamic.dynamicDate.setText(String.format("%s", dynamicBean.getDate()));
        }
        if (null != holderFriendDynamic.dynamicContent) {//内容
            holderFriendDynamic.dynamicContent.setText(String.format("%s", dynamicBean.getContent()));
        }
        if (null != holderFriendDynamic.dynamicPic) {
            // The picture URL is the "server.url" system property, or a built-in default when the
            // property is not set, followed by the picture path from the bean.
            String iconUrl = System.getProperty("server.url", "https://oss.chat-app.example/") + dynamicBean.getPicturePath();
            GlideUtil.loadRoundRectangleDefaultBg(context, holderFriendDynamic.dynamicPic, iconUrl, AppUtils.dip2px(4));
        }
        if (null != holderFriendDynamic.dynamicParent) {
            holderFriendDynamic.dynamicParent.setOnClickListener(v -> {
                //点击之后过滤掉这个动态
                String dynamicIdList = CacheDataUtils.INSTANCE.getDynamicIdList();
                if (TextUtils.isEmpty(dynamicIdList)) {
                    CacheDataUtils.INSTANCE.setDynamicIdList(id);
                } else {
                    CacheDataUtils.INSTANCE.setDynamicIdList(dynamicIdList + "," + id);
                }
                //尝试删除这条动态
                IMNChatMsgDataSource.remove(message);
                //跳转个人中心页
                IMNRequestAgent.startUserCentrePage(context, IMNChatManager.getChatUserId());
            });
        }
    }

    /**
     * The black-background tip uses the same binding as holderTipsContent, applied to its
     * tipsContent view.
     */
    public static void holderTipsBlackBg(Activity context, V2TIMMessage message, IMNChatMsgHolderTipsBgBlack holderTipsBgBlack) {
        holderTipsContent(context, message, holderTipsBgBlack.tipsContent);
    }

    //holderTipsContent
    public static void holderTipsContent(Activity context, V2TIMMessage message, TextView contentTv) {
        // Binds a system tip from the local custom data. The text is the bean's extra, or the
        // table default for its type. Some types then override the text or trigger side effects. A
        // click listener is always set, and the text finally goes through the keyword coloring,
        // with plain text as the fallback.
        String data = message.getLocalCustomData();
        IMNLog.e("消息加载，加载提示消息内容Local:" + data);
        if (TextUtils.isEmpty(data)) {
            IMNLog.e("消息加载，holderTipsBlackBg data is empty");
            return;
        }
        if (contentTv == null) {
            IMNLog.e("消息加载，holderTipsBlackBg tipsContent=null");
            return;
        }
        IMNMsgLocalBean localBean = null;
        try {
            localBean = new Gson().fromJson(data, IMNMsgLocalBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == localBean) {
            return;
        }
        int type = localBean.getMsgType();
        String content = localBean.getExtra();
        if (TextUtils.isEmpty(content)) {
            // The IMNChatMsgType default is used only when the extra is empty; a non-empty extra
            // always wins.
            if (IMNChatMsgType.contentList.containsKey(type)) {
                content = IMNChatMsgType.contentList.get(type);
            }
        }
        // Type 32 replaces any extra or default text with a fixed sentence chosen by sender side.
        if (type == 32) {//守护邀请
            if (message.isSelf()) {
                content = "已拒绝守护邀请";
            } else {
                content = "对方已拒绝守护邀请";
            }
        }
        // Type 30 re-runs the chat activity's onResume every time such a tip is bound, not only
        // when it first arrives.
        if (type == 30) {//刷新聊天页面
            refreshChatPage(context);
        }
        // A type 40 text containing "系统风险提示#&" keeps only the part after "#&", and only when the
        // split gives exactly two parts. For example, "系统风险提示#&X" becomes "X"; a text with a
        // second "#&" is left unchanged.
        if (type == 40) {
            if (!TextUtils.isEmpty(content) && content != null)
                if (content.contains("系统风险提示#&")) {
                    String[] arr = content.split("#&");
                    if (arr.length == 2) {
                        content = arr[1];
                    }
                }
        }
        IMNLog.e("提示消息：" + type + "_" + content);
        // Type 42 is forced to black before any keyword coloring, which can still override it.
        if (type == 42) {
            contentTv.setTextColor(0xFF000000);
        }
        int finalType = type;
        // The listener is attached for every type, but only types 38, 41 and 26 do anything when
        // tapped.
        contentTv.setOnClickListener(v -> {
            LogUtil.logLogic("点击提示：" + finalType);
            if (finalType == 38) {
                IMNRequestAgent.startRisk(context);
            }
            if (finalType == 41) {
                IMNRequestAgent.call(context, IMNChatManager.getChatUserId());
            }
            if (finalType == 26) {
                IMNRequestAgent.startExchangeConnectAgreement(context);
            }
        });

        //颜色处理
        if (updateSpecialTextColor(contentTv, content, type)) {
            return;
        }
        contentTv.setText(content);
    }

    //刷新聊天页面模拟重新进入
    private static void refreshChatPage(Activity context) {
        // Calls onResume directly on the chat activity so that it reloads as if re-entered. It is
        // skipped when the context is null, finishing, or not an IMNChatActivity.
        if (context == null) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }
        if (context instanceof IMNChatActivity) {
            IMNChatActivity chatActivity = (IMNChatActivity) context;
            chatActivity.onResume();
        }
    }

    //updateSpecialTextColor 文本显示颜色处理
    private static boolean updateSpecialTextColor(TextView contentTv, String content, int type) {
        //step1：内容不能为空
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        //step2：key包含
        boolean include = IMNMsgSpecialTextColor.msgColorList.containsKey(type);
        if (!include) {
            return false;
        }
        //step3：key不为空
        include = IMNMsgSpecialTextColor.msgKeyWordList.containsKey(type);
        if (!include) {
            return false;
        }
        List<String> keyWordList = IMNMsgSpecialTextColor.msgKeyWordList.get(type);
        if (null == keyWordList || keyWordList.size() == 0) {
            return false;
        }
        //step4：获得颜色集合
        List<Integer> colorList = IMNMsgSpecialTextColor.msgColorList.get(type);
        if (null == colorList || colorList.size() == 0) {
            return false;
        }
        //size不同也返回
        if (colorList.size() != keyWordList.size()) {
            return false;
        }
        //开始直接修改颜色
        int colorInt;
        if (type == 33) {//温馨提示
            content = "温馨提示：" + content;
        }
        // Keyword i is painted with color i. The method returns true only when it has set the
        // view's text itself, and false when the caller still has to set plain text. Type 33 gets
        // the "温馨提示：" prefix before matching, so keywords can match inside the prefix too.
        SpannableString spannableString = new SpannableString(content);
        boolean useText = false;
        for (int i = 0; i < keyWordList.size(); i++) {//循环找到关键字
            colorInt = colorList.get(i);
            String key = keyWordList.get(i);
            // The keyword "All" colors the whole text with its color and stops at once. Later
            // keywords are ignored, and spans already added to the spannable are discarded.
            if (TextUtils.equals(key, "All")) {
                //全部颜色替换
                contentTv.setTextColor(colorInt);
                contentTv.setText(content);
                return true;
            }
            if (!content.contains(key)) {
                continue;
            }
            useText = true;//已经使用String
            // Only the first occurrence of each keyword is colored: with key "VIP" in "VIP and
            // VIP", only [0,3) is painted.
            int start = content.indexOf(key);
            int end = start + key.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorInt);
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        //赋值
        if (useText) {//已经赋值过
            contentTv.setText(spannableString);
        }
        // Returns false when no keyword occurs in the text, leaving the caller to set the plain
        // text.
        return useText;
    }

    /**
     * Shows the extra field of the local bean. An empty payload or a Gson failure leaves the view
     * unchanged.
     */
    public static void holderTipsText(V2TIMMessage message, TextView tipsContent) {
        if (null == tipsContent) return;
        String data = message.getLocalCustomData();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            IMNMsgLocalBean localBean = new Gson().fromJson(data, IMNMsgLocalBean.class);
            tipsContent.setText(localBean.getExtra());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void holderCallIntimacy() {
    }

    /**
     * Both the text view and the call button are required. The text is the local bean's extra, and
     * the button calls the current chat partner.
     */
    public static void holderCallIntimacy(Activity context, V2TIMMessage message, IMNChatMsgHolderTipsCallIntimacy holderCallIntimacy) {
        if (null == holderCallIntimacy.tipsContent || null == holderCallIntimacy.tipsCall) {
            return;
        }
        String data = message.getLocalCustomData();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            IMNMsgLocalBean localBean = new Gson().fromJson(data, IMNMsgLocalBean.class);
            holderCallIntimacy.tipsContent.setText(localBean.getExtra());
            holderCallIntimacy.tipsCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//呼叫他
                    IMNRequestAgent.call(context, IMNChatManager.getChatUserId());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //holderTipsCharges
    public static void holderTipsCharges(V2TIMMessage message, TextView tipsContent) {
        // The message content is parsed as JSON and its "tips" field is shown. optString yields an
        // empty string when the field is missing, which clears the view.
        if (null == tipsContent) return;
        String data = IMNMsgParser.getContent(message);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(data);
            String content = object.optString("tips");
            tipsContent.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //整个区域点击事件
    private static View.OnClickListener bgClickListener;

    /**
     * One listener instance is created lazily and shared by every view passed in. It captures the
     * Activity from the first call, and later calls with another Activity keep using it until
     * recycle sets the field back to null.
     */
    public static void setBgClickListener(Activity context, View goneView) {
        if (null == goneView) {
            return;
        }
        if (null == bgClickListener) {
            bgClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMNLog.e("触发点击了啊，哈哈");
                    hideKeyBord(context);
                    hideTranslateSVipBg();
                }
            };
        }
        goneView.setOnClickListener(bgClickListener);
    }

    /**
     * Looks up the chat input box in the given Activity and hides the soft keyboard for it.
     * Nothing happens when the Activity is null or has no chatPageInput view.
     */
    private static void hideKeyBord(Activity context) {
        if (null == context) {
            IMNLog.e("触发点击了啊，1");
            return;
        }
        EditText editText = context.findViewById(R.id.chatPageInput);
        IMNLog.e("触发点击了啊，2");
        if (null != editText) {
            IMNLog.e("触发点击了啊，3");
            IMChatPageKeyboardManager.hideSoftInput(context, editText);
        }
    }

    /**
     * Binds a contact-exchange card. The button title and body text come from the type tables, and
     * a button click dispatches on msgType: 23 writes contact info, 24 agrees to an exchange and
     * 25 reads it. Other types do nothing.
     */
    public static void holderConnect(Activity context, V2TIMMessage message, IMNChatMsgHolderConnect holderConnect) {
        IMNMsgLocalBean localBean = IMNMsgParser.getMsgLocalBean(message);
        if (null == localBean) {
            return;
        }
        int type = localBean.getMsgType();
        if (IMNChatMsgType.titleList.containsKey(type)) {
            String title = IMNChatMsgType.titleList.get(type);
            if (null != holderConnect.connectButton) {
                holderConnect.connectButton.setText(title);
            }
        }
        if (IMNChatMsgType.contentList.containsKey(type)) {
            String content = IMNChatMsgType.contentList.get(type);
            if (null != holderConnect.connectContent) {
                holderConnect.connectContent.setText(content);
            }
        }

        // Without a button the card is left text-only and no listener is set.
        if (null == holderConnect.connectButton) {
            return;
        }
        holderConnect.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMNLog.e("当前点击的内容是：" + type);
                // The type is captured at bind time, so the action follows the type the card was
                // bound with.
                if (type == 23) {
                    IMNRequestAgent.gotoWriteConnect(context);
                }
                if (type == 24) {
                    agreeExchangeConnect(context, message);
                }
                if (type == 25) {
                    IMNRequestAgent.gotoReadConnect(context);
                }
            }
        });
    }

    /**
     * Agrees to a contact exchange unless the request has expired. It shows the agreement notice
     * when the server reports success.
     */
    private static void agreeExchangeConnect(Activity context, V2TIMMessage message) {
        long requestSendTime = message.getTimestamp();
        long nowTime = System.currentTimeMillis();
        long nowTimeLength = String.valueOf(nowTime).length();
        long messageTimeLength = String.valueOf(message.getTimestamp()).length();
        // A timestamp with fewer digits than the current millisecond time is treated as seconds
        // and multiplied by 1000. For example, a 10-digit value becomes comparable with a 13-digit
        // current time.
        if (messageTimeLength < nowTimeLength) {//代表秒时间差
            requestSendTime = requestSendTime * 1000;
        }
        String expiredTime = String.valueOf(requestSendTime);
        //检测24小时是否过期
        boolean expired = IMNAppUtil.isExpired(System.currentTimeMillis(), Long.parseLong(expiredTime));
        if (expired) {//已过期
            String tips = "24小时未处理交换联系方式请求，请求已过期";
            ToastUtil.showToast(tips);
            // An expired request is still sent to the server, with an empty flag and no callback,
            // after the toast is shown.
            IMNRequestAgent.exchangeConnect(context, "", null);
            return;
        }

        IMNRequestAgent.exchangeConnect(context, "1", (object, msg, num, code) -> {
            ToastUtil.showToast(msg);
            IMNLog.e("交换联系方式：" + num);
            // A result num of 0 means success, and the agreement notice is then sent as a text
            // message to the chat partner.
            if (num == 0) {//发送成功
                String agreementTip = "同意交换或查看即代表你同意《交换联系方式服务协议》，请勿相信任何转账、发红包等金钱交易，谨防上当受骗！在平台以外发生的任何事情，本平台不承担任何责任";
                IMNSendMsgText.startSend(agreementTip, IMNChatManager.getChatUserId(), null);
            }
        });
    }

    //loveLetterBg,loveLetterTittle,loveLetterContent
    public static void holderLoveLetter(Activity context, V2TIMMessage message, IMNChatMsgHolderLoveLetter holderLoveLetter) {
        IMNTipsBean tipsBean = IMNMsgParser.getIMNTipsBean(message);
        if (null == tipsBean) {
            return;
        }
        String url = tipsBean.getImgUrl();
        ImageView bgIv = holderLoveLetter.loveLetterBg;
        if (null != bgIv && !TextUtils.isEmpty(url)) {
            GlideUtil.loadIvDefaultBg(context, bgIv, url);
        }
        String color = tipsBean.getColor();
        TextView tittleTv = holderLoveLetter.loveLetterTittle;
        if (null != tittleTv) {
            tittleTv.setText(tipsBean.getTitle());
            if (!TextUtils.isEmpty(color)) {
                // Color.parseColor throws IllegalArgumentException for an unrecognized color
                // string. That exception is not caught here, so the color field must hold a valid
                // value.
                tittleTv.setTextColor(Color.parseColor(color));
            }
        }
        TextView loveLetterName = holderLoveLetter.loveLetterName;
        if (null != loveLetterName) {
            loveLetterName.setText(String.format("%s:", tipsBean.getName()));
            if (!TextUtils.isEmpty(color)) {
                loveLetterName.setTextColor(Color.parseColor(color));
            }
        }

        TextView contentTv = holderLoveLetter.loveLetterContent;
        if (null != contentTv) {
            // The body is prefixed with two full-width spaces to indent its first line.
            contentTv.setText(String.format("　　%s", tipsBean.getContent()));
            if (!TextUtils.isEmpty(color)) {
                contentTv.setTextColor(Color.parseColor(color));
            }
        }
    }

    //guardContent,guardCoins,guardCancel,guardSure
    public static void holderGuard(Activity context, V2TIMMessage message, IMNChatMsgHolderGuard holderGuard) {
        // Binds a guard invitation. The tips bean supplies the days and gold, and the local bean's
        // type selects the text prefix. The reject button deletes the message and sends a refusal;
        // the agree button starts the guard agreement flow.
        IMNTipsBean tipsBean = IMNMsgParser.getIMNTipsBean(message);
        if (null == tipsBean) {
            return;
        }
        IMNMsgLocalBean localBean = IMNMsgParser.getMsgLocalBean(message);
        if (null == localBean) {
            return;
        }
        int type = localBean.getMsgType();
        //守护多少天不离不弃！
        String content = IMNChatMsgType.contentList.get(type) + tipsBean.getViewDays() + "天不离不弃！";
        // The text is the table entry for the type, then the day count, then "天不离不弃！". A type
        // missing from the table puts the text "null" in place of the prefix.
        if (null != holderGuard.guardContent) {
            holderGuard.guardContent.setText(content);
        }
        if (null != holderGuard.guardCoins) {
            String coinsStr = "(" + tipsBean.getViewGold() + "金币)";
            holderGuard.guardCoins.setText(coinsStr);
        }
        if (null != holderGuard.guardCancel) {
            holderGuard.guardCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//拒绝守护
                    // The invitation message is deleted before the refusal is sent.
                    IMNChatMsgDataSource.deleteMessage(message);//删除守护提示消息
                    IMNSendMsgManger.refuseGuard(context);//拒绝守护请求
                }
            });
        }
        if (null != holderGuard.guardSure) {
            holderGuard.guardSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//同意守护
                    showGuardDialog(context, message);
                }
            });
        }
    }

    private static void showGuardDialog(Activity context, V2TIMMessage message) {
        // guardAgree reports its result through this callback. A null object leaves the invitation
        // message in place.
        IMNRequestAgent.guardAgree(context, message, (object, msg, preOrderId, orderNum) -> {
            if (object == null) {
                return;
            }
            // Only a V2TIMMessage result removes the original invitation from the remote history.
            if (object instanceof V2TIMMessage) {
                IMNChatMsgDataSource.deleteRemoteMessage(message);
            }
        });
    }

    //释放引用
    public static void recycle() {
        // Drops the prompt reference when its view is still reachable. It also drops the shared
        // background listener, so the next setBgClickListener call builds a new one around the
        // Activity it is given.
        if (translateSVipRef != null) {
            View view = translateSVipRef.get();
            if (view != null) {
                translateSVipRef.clear();
                translateSVipRef = null;
            }
        }
        if (bgClickListener != null) {
            bgClickListener = null;
        }

    }

    //holderRaiseIntimacyLv
    public static void holderRaiseIntimacyLv(Activity context, V2TIMMessage message, IMNChatMsgHolderIntimacyRaiseLv holderRaiseIntimacyLv) {
        // Shows the extra of the local bean as the intimacy-level text. A missing bean leaves the
        // view unchanged.
        IMNMsgLocalBean localBean = IMNMsgParser.getMsgLocalBean(message);
        if (null != localBean) {
            holderRaiseIntimacyLv.intimacyLvContentTv.setText(localBean.getExtra());
        }
    }
}
