package zyxd.fish.imnewlib.chatpage.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.bean.IMNCallBean;
import zyxd.fish.imnewlib.bean.IMNMsgLocalBean;
import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.chatpage.IMNChatEventAgent;
import zyxd.fish.imnewlib.chatpage.IMNChatManager;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgBaseHolder;
import zyxd.fish.imnewlib.manager.IMDressShowManager;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNAppUtil;
import zyxd.fish.imnewlib.util.IMNDateTimeUtil;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;

/**
 * Static helpers that bind shared parts of a chat message row. The cached fields stay set until
 * recycle() clears them.
 */
public class IMNChatLoadManager {

    /**
     * Only intimacy levels 7, 8 and 9 have an icon. Any other level maps to 0, meaning none.
     */
    private static final HashMap<Integer, Integer> intimacyResMap = new HashMap<>();

    static {
        intimacyResMap.put(7, R.mipmap.intimacy_icon_level_6_7);
        intimacyResMap.put(8, R.mipmap.intimacy_icon_level_8);
        intimacyResMap.put(9, R.mipmap.intimacy_icon_level_9);
    }

    private static int lastPosition = 0;
    private static long lastMessageTime = 0;
    private static String selfIconUrl;
    private static View.OnClickListener clickIconListener;

    /**
     * Resets all static state so nothing carries into the next chat page, including the listener
     * that holds an Activity.
     */
    public static void recycle() {
        lastPosition = 0;
        lastMessageTime = 0L;
        selfIconUrl = null;
        clickIconListener = null;
    }

    /**
     * 隔5分钟才显示聊天时间
     */
    public static void loadChatTime(TextView tvTitle, V2TIMMessage currMessage, V2TIMMessage preMessage, int position) {
        IMNLog.e("加载聊天时间：1,position:" + position + "_" + IMNMsgParser.getContent(currMessage));
        if (tvTitle == null) {
            IMNLog.e("加载聊天时间：2");
            return;
        }
        IMNLog.e("加载聊天时间：3");
        // The server timestamp is tried first. A value of 0 falls back to the time stored in the
        // local bean.
        long currTime = currMessage.getTimestamp();
        if (currTime == 0) {
            IMNMsgLocalBean localBean = IMNMsgParser.getMsgLocalBean(currMessage);
            if (localBean != null) {
                currTime = localBean.getTimeStamp();
            }
        }
        String currTimeStr = String.valueOf(currTime);
        // Values longer than 10 digits are treated as milliseconds and cut to seconds. For
        // example, a 13-digit value divided by 1000 gives 10 digits. Everything below compares
        // seconds.
        if (currTimeStr.length() > 10 && currTime > 0) {
            currTime = currTime / 1000L;
        }
        // With no previous message preTime stays 0, so diffTime is the whole current timestamp.
        long preTime = 0;
        if (preMessage != null) {
            preTime = preMessage.getTimestamp();
            if (preTime == 0) {
                IMNMsgLocalBean localBean = IMNMsgParser.getMsgLocalBean(preMessage);
                if (localBean != null) {
                    preTime = localBean.getTimeStamp();
                }
            }
        }
        String preTimeStr = String.valueOf(preTime);
        if (preTimeStr.length() > 10 && preTime > 0) {
            preTime = preTime / 1000L;
        }
        long diffTime = currTime - preTime;
        IMNLog.e("加载聊天时间,时间差：" + diffTime);
        // Positions 0 and 1 always show the time. Later rows show it only when at least 300
        // seconds (5 × 60) passed since the previous message.
        if (position > 1) {
            if (diffTime >= 5 * 60) {//大于5分钟才显示
                tvTitle.setVisibility(View.VISIBLE);
                // Seconds are multiplied back to milliseconds for Date.
                Date currDate = new Date(currTime * 1000L);
                String text = IMNDateTimeUtil.getTimeFormatText(currDate);
                tvTitle.setText(text);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            Date currDate = new Date(currTime * 1000L);
            String text = IMNDateTimeUtil.getTimeFormatText(currDate);
            tvTitle.setText(text);
        }
    }

    /**
     * 加载头像
     */
    public static void loadIcon(Activity activity, IMNChatMsgBaseHolder holder, V2TIMMessage msgInfo) {
        if (msgInfo == null) {
            return;
        }
        // holder itself is dereferenced without a check; only its icon view may be absent.
        if (holder.icon == null) {
            return;
        }
        holder.icon.setBackground(null);
        String iconUrl = msgInfo.getFaceUrl();
        // For the other party, the chat page's user icon takes precedence. The message face URL is
        // used only when that is empty.
        if (!msgInfo.isSelf()) {
            iconUrl = IMNChatManager.getChatUserIcon();
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = msgInfo.getFaceUrl();
            }
        } else {
            if (TextUtils.isEmpty(iconUrl)) {
                selfIconUrl = iconUrl;
                IMNChatManager.loadTopMyIcon(activity, iconUrl);
            }
        }
        GlideUtil.loadRound(activity, holder.icon, iconUrl);

        if (!msgInfo.isSelf()) {//添加别人的头像点击事件
            // Built once and reused across rows. It captures the Activity of the first call until
            // recycle() clears it.
            if (clickIconListener == null) {
                clickIconListener = view -> IMNRequestAgent.startUserCentrePage(activity, IMNChatManager.getChatUserId());
            }
            holder.icon.setOnClickListener(clickIconListener);
        }

        impageinfo baseInfo = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (baseInfo != null) {
            // A guard (guardNum > 0) takes priority. The intimacy level is consulted only when
            // there is no guard icon.
            int intimacyLev = getGuardIconResId(baseInfo);
            if (intimacyLev == 0) {//守护没有，就显示亲密度
                intimacyLev = getIntimacyIconResId(baseInfo.getIntimacyLev());
            }
            // When both give 0, the icon's visibility is left as it was.
            if (intimacyLev != 0) {
                holder.intimacyIcon.setVisibility(View.VISIBLE);
                holder.intimacyIcon.setBackgroundResource(intimacyLev);
            }
        }
    }

    /**
     * 加载头像框
     */
    public static void loadIconVipCover(Activity activity, IMNChatMsgBaseHolder holder, V2TIMMessage msgInfo) {
        impageinfo baseInfo = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (baseInfo == null) {
            LogUtil.logLogic("加载我自己的头像框：baseInfo null");
            return;
        }
        // Runs on every bind, before the cover views are checked.
        IMNChatEventAgent.updateIntimacy(activity, baseInfo, baseInfo.getR());//取亲密度
        if (holder.iconCoverVip != null && holder.iconCoverSVip != null) {
            // Own messages use headbox A; the other party's use headbox B.
            if (msgInfo.isSelf()) {
                loadIconCover(activity, holder, baseInfo, baseInfo.getHeadboxA());
            } else {
                loadIconCover(activity, holder, baseInfo, baseInfo.getHeadboxB());
            }
        } else {
            LogUtil.logLogic("加载我自己的头像框：null");
        }
    }

    private static void loadIconCover(Activity activity, IMNChatMsgBaseHolder holder, impageinfo baseInfo, String headCoverId) {
        String coverServiceIconUrl = "";
        // Empty or "default" ids skip the URL lookup. They use a bundled resource chosen by id and
        // guard count.
        if (!TextUtils.isEmpty(headCoverId) && !TextUtils.equals("default", headCoverId)) {
            coverServiceIconUrl = AppUtils.getIconCoverUrl(headCoverId);
        }
        if (TextUtils.isEmpty(coverServiceIconUrl)) {
            int id = IMDressShowManager.getInstance().getIconCover(headCoverId, baseInfo.getGuardNum());
            LogUtil.logLogic("加载我自己的头像框：" + id);
            // Resource 0 means no cover, so the view is hidden rather than left showing a reused
            // row's cover.
            if (id == 0) {
                holder.iconCoverVip.setVisibility(View.GONE);
            } else {
                holder.iconCoverVip.setVisibility(View.VISIBLE);
                holder.iconCoverVip.setBackgroundResource(id);
            }
        } else {
            LogUtil.logLogic("当前的装扮路径:" + coverServiceIconUrl);
            holder.iconCoverVip.setVisibility(View.VISIBLE);
            GlideUtil.loadIv(activity, holder.iconCoverVip, coverServiceIconUrl);
        }
    }

    /**
     * 加载聊天内容背景
     */
    public static void loadContentBg(Context ctx, IMNChatMsgBaseHolder holderBase, V2TIMMessage msgInfo) {
        impageinfo baseInfo = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (baseInfo != null) {
            if (holderBase.contentBg != null) {
                if (msgInfo.isSelf()) {
                    // Own bubble uses qipao A with the right-side style, the other side qipao B
                    // with the left. Both also depend on guard count.
                    int bg = IMDressShowManager.getInstance().getMsgBgRight(baseInfo.getQipaoA(), baseInfo.getGuardNum());
                    holderBase.contentBg.setBackgroundResource(bg);
                } else {
                    int bg = IMDressShowManager.getInstance().getMsgBgLeft(baseInfo.getQipaoB(), baseInfo.getGuardNum());
                    holderBase.contentBg.setBackgroundResource(bg);
                }
            }
        }
    }

    /**
     * 加载聊天内容文字
     */
    public static void loadContentText(Activity activity, TextView textView, String content) {
        // Empty content returns before setText, leaving whatever text the view already had.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Matches a bracketed run of non-whitespace such as "[smile]". The lazy quantifier splits
        // "[a][b]" into two tokens. Tokens without an emotion bitmap stay as plain text.
        String regex = "\\[(\\S+?)\\]";
        Matcher matcher = Pattern.compile(regex).matcher(content);
        while (matcher.find()) {
            Bitmap bitmap = IMNAppUtil.getEmotionBitmap(activity, matcher.group());
            if (bitmap != null) {
                Bitmap bitmapResult = IMNAppUtil.zoomImg(bitmap, 50, 50);
                if (bitmapResult != null) {
                    ImageSpan span = new ImageSpan(activity, bitmapResult);
                    // Each image span covers exactly the bracketed characters, scaled to 50x50.
                    builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(builder);
    }

    /**
     * 发送红色感叹号
     *
     * @param sending 发送中
     */
    public static void updateSendState(ProgressBar sending, ImageView sendFailImg, int sendState) {
        if (sendFailImg == null || sending == null) {
            return;
        }
        // 0 and 1 show the progress bar, 2 hides both, and 3 shows the failure image. Any other
        // value leaves both views unchanged.
        if (sendState == 0 || sendState == 1) {
            sendFailImg.setVisibility(View.INVISIBLE);
            sending.setVisibility(View.VISIBLE);
        } else if (sendState == 2) {
            sendFailImg.setVisibility(View.INVISIBLE);
            sending.setVisibility(View.INVISIBLE);
        } else if (sendState == 3) {
            sendFailImg.setVisibility(View.VISIBLE);
            sending.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 红色角标
     *
     * @param unreadState 0：未读；其他：已读
     */
    public static void updateUnreadRedCircle(View redCircle, int unreadState) {
        if (redCircle == null) {
            return;
        }
        if (unreadState == 0) {
            redCircle.setVisibility(View.VISIBLE);
        } else {
            redCircle.setVisibility(View.GONE);//已读,消失
        }
    }

    /**
     * 加载通话内容icon
     */
    public static void loadCallContentIcon(ImageView callIcon, V2TIMMessage msgInfo, IMNCallBean callBean) {
        boolean isSelf = msgInfo.isSelf();
        // Picks video or voice icon, mirrored by the side the message sits on.
        if (callBean.isCalledVideo()) {
            if (isSelf) {
                callIcon.setBackgroundResource(R.drawable.chat_video_icon_right);
            } else {
                callIcon.setBackgroundResource(R.drawable.chat_video_icon_left);
            }
        } else {
            if (isSelf) {
                callIcon.setBackgroundResource(R.drawable.chat_voice_icon_right);
            } else {
                callIcon.setBackgroundResource(R.drawable.chat_voice_icon_left);
            }
        }
    }

    /**
     * 亲密度icon
     */
    public static int getIntimacyIconResId(int intimacyLev) {
        // Unknown levels return 0 so callers can test for "no icon".
        if (intimacyResMap.containsKey(intimacyLev)) {
            return intimacyResMap.get(intimacyLev);
        } else {
            return 0;
        }
    }

    /**
     * 守护icon
     */
    public static int getGuardIconResId(impageinfo baseInfo) {
        if (baseInfo.getGuardNum() > 0) {
            return R.mipmap.intimacy_icon_guard;
        } else {
            return 0;
        }
    }

}
