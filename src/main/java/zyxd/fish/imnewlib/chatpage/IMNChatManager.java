/*
 * Wires up the chat page's views and holds the state for the current chat partner. It binds
 * listeners on the bottom input bar: the emoji panel, the voice/keyboard toggle, text send, image
 * pick and gifts. It also fills the header with avatars, online dot and intimacy, sets page
 * decorations such as banners, greetings, background and recharge prompt, and builds local-only
 * card and dynamic messages. All state is held in static fields. setChatUserId stores the partner
 * that later click handlers read, one-shot flags limit the card messages to one each, and
 * resetInfo clears everything between chats. Views are looked up by id on the given activity at
 * each call, so methods must run after that activity's layout is set. The two input-mode toggles
 * keep their current mode in the view's tag string.
 */
package zyxd.fish.imnewlib.chatpage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.bean.DynamicObj;
import com.callenia.baselibrary.bean.GiftListInfo;
import com.callenia.baselibrary.bean.HelloContentListV2;
import com.callenia.baselibrary.bean.ServerTimeRes;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.callback.IMRequestBack;
import com.callenia.baselibrary.page.DialogStyle2;
import com.callenia.baselibrary.page.DialogStyle5;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData;
import com.callenia.baselibrary.utils.CacheDataUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.PermissionAgent;
import com.callenia.baselibrary.utils.ToastUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.util.Arrays;
import java.util.List;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.bean.IMNCardInfoBean;
import zyxd.fish.imnewlib.bean.IMNFriendDynamicBean;
import zyxd.fish.imnewlib.chatpage.emoji.IMChatPageFaceManager;
import zyxd.fish.imnewlib.chatpage.emoji.IMFaceAdapter;
import zyxd.fish.imnewlib.chatpage.manager.IMNChatLoadManager;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgImage;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgText;
import zyxd.fish.imnewlib.dialog.IMNIntimacyDialog;
import zyxd.fish.imnewlib.gift.IMGiftAgent;
import zyxd.fish.imnewlib.manager.IMAlbumManager;
import zyxd.fish.imnewlib.manager.IMChatPageKeyboardManager;
import zyxd.fish.imnewlib.page.IMNChatPageManager;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNAppUtil;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * Has no instance state: every field is static, so values set for one chat page stay in place
 * until setChatUserId or resetInfo overwrites them.
 */
public class IMNChatManager {
    /**
     * Holds the field's text as captured in beforeTextChanged, so afterTextChanged calls
     * IMChatPageFaceManager.updateEmotionText only when the text really differs from what was
     * there before the edit.
     */
    private static String lastInputContent;
    /**
     * One-shot guard: getInfoCardMsg sets it once it has a base info to build from, so that method
     * returns a message at most once per chat until resetInfo clears it.
     */
    private static boolean hasLoadInfoCard = false;
    /**
     * Same one-shot guard as hasLoadInfoCard, but for getDynamicMsg.
     */
    private static boolean hasLoadFriendDynamic = false;
    //上个亲密度
    private static String lastIntimacy;
    //当前聊天人的UID
    private static String chatUserId;
    //当前聊天人的名字
    private static String chatUserName;
    //当前聊天人的头像
    private static String chatUserIcon;
    /**
     * Debounce timestamp for the recharge prompt's touch listener; 0 means no touch has fired yet,
     * and remindRecharge resets it to 0 each time it binds.
     */
    private static long lastClickTime;

    //最后的一次记录的亲密度
    private static long intimacy = 0;

    /**
     * Returns the static partner id set by setChatUserId; after resetInfo it is "" rather than
     * null.
     */
    public static String getChatUserId() {
        return chatUserId;
    }

    public static String getChatUserIcon() {
        return chatUserIcon;
    }

    /**
     * Must be called before handlers that read the static partner fields: the low-intimacy gift
     * path in clickSendImageIcon, initMore, clickIntimacyIcon and the video call in
     * checkSeverTime. An empty icon may later be replaced by baseInfo.getZ() in loadTopIcon or
     * getInfoCardMsg.
     */
    public static void setChatUserId(String chatUserId, String chatUserName, String chatUserIcon) {
        IMNChatManager.chatUserId = chatUserId;
        IMNChatManager.chatUserName = chatUserName;
        IMNChatManager.chatUserIcon = chatUserIcon;
    }

    /**
     * Clears the per-chat state and recycles IMNChatLoadManager. Strings are set to "" rather than
     * null, so the TextUtils.isEmpty fallbacks for the icon still apply and the getters never
     * return a stale partner. lastClickTime is left alone here; remindRecharge resets it itself.
     */
    public static void resetInfo() {
        IMNChatManager.lastIntimacy = "";
        IMNChatManager.intimacy = 0;
        IMNChatManager.chatUserId = "";
        IMNChatManager.hasLoadInfoCard = false;
        IMNChatManager.lastInputContent = "";
        IMNChatManager.chatUserName = "";
        IMNChatManager.chatUserIcon = "";
        IMNChatManager.hasLoadFriendDynamic = false;
        IMNChatLoadManager.recycle();
    }

    public static long getIntimacy() {
        return intimacy;
    }

    /**
     * Binds the back icon. The callback gets -1 before the activity finishes, so a listener can
     * react while the page still exists; any exception in either step is printed and swallowed.
     */
    public static void back(Activity activity, CallbackInt callbackInt) {
        View backIcon = activity.findViewById(R.id.chatPageBackClick);
        backIcon.setOnClickListener(v -> {
            try {
                if (callbackInt != null) {
                    callbackInt.onBack(-1);
                }
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Opens the chat screen, passing the three values as string extras under keys equal to the
     * parameter names; a failure to start is printed and ignored.
     */
    public static void startActivity(Activity activity, String chatUserId, String chatUserName, String chatUserIcon) {
        try {
            Intent intent = new Intent(activity, IMNChatActivity.class);
            intent.putExtra("chatUserId", chatUserId);
            intent.putExtra("chatUserName", chatUserName);
            intent.putExtra("chatUserIcon", chatUserIcon);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Emoji toggle. The smile view's tag holds the mode: "smile" means the next tap opens the
     * emoji banner, and "input" means the next tap returns to the keyboard. Opening emojis also
     * forces text mode by hiding the hold-to-talk button and resetting the voice icon, so voice
     * and emoji panels never show together. After either branch the callback gets 0 and the input
     * requests focus.
     */
    public static void clickEmotionIcon(Activity activity, CallbackInt callbackInt) {
        ImageView smileView = activity.findViewById(R.id.chatPageSmile);
        // The tag must be set before the listener runs, since the listener calls
        // getTag().toString() and a null tag would throw.
        smileView.setTag("smile");
        View mediaParent = activity.findViewById(R.id.chatPageMediaParent);
        View faceBanner = activity.findViewById(R.id.chatPageFaceBanner);
        EditText inputView = activity.findViewById(R.id.chatPageInput);
        TextView voiceRecordView = activity.findViewById(R.id.chatPagePressVoice);
        ImageView voiceRecordIcon = activity.findViewById(R.id.chatPageInoutLeftIcon);
        // updateBusiness is passed true here and wherever the media row is restored, and false
        // only from showEmotion when the emoji banner replaces the row.
        IMNChatEventAgent.updateBusiness(activity, true);
        smileView.setOnClickListener(view -> {
            Object tagObj = smileView.getTag();
            // Example: on the first tap the tag is "smile", so the banner opens, the keyboard
            // hides and the tag becomes "input". A second tap takes the else branch and brings the
            // keyboard back.
            if ("smile".equals(tagObj.toString())) {
                smileView.setTag("input");
                mediaParent.setVisibility(View.GONE);
                faceBanner.setVisibility(View.VISIBLE);
                voiceRecordView.setVisibility(View.GONE);
                inputView.setVisibility(View.VISIBLE);
                voiceRecordIcon.setBackgroundResource(R.drawable.chat_page_bottom_voice_icon);
                smileView.setBackgroundResource(R.drawable.chat_page_bottom_keyboard_icon_normal);
                IMChatPageKeyboardManager.hideSoftInput(activity, inputView);
                showEmotion(activity);
            } else {
                smileView.setTag("smile");
                mediaParent.setVisibility(View.VISIBLE);
                faceBanner.setVisibility(View.GONE);
                smileView.setBackgroundResource(R.drawable.chat_page_bottom_smile_icon);
                IMChatPageKeyboardManager.showSoftInput(activity, inputView);
                IMNChatEventAgent.updateBusiness(activity, true);
            }

            if (callbackInt != null) {
                callbackInt.onBack(0);
            }
            inputView.requestFocus();
        });

        // Tapping the text field while emojis are open puts the toggle back to "smile", so the
        // next smile tap opens the panel again rather than showing the keyboard a second time.
        inputView.setOnClickListener(view -> {
            smileView.setTag("smile");
            hideFaceEmoView(activity);
            smileView.setBackgroundResource(R.drawable.chat_page_bottom_smile_icon);
        });
    }

    /**
     * Restores the media row and hides the emoji banner without changing the smile view's tag;
     * callers that need the toggle reset set the tag themselves, as the input click handler does.
     */
    public static void hideFaceEmoView(Activity activity) {
        View mediaParent = activity.findViewById(R.id.chatPageMediaParent);
        View faceBanner = activity.findViewById(R.id.chatPageFaceBanner);
        mediaParent.setVisibility(View.VISIBLE);
        faceBanner.setVisibility(View.GONE);
        IMNChatEventAgent.updateBusiness(activity, true);
    }

    /**
     * Sets up the emoji banner with a grey indicator, manual paging and a new IMFaceAdapter.
     */
    public static void initEmotion(Activity context) {
        Banner banner = context.findViewById(R.id.chatPageFaceBanner);
        IndicatorView view = new IndicatorView(context)
                .setIndicatorColor(Color.parseColor("#cccccc"))
                .setIndicatorSelectorColor(Color.parseColor("#666666"));
        IMFaceAdapter adapter = new IMFaceAdapter(context);
        banner.setIndicator(view);
        banner.setAutoPlay(false);
        banner.setAdapter(adapter);
    }

    /**
     * Makes the emoji banner visible in place of the media row and repeats the banner setup from
     * initEmotion, so the panel gets a freshly built indicator and adapter each time it opens.
     */
    public static void showEmotion(Activity activity) {
        Banner banner = activity.findViewById(R.id.chatPageFaceBanner);
        banner.setVisibility(View.VISIBLE);
        View mediaParent = activity.findViewById(R.id.chatPageMediaParent);
        mediaParent.setVisibility(View.GONE);
        IndicatorView view = new IndicatorView(activity)
                .setIndicatorColor(Color.parseColor("#cccccc"))
                .setIndicatorSelectorColor(Color.parseColor("#666666"));
        IMFaceAdapter adapter = new IMFaceAdapter(activity);
        banner.setIndicator(view);
        banner.setAutoPlay(false);
        banner.setAdapter(adapter);
        IMNChatEventAgent.updateBusiness(activity, false);
    }

    /**
     * Watches the input field. The old text is captured before each edit and the new text compared
     * after it, and only a real change is passed on for emoji rendering. The send button is
     * visible exactly while the field is non-empty. Example: typing "a" into an empty field gives
     * last "" and new "a", so they differ, updateEmotionText runs and the button shows. Deleting
     * back to "" hides it.
     */
    public static void clickEditText(Activity activity) {
        Button button = activity.findViewById(R.id.chatPageSend);
        EditText inputView = activity.findViewById(R.id.chatPageInput);

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.logLogic("触发点击了啊 beforeTextChanged");
                if (s != null) {
                    lastInputContent = s.toString();
                } else {
                    lastInputContent = "";
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.logLogic("触发点击了啊 onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.logLogic("触发点击了啊 afterTextChanged");
                // Stays null when the Editable is null, which counts as empty below and hides the
                // send button.
                String eContent = null;
                if (s != null) {
                    eContent = s.toString();
                    if (!TextUtils.equals(eContent, lastInputContent)) {
                        IMChatPageFaceManager.updateEmotionText(activity, inputView, eContent, true);
                    }
                }
                if (TextUtils.isEmpty(eContent)) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Voice/keyboard toggle, with the mode kept in the left icon's tag. "voiceIcon" means a tap
     * switches to the hold-to-talk button and hides the keyboard. "keyboardIcon" means a tap
     * returns to the text field and shows the keyboard. Both paths end by restoring the media row
     * and hiding the emoji banner.
     */
    public static void clickRecordVoiceIcon(Activity activity) {
        TextView voiceRecordView = activity.findViewById(R.id.chatPagePressVoice);
        EditText inputView = activity.findViewById(R.id.chatPageInput);
        ImageView voiceRecordIcon = activity.findViewById(R.id.chatPageInoutLeftIcon);
        View mediaParent = activity.findViewById(R.id.chatPageMediaParent);
        View faceBanner = activity.findViewById(R.id.chatPageFaceBanner);
        ImageView smileView = activity.findViewById(R.id.chatPageSmile);
        // Initial mode; the listener reads the tag with toString(), so it must not be null.
        voiceRecordIcon.setTag("voiceIcon");
        voiceRecordIcon.setOnClickListener(v -> {
            Object object = v.getTag();
            if (TextUtils.equals("voiceIcon", object.toString())) {
                v.setTag("keyboardIcon");
                voiceRecordView.setVisibility(View.VISIBLE);
                inputView.setVisibility(View.GONE);
                voiceRecordIcon.setBackgroundResource(R.drawable.chat_page_bottom_keyboard_icon_normal);
                smileView.setBackgroundResource(R.drawable.chat_page_bottom_smile_icon);
                IMChatPageKeyboardManager.hideSoftInput(activity, inputView);
            } else {
                v.setTag("voiceIcon");
                // The field gets focus before the soft keyboard is requested for it.
                inputView.requestFocus();
                voiceRecordView.setVisibility(View.GONE);
                inputView.setVisibility(View.VISIBLE);
                voiceRecordIcon.setBackgroundResource(R.drawable.chat_page_bottom_voice_icon);
                IMChatPageKeyboardManager.showSoftInput(activity, inputView);
            }
            mediaParent.setVisibility(View.VISIBLE);
            faceBanner.setVisibility(View.GONE);
            IMNChatEventAgent.updateBusiness(activity, true);
        });
    }

    /**
     * Sends the field's text to chatUserId and clears the field; the button itself is only visible
     * while the field holds text, because of the watcher set in clickEditText.
     */
    public static void clickSendText(Activity activity, String chatUserId) {
        Button button = activity.findViewById(R.id.chatPageSend);
        EditText inputView = activity.findViewById(R.id.chatPageInput);
        button.setOnClickListener(v -> {
            Editable editable = inputView.getText();
            if (editable != null) {
                inputView.setText("");
                IMNSendMsgText.sendText(activity, editable.toString(), chatUserId);
            }
        });
    }

    /**
     * 点击了发送图片图标
     *
     * @param activity
     */
    public static void clickSendImageIcon(FragmentActivity activity, impageinfo baseInfo) {
        // Gates image sending on intimacy. It reads the number shown in the header, strips "°C"
        // and parses it; when that gives 0 it falls back to baseInfo.getR(). The result is
        // compared with baseInfo.getU(). Example: header "35°C" and getU() of 50 give 35 < 50, so
        // a tip of type 22 is shown, and its callback opens the gift panel on code 2. If the count
        // is high enough, a chat_img_tag of "1" first shows a content warning of type 21 whose
        // code 2 opens the album; any other tag value opens the album directly.
        ImageView imageView = activity.findViewById(R.id.chatPagePicture);
        imageView.setOnClickListener(v -> {
            TextView intimacyCountView = activity.findViewById(R.id.chatPageIntimacyCount);
            String intimacyContent = null;
            long count = 0;
            // When the header has no text, count stays 0 and the fallback below applies.
            if (intimacyCountView.getText() != null) {
                intimacyContent = intimacyCountView.getText().toString();
                if (intimacyContent.contains("°C")) {
                    intimacyContent = intimacyContent.replace("°C", "");
                }
                count = AppUtils.toLong(intimacyContent);
                IMNLog.e("当前的的亲密度是：" + count);
            }
            IMNLog.e("当前的的亲密度是：" + count);
            // A header showing "0°C" also falls back to baseInfo.getR(), not only a missing text.
            if (count == 0) {
                count = baseInfo.getR();
            }
            IMNLog.e("当前的的亲密度是：" + count);
            long needCount = baseInfo.getU();
            if (count < needCount) {
                IMNRequestAgent.sendImageTips(activity, "亲密度达" + needCount + "°C解锁发图片功能哦,  快去和ta聊天或送礼物增加亲密度吧", 22, (data, msg, code, tag) -> {
                    LogUtil.logLogic("送礼物 6");
                    if (code == 2) {
                        LogUtil.logLogic("送礼物 7");
                        // Uses the static chatUserId and chatUserName rather than anything from
                        // baseInfo, so setChatUserId must have run.
                        showGift(activity, chatUserId, chatUserName);
                    }
                });
                return;
            }
            // 检查是否要提醒照片功能
            if (TextUtils.equals("1", CacheData.INSTANCE.getChat_img_tag())) {
                IMNRequestAgent.sendImageTips(activity, "照片请勿作假，涉黄，如被举报并核实，系统将会自动禁用图片功能， 严重者冻结账号。", 21, (data, msg, code, tag) -> {
                    if (code == 2) {
                        // 打开相册
                        openAlbum(activity);
                    }
                });
            } else {
                // 打开相册
                openAlbum(activity);
            }
        });
    }

    /**
     * Checks camera and both storage permissions one by one. At the first missing one it requests
     * all three together and opens the album only when the request callback reports code 1. If all
     * three are already granted it opens the album at once with the same arguments.
     */
    private static void openAlbum(FragmentActivity activity) {
        List<String> permissions = Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        for (String permission : permissions) {
            if (!IMNAppUtil.hasPermission(activity, permission)) {
                PermissionAgent.request(activity, code -> {
                    if (code == 1) {
                        IMAlbumManager.startOpenAlbum(activity, 1, 200);
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                // Returns after the first missing permission, so only one request is made and the
                // album opens from its callback, not here.
                return;
            }
        }

        IMAlbumManager.startOpenAlbum(activity, 1, 200);
    }

    /**
     * 发送图片信息
     *
     * @param activity
     * @param intent
     */
    public static void sendImageMessage(FragmentActivity activity, String chatUserId, Intent intent) {
        // Reads a PictureSelector result Intent. Only the first local path is sent, even when
        // several items were picked; a null or empty list sends nothing.
        List<LocalMedia> data = PictureSelector.obtainMultipleResult(intent);
        List<String> imagePath = AppUtils.getPhotoLocalPath(data);
        if (imagePath != null && imagePath.size() != 0) {
            IMNSendMsgImage.sendPicture(activity, imagePath.get(0), chatUserId);
        }
    }

    /**
     * Gift icon click. When baseInfo.isPayWarn() is true and the cached forbid flag is not set,
     * the forbid dialog comes first; otherwise the gift panel opens directly for
     * baseInfo.getTName().
     */
    public static void sendGiftMessage(FragmentActivity activity, String chatUserId, impageinfo baseInfo) {
        ImageView giftView = activity.findViewById(R.id.chatPageGift);
        giftView.setOnClickListener(v -> {
            if (baseInfo.isPayWarn() && !CacheDataUtils.INSTANCE.getForbidSendGift()) {
                remindForbidGift(activity, chatUserId, baseInfo);
            } else {
                // 没有提醒
                showGift(activity, chatUserId, baseInfo.getTName());
            }
        });
    }

    private static void remindForbidGift(FragmentActivity context, String chatUserId, impageinfo baseInfo) {
        IMNRequestAgent.forbidGiftDialog(context, new IMRequestBack() {
            @Override
            public void onBack(Object data, String msg, int code, int tag) {
                // The gift panel opens on any reply from the forbid dialog, whatever its code.
                showGift(context, chatUserId, baseInfo.getTName());
            }
        });
    }

    /**
     * 点击了礼物图标
     *
     * @param activity
     * @param userID
     * @param userName
     */
    public static void showGift(FragmentActivity activity, String userID, String userName) {
        // Fetches the gift list for userID and, when the response carries a non-null list, shows
        // the gift panel using the page's chatPageGiftAnimation view for animations.
        IMNRequestAgent.requestGiftList(userID, (data, msg, code, tag) -> {
            GiftListInfo giftListInfo = (GiftListInfo) data;
            LogUtil.logLogic("");
            if (giftListInfo != null && giftListInfo.getB() != null && giftListInfo.getB().size() >= 0) {
                SVGAImageView imageView = activity.findViewById(R.id.chatPageGiftAnimation);
                IMGiftAgent.show(activity, imageView, giftListInfo, userID, userName, 0);
            }
        });
    }

    /**
     * 点击了礼物图标
     *
     * @param activity
     * @param userID
     * @param userName
     */
    public static void showGift(FragmentActivity activity, SVGAImageView svgaImageView, String userID, String userName) {
        // Same as the other showGift, but the caller supplies the animation view instead of it
        // being looked up in the chat layout.
        IMNRequestAgent.requestGiftList(userID, (data, msg, code, tag) -> {
            GiftListInfo giftListInfo = (GiftListInfo) data;
            LogUtil.logLogic("");
            if (giftListInfo != null && giftListInfo.getB() != null && giftListInfo.getB().size() >= 0) {
                IMGiftAgent.show(activity, svgaImageView, giftListInfo, userID, userName, 0);
            }
        });
    }

    /**
     * 加载头像部分的头像图标
     *
     * @param activity
     * @param baseInfo
     */
    public static void loadTopIcon(Activity activity, impageinfo baseInfo, String chatUserId) {
        // Left avatar is the partner and right is the current user's cached avatar. An empty
        // partner icon is replaced by baseInfo.getZ() and stored back into the static field, so
        // getInfoCardMsg reuses it later. Tapping the left avatar opens the user page for the
        // chatUserId parameter.
        ImageView imageViewLeft = activity.findViewById(R.id.chatPageIconLeft);
        ImageView imageViewRight = activity.findViewById(R.id.chatPageIconRight);
        //没有头像信息时，改从baseInfo.getZ()里拿
        if (TextUtils.isEmpty(chatUserIcon)) {
            chatUserIcon = baseInfo.getZ();
        }
        GlideUtil.loadRound(activity, imageViewLeft, chatUserIcon);
        GlideUtil.loadRound(activity, imageViewRight, CacheData.INSTANCE.getMAvatar());
        imageViewLeft.setOnClickListener(v -> IMNRequestAgent.startUserCentrePage(activity, chatUserId));
    }

    /**
     * 加载头像部分的头像图标
     *
     * @param activity
     * @param avatar
     */
    public static void loadTopMyIcon(Activity activity, String avatar) {
        // Refreshes only the right-hand avatar. An empty URL, a null or finishing activity, or a
        // missing view each make it a no-op.
        if (TextUtils.isEmpty(avatar)) {
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }

        ImageView imageViewRight = activity.findViewById(R.id.chatPageIconRight);
        if (imageViewRight != null) {
            GlideUtil.loadRound(activity, imageViewRight, avatar);
        }
    }

    /**
     * 更新在线状态
     *
     * @param activity
     * @param baseInfo
     */
    public static void updateOnlineState(Activity activity, impageinfo baseInfo) {
        // Shows the online dot only when baseInfo.isOnline() is true.
        ImageView onlineIcon = activity.findViewById(R.id.chatPageOnlineIcon);
        if (baseInfo.isOnline()) {
            onlineIcon.setVisibility(View.VISIBLE);
        } else {
            onlineIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 更新亲密度
     *
     * @param activity
     * @param intimacy
     */
    public static void updateIntimacy(Activity activity, impageinfo baseInfo, long intimacy) {
        // Skips all work when the formatted value matches lastIntimacy. Example: lastIntimacy
        // "12°C" with intimacy 12 returns at once. Otherwise a guard logo shows the guard
        // container; if not, the plain container shows, grey with the black icon at 0 and red with
        // the red icon otherwise. A null baseInfo leaves both containers unchanged but still
        // updates the number.
        if (TextUtils.equals(lastIntimacy, intimacy + "°C")) {
            return;
        }
        FrameLayout guardParent = activity.findViewById(R.id.chatPageGuardContainer);
        LinearLayout intimacyContainer = activity.findViewById(R.id.chatPageIntimacyContainer);
        TextView guardIcon = activity.findViewById(R.id.chatPageIntimacyGuardCount);
        TextView intimacyCountView = activity.findViewById(R.id.chatPageIntimacyCount);
        ImageView intimacyIconView = activity.findViewById(R.id.chatPageIntimacyBg);
        if (baseInfo != null) {
            if (baseInfo.getGuardLogo()) {
                LogUtil.logLogic("更新亲密度啊 展示守护");
                intimacyContainer.setVisibility(View.GONE);
                guardParent.setVisibility(View.VISIBLE);
            } else {
                LogUtil.logLogic("更新亲密度啊 展示默认");
                intimacyContainer.setVisibility(View.VISIBLE);
                guardParent.setVisibility(View.GONE);
                if (intimacy == 0) {
                    intimacyCountView.setTextColor(Color.parseColor("#999999"));
                    intimacyIconView.setBackgroundResource(R.mipmap.chat_intimacy_icon_black);
                } else {
                    intimacyCountView.setTextColor(Color.parseColor("#DE4D48"));
                    intimacyIconView.setBackgroundResource(R.mipmap.chat_intimacy_icon_red);
                }
            }
        } else {
            LogUtil.logLogic("更新亲密度啊 baseInfo=null");
        }

        // Stored before the text comparison, so getIntimacy returns the newest value even when the
        // displayed text is already the same.
        IMNChatManager.intimacy = intimacy;
        String content = intimacy + "°C";
        CharSequence charSequence = intimacyCountView.getText();
        String oldContent = charSequence != null ? charSequence.toString() : "";
        // lastIntimacy is written only past this check, so when the view already shows the same
        // text it keeps its old value and the next call with the same number does the view work
        // again.
        if (TextUtils.equals(content, oldContent)) {
            return;
        }
        LogUtil.logLogic("更新亲密度啊 更新当前的亲密度值" + content);
        lastIntimacy = content;
        // Both text views get the same string, so whichever container is visible shows it;
        // clickSendImageIcon later parses chatPageIntimacyCount's text back into a number.
        guardIcon.setText(content);
        intimacyCountView.setText(content);
    }

    public static void initGuard(Activity activity) {
        // Delegates guard setup with no callback.
        IMNRequestAgent.initGuard(activity, null);
    }

    /**
     * Tracks the tap event, then opens the more dialog for the static chatUserId.
     */
    public static void initMore(Activity activity) {
        LinearLayout linearLayout = activity.findViewById(R.id.chatPageMoreClick);
        linearLayout.setOnClickListener(v -> {
            AppUtils.trackEvent(activity, "click_ViewData_InMsgPage_More");
            IMNRequestAgent.showMoreDialog(activity, chatUserId);
        });
    }

    /**
     * 风险提示
     *
     * @param activity
     * @param baseInfo
     */
    public static void riskRemind(Activity activity, impageinfo baseInfo) {
        // Shows baseInfo.getG() as the notice text. The extra view opens the link from
        // getRefutesRumors only when it is non-empty; otherwise the tap only logs.
        TextView contentView = activity.findViewById(R.id.notice_content);
        TextView extraView = activity.findViewById(R.id.notice_content_extra);
        contentView.setText(baseInfo.getG());
        extraView.setOnClickListener(v -> {
            String refutesRumors = baseInfo.getRefutesRumors();
            LogUtil.logLogic("风险提示链接：" + refutesRumors);
            if (!TextUtils.isEmpty(refutesRumors)) {
                IMNRequestAgent.remindRisk(activity, refutesRumors);
            }
        });
    }

    /**
     * 初始化拨打视频的入口
     *
     * @param activity
     * @param chatUserId
     */
    public static void initCallVideo(Activity activity, String chatUserId) {
        // Video call entry. A tap hides the tip icon, sets Constants.CALL_ACTION to 0 and then
        // runs the clock check, which decides whether the call starts.
        ImageView videoView = activity.findViewById(R.id.chatPageCallVideo);
        videoView.setOnClickListener(v -> {
            ImageView tipsIcon = activity.findViewById(R.id.chatPageCallVideoTips);
            tipsIcon.setVisibility(View.GONE);
            Constants.CALL_ACTION = 0;
            checkSeverTime(activity);
        });
    }

    /**
     * Blocks calling when the device clock is 30 s or more away from server time. The millisecond
     * difference is divided by 1000 with truncation before taking the absolute value. Example:
     * local 45,000 ms ahead gives 45 ≥ 30, so the settings dialog shows and no call is placed.
     * 29,999 ms gives 29 and the call proceeds, and -30,500 ms gives 30 and is blocked. A non-zero
     * code, null data or a server time ≤ 0 skips the check and calls anyway.
     */
    private static void checkSeverTime(Activity activity) {
        IMNRequestAgent.checkServerTime(new IMRequestBack() {
            @Override
            public void onBack(Object data, String msg, int code, int tag) {
                if (code == 0 && data != null) {
                    ServerTimeRes serverTimeRes = (ServerTimeRes) data;
                    long serverTime = serverTimeRes.getServerTime();
                    if (serverTime > 0) {
                        long localMillTime = System.currentTimeMillis();
                        long spaceTime = localMillTime - serverTime;
                        long spaceS = Math.abs(spaceTime / 1000);
                        if (spaceS >= 30) {
                            DialogStyle2.getInstance().show(activity, "通话提醒", "由于您当前手机时间不是正确的北京时间，暂时无法拨打视频。请打开“自动设置时间”开关后再试", "去设置", type -> {
                                try {
                                    // Opens the system date settings; a failure to start that
                                    // screen is printed and ignored, and no call is placed either
                                    // way.
                                    activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                            return;
                        }
                    }
                }
                // The callee is the static chatUserId set by setChatUserId.
                startCall(activity, chatUserId);
            }
        });
    }

    /**
     * Places the call, then tells the page manager to drop the free-video guide bubble so it does
     * not stay on screen after calling.
     */
    private static void startCall(Activity activity, String chatUserId) {
        IMNRequestAgent.call(activity, chatUserId);
        // 通知显示引导拨打的气泡已经不显示了
        IMNChatPageManager.getInstance().removeVideoFreeTips();
    }

    /**
     * 初始化一些活动运营信息
     *
     * @param activity
     */
    public static void initBannerAction(Activity activity) {
        // Loads the operations banner; the task banner layout is visible only when the response
        // code is 1 and hidden for any other code.
        IMNLog.e("活动运营数据拉取：准备");
        IMNRequestAgent.bannerList(activity, (data, msg, code, tag) -> {
            LinearLayout taskLayout = activity.findViewById(R.id.chatTaskBannerLl);
            IMNLog.e("活动运营位状态--code=" + code + "-data= " + data + "-msg= " + msg + "-flag= " + tag);
            if (code == 1) {
                taskLayout.setVisibility(View.VISIBLE);
            } else {
                taskLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化打招呼部分
     *
     * @param activity
     * @param baseInfo
     */
    public static void initSayHelloBoy(Activity activity, impageinfo baseInfo) {
        // Quick reply chips. Nothing is built when getH() is 1, when the reply list is null or
        // empty, or when the container already has children, so repeated calls do not add
        // duplicates. Each tip is paired by index with one of five icons, and tips beyond five are
        // dropped. Example: 7 tips show the first 5.
        IMNLog.e("快捷打招呼：1");
        if (baseInfo.getH() == 1) {
            IMNLog.e("快捷打招呼：2");
            return;
        }

        List<String> tips = baseInfo.getQuickReplyTextList();
        if (tips == null || tips.size() <= 0) {
            IMNLog.e("快捷打招呼：3");
            return;
        }

        LinearLayout parent = activity.findViewById(R.id.chatPageHelloBoyContainer);
        if (parent.getChildCount() > 0) {
            IMNLog.e("快捷打招呼：4");
            return;
        }

        IMNLog.e("快捷打招呼：5");

        List<Integer> drawables = Arrays.asList(R.mipmap.talk_icon_reply1, R.mipmap.talk_icon_reply2,
                R.mipmap.talk_icon_reply3, R.mipmap.talk_icon_reply4, R.mipmap.talk_icon_reply5);
        for (int i = 0; i < tips.size(); i++) {
            // Stops once the icon list runs out, which caps the chips at the five icons.
            if (i >= drawables.size()) {
                IMNLog.e("快捷打招呼：6");
                break;
            }
            IMNLog.e("快捷打招呼：7");
            String content = tips.get(i);
            int drawableId = drawables.get(i);
            View view = activity.getLayoutInflater().inflate(R.layout.chat_page_say_hello_boy_item, null, false);
            LinearLayout linearLayout = view.findViewById(R.id.chatPageHelloBoyBg);
            ImageView iconView = view.findViewById(R.id.chatPageHelloBoyIcon);
            TextView contentView = view.findViewById(R.id.chatPageHelloBoyContent);
            contentView.setText(content);
            iconView.setBackgroundResource(drawableId);
            parent.addView(view);
            // Each handler captures its own content and background. A tap copies the text into the
            // input, which fires clickEditText's watcher and shows the send button; it does not
            // send the text.
            view.setOnClickListener(v -> {
                linearLayout.setBackgroundResource(R.drawable.chat_page_shape_pressed);
                EditText inputEditText = activity.findViewById(R.id.chatPageInput);
                inputEditText.setText(content);
                // The pressed background is put back after 300 ms on the shared handler, giving a
                // brief press highlight.
                ZyBaseAgent.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        linearLayout.setBackgroundResource(R.drawable.chat_page_say_hello_boy_bg);
                    }
                }, 300);
            });
        }
    }

    /**
     * Quick-message entry. It is skipped when baseInfo.isChat() is true or getH() is 0. A non-zero
     * response code shows msg as a toast, and null data does nothing. With an empty list the entry
     * reads "add" and a tap opens the editor. With a non-empty list it reads "send", and a tap
     * shows the messages and hides the entry on any reply.
     */
    public static void initSayHelloGirl(Activity activity, impageinfo baseInfo) {
        if (baseInfo.isChat() || baseInfo.getH() == 0) {
            return;
        }

        IMNRequestAgent.requestAutoHelloInfo(activity, (data, msg, code, tag) -> {
            if (code != 0) {
                ToastUtil.showToast(msg);
                return;
            }
            if (data == null) {
                return;
            }
            HelloContentListV2 helloContentListV2 = (HelloContentListV2) data;
            List<?> list = helloContentListV2.getA();
            LinearLayout parent = activity.findViewById(R.id.chatPageSayHelloGirlParent);
            parent.setVisibility(View.VISIBLE);
            ImageView addView = activity.findViewById(R.id.chatPageSayHelloGirlAddIcon);
            TextView contentView = activity.findViewById(R.id.chatPageSayHelloGirlContent);
            if (list == null || list.size() == 0) {
                addView.setVisibility(View.VISIBLE);
                contentView.setText("添加快捷消息");
            } else {
                addView.setVisibility(View.GONE);
                contentView.setText("发送快捷消息");
            }
            // The list checked here is the one from this response; the click handler does not
            // fetch it again, so the chosen branch stays fixed until this method runs again.
            parent.setOnClickListener(v -> {
                if (list == null || list.size() == 0) {
                    IMNRequestAgent.editAutoHelloInfo(activity);
                } else {
                    IMNRequestAgent.showAutoHello(helloContentListV2, new IMRequestBack() {
                        @Override
                        public void onBack(Object data, String msg, int code, int tag) {
                            parent.setVisibility(View.GONE);
                        }
                    });
                }
            });
        });
    }

    /**
     * Chooses the background in priority order: a guard count above 0 uses the guard image, then
     * SVIP uses the SVIP drawable, and otherwise the plain colour is used. The two image cases go
     * on the image layer, while the plain colour goes on the content layer underneath.
     */
    public static void initBg(Activity activity, impageinfo baseInfo) {
        FrameLayout contentBg = activity.findViewById(R.id.chatPageContentBg);
        FrameLayout imageBg = activity.findViewById(R.id.chatPageContentImageBg);
        if (baseInfo.getGuardNum() > 0) {
            imageBg.setBackgroundResource(com.callenia.baselibrary.R.mipmap.chat_page_guard_bg);
        } else {
            if (baseInfo.isSvipA()) {
                imageBg.setBackgroundResource(com.callenia.baselibrary.R.drawable.chat_svipbg);
            } else {
                contentBg.setBackgroundResource(R.color.chatItemBgColor);
            }
        }
    }

    /**
     * 初始化提醒充值
     *
     * @param activity
     * @param baseInfo
     */
    public static void remindRecharge(Activity activity, impageinfo baseInfo) {
        // Resetting here makes the first touch after each binding fire immediately.
        lastClickTime = 0;
        LinearLayout linearLayout = activity.findViewById(R.id.chatPageRemindChargeParent);
        // Shown only when getC() exceeds both getF() and getW() and getY() is at most 0. Example:
        // C=10, F=5, W=8, Y=0 shows the prompt; C=8, F=5, W=8 hides it.
        if (baseInfo.getC() > baseInfo.getF() && baseInfo.getC() > baseInfo.getW()) {
            if (baseInfo.getY() <= 0) {
                linearLayout.setVisibility(View.VISIBLE);
                // A touch listener sees every event of a gesture. The first event starts recharge,
                // and later events fire only when more than 1000 ms have passed since the last one
                // that did. Returning true consumes all events.
                linearLayout.setOnTouchListener((v, event) -> {
                    if (lastClickTime == 0) {
                        lastClickTime = System.currentTimeMillis();
                        IMNRequestAgent.recharge();
                        return true;
                    }
                    long temp = System.currentTimeMillis() - lastClickTime;
                    if (temp > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        IMNRequestAgent.recharge();
                    }
                    return true;
                });
                return;
            }
        }

        linearLayout.setVisibility(View.GONE);
    }

    /**
     * 点击亲密度图标
     *
     * @param activity
     */
    public static void clickIntimacyIcon(Activity activity) {
        // Binds the intimacy area to open the intimacy dialog for the static chatUserId converted
        // to a long; a missing view leaves it unbound.
        LogUtil.logLogic("亲密度弹窗 设置点击");
        View view = activity.findViewById(R.id.chatPageIntimacyParent);
        if (view == null) {
            LogUtil.logLogic("亲密度弹窗 视图null");
            return;
        }
        LogUtil.logLogic("亲密度弹窗 开始设置点击");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logLogic("亲密度弹窗 开始点击");
                IMNIntimacyDialog.getInstance().show(activity, AppUtils.toLong(chatUserId));
            }
        });
    }

    public static void loadInfoCard(impageinfo baseInfo, boolean justCache) {

    }

    /**
     * Builds, at most once per chat, a local-only message for the partner's info card. The bean is
     * serialised to JSON and stored as the message's local custom data. It returns null when the
     * card was already built, base info is not loaded yet, or serialisation throws. The flag is
     * set before serialising, so a failure still stops later attempts until resetInfo.
     */
    public static V2TIMMessage getInfoCardMsg() {
        IMNLog.e("加载资料卡：准备");
        if (hasLoadInfoCard) {
            IMNLog.e("加载资料卡：已经加载");
            return null;
        }

        impageinfo baseInfo = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (baseInfo == null) {
            IMNLog.e("加载资料卡：资料卡信息未初始化");
            return null;
        }

        hasLoadInfoCard = true;
        V2TIMMessage msg = new V2TIMMessage();
        IMNCardInfoBean imnCardInfoBean = new IMNCardInfoBean();
        // Same icon fallback as loadTopIcon; the resolved icon is stored back into the static
        // field.
        if (TextUtils.isEmpty(chatUserIcon)) {
            chatUserIcon = baseInfo.getZ();
        }
        imnCardInfoBean.setIconPath(chatUserIcon);
        imnCardInfoBean.setAge(baseInfo.getK());
        imnCardInfoBean.setName(baseInfo.getTName());
        imnCardInfoBean.setGender(baseInfo.getH());
        imnCardInfoBean.setOutstanding(baseInfo.isSuperUser());
        imnCardInfoBean.setCity(baseInfo.getL());
        imnCardInfoBean.setHometown(baseInfo.getProvince());
        imnCardInfoBean.setProfession(baseInfo.getJob());
        imnCardInfoBean.setCharacter(baseInfo.getCharacter());
        // 11 is the type value the card bean carries; getDynamicMsg uses 13 for its bean.
        imnCardInfoBean.setMsgType(11);
        imnCardInfoBean.setSign(baseInfo.getO());
        imnCardInfoBean.setShowAddress(baseInfo.getG1());

        try {
            String localCustomData = new Gson().toJson(imnCardInfoBean);
            msg.setLocalCustomData(localCustomData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return msg;
    }

    public static void loadFriendDynamic(impageinfo baseInfo) {
    }

    /**
     * Builds, at most once per chat, a local-only message showing the partner's latest dynamic. It
     * returns null when one was already built, base info or the dynamic is missing, or the
     * dynamic's id already appears in the cached id string. Example: a cached string "a1,b2" with
     * id "b2" makes contains() true, so nothing is shown.
     */
    public static V2TIMMessage getDynamicMsg() {
        IMNLog.e("加载朋友圈动态：准备");
        if (hasLoadFriendDynamic) {
            IMNLog.e("加载朋友圈动态：已经加载");
            return null;
        }

        impageinfo baseInfo = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (baseInfo == null) {
            IMNLog.e("加载朋友圈动态：资料卡信息未初始化");
            return null;
        }

        DynamicObj dynamicObj = baseInfo.getDynamicObj();
        if (dynamicObj == null) {
            IMNLog.e("加载朋友圈动态：用户没有发布朋友圈动态");
            return null;
        }

        String dynamicIdList = CacheDataUtils.INSTANCE.getDynamicIdList();
        if (!TextUtils.isEmpty(dynamicIdList) && dynamicIdList.contains(dynamicObj.getA())) {
            IMNLog.e("加载朋友圈动态：用户已经查看过了，不需要再展示");
            return null;
        }

        // Set only after all skip checks pass, so a chat without a dynamic can still produce one
        // later in the same chat if base info changes.
        hasLoadFriendDynamic = true;
        V2TIMMessage msg = new V2TIMMessage();
        IMNFriendDynamicBean imnCardInfoBean = new IMNFriendDynamicBean();
        imnCardInfoBean.setId(dynamicObj.getA());
        imnCardInfoBean.setMsgType(13);
        imnCardInfoBean.setDate(dynamicObj.getD());
        imnCardInfoBean.setContent(dynamicObj.getB());
        imnCardInfoBean.setPicturePath(dynamicObj.getC());
        try {
            String localCustomData = new Gson().toJson(imnCardInfoBean);
            msg.setLocalCustomData(localCustomData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return msg;
    }

    /**
     * Shows a corner badge on the gift button from the URL in baseInfo.getH1(), and hides it when
     * that URL is empty; a null activity or baseInfo does nothing.
     */
    public static void showGiftIconTag(Activity activity, impageinfo baseInfo) {
        if (activity == null || baseInfo == null) {
            return;
        }

        ImageView imageView = activity.findViewById(R.id.chatPageGiftTag);
        String icon = baseInfo.getH1();//图片地址
        LogUtil.d("礼物按钮节日角标= " + icon);
        if (!TextUtils.isEmpty(icon)) {
            imageView.setVisibility(View.VISIBLE);
            GlideUtil.loadIv(activity, imageView, baseInfo.getH1());
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the reminder dialog; only a result type of 1 goes on to the greeting dialog from the
     * page manager.
     */
    public static void showLocationVideoRemindDialog(Activity activity, impageinfo baseInfo) {
        DialogStyle5.getInstance().show(activity, type -> {
            if (type == 1) {
                IMNChatPageManager.getInstance().remindGirlHelloDialog(activity, baseInfo);
            }
        });
    }
}
