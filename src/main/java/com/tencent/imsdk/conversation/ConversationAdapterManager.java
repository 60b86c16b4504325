/*
 * Static helpers that fill one conversation row of ConversationFraAdapter. The two special rows
 * (system messages and the secretary) get a fixed name, icon, unread count and title from their
 * own data sources. Ordinary chat rows get avatar, relation tag, last content, nickname style,
 * unread badge, time and click handlers. Row views are recycled, so each helper sets every view
 * state it touches on both branches. The container's view tag is shared between the special rows
 * and loadIcon, which uses it to decide whether to reload the avatar.
 */
package com.tencent.imsdk.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.DateTimeUtil;
import com.callenia.baselibrary.utils.GlideUtilNew;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.message.Message;
import com.xld.tljy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.page.SecretaryPage;
import zyxd.fish.live.page.SecretaryPageData;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;

public class ConversationAdapterManager {

    /**
     * Exact last-content strings that count as placeholders. loadContent turns them red when the
     * conversation has unread messages.
     */
    private final static List<String> updateTagList
            = Arrays.asList("[图片]", "[语音]", "[视频]", "[语音通话]", "[视频通话]", "[恭喜解锁]");

    public static void loadSystemMsg(ConversationFraAdapter.VH viewHolder, IMConversation myConversation) {
        // This fixed non-URL tag means a holder recycled from this row into an ordinary one will
        // not match the new face URL in loadIcon, so the avatar is reloaded.
        viewHolder.containerView.setTag("systemInfo");
        // 昵称
        viewHolder.nickName.setText("系统消息");
        viewHolder.nickName.setVisibility(View.VISIBLE);
        viewHolder.nickNameVip.setVisibility(View.GONE);
        viewHolder.nickNameSVip.setVisibility(View.GONE);
        // 标签
        viewHolder.chatTag.setVisibility(View.GONE);
        // 设置头像
        viewHolder.icon.setImageResource(R.mipmap.icon_system_msg);

        setUnreadState(viewHolder, SystemConversationManager.getUnreadCount());

        // 官方
        viewHolder.officialIcon.setVisibility(View.VISIBLE);
        viewHolder.msgContent.setTextColor(Color.parseColor("#999999"));
        String systemMsgTitle = SystemConversationManager.getTitle();
        // The time view is hidden when there is no title, but setMsgContentTime below still writes
        // its text.
        if (TextUtils.isEmpty(systemMsgTitle)) {
            viewHolder.msgTime.setVisibility(View.GONE);
        } else {
            viewHolder.msgTime.setVisibility(View.VISIBLE);
        }
        viewHolder.msgContent.setText(systemMsgTitle);
        setMsgContentTime(viewHolder, myConversation);

        setSystemClick(viewHolder);

    }

    private static void setSystemClick(ConversationFraAdapter.VH viewHolder) {
        // Clears any long-press dialog left by an ordinary conversation that used this recycled
        // holder.
        viewHolder.containerView.setOnLongClickListener(null);
        viewHolder.containerView.setOnClickListener(view -> {
            MFGT.INSTANCE.gotoSystemNoticeActivity(ZyBaseAgent.getActivity());
        });

    }


    public static void loadSecretaryMsg(ConversationFraAdapter.VH viewHolder, IMConversation myConversation) {
        viewHolder.containerView.setTag("secretaryInfo");
        // 昵称
        viewHolder.nickName.setText("系统小秘书");
        viewHolder.nickName.setVisibility(View.VISIBLE);
        viewHolder.nickNameVip.setVisibility(View.GONE);
        viewHolder.nickNameSVip.setVisibility(View.GONE);
        // 标签
        viewHolder.chatTag.setVisibility(View.GONE);
        // 设置头像
        viewHolder.icon.setImageResource(R.mipmap.secretary_icon);

        setUnreadState(viewHolder, SecretaryPageData.getInstance().getUnReadCount());

        // 官方
        viewHolder.officialIcon.setVisibility(View.VISIBLE);
        viewHolder.msgContent.setTextColor(Color.parseColor("#999999"));
        String systemMsgTitle = SecretaryPageData.getInstance().getMsgTitle();
        if (TextUtils.isEmpty(systemMsgTitle)) {
            viewHolder.msgTime.setVisibility(View.GONE);
        } else {
            viewHolder.msgTime.setVisibility(View.VISIBLE);
        }

        viewHolder.msgContent.setText(systemMsgTitle);
        setMsgContentTime(viewHolder, myConversation);
        setSecretaryClick(viewHolder);

    }

    private static void setSecretaryClick(ConversationFraAdapter.VH viewHolder) {
        viewHolder.containerView.setOnLongClickListener(null);
        viewHolder.containerView.setOnClickListener(view -> {
            Activity activity = ZyBaseAgent.getActivity();
            // Nothing is marked read when there is no live activity to open the page from.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The badge is cleared on this view at once, without waiting for a rebind.
            SecretaryPageData.getInstance().setAllRead();
            viewHolder.unReadView.setVisibility(View.GONE);
            viewHolder.unReadCount.setText(String.valueOf(0));

            Intent intent = new Intent(activity, SecretaryPage.class);
            activity.startActivity(intent);

        });

    }


    public static void setMsgContentTime(ConversationFraAdapter.VH viewHolder, IMConversation myConversation) {
        // 消息时间
        Message lastMessage1 = myConversation.getLastMessage();
        // Clearing the text keeps a recycled row from showing the previous conversation's time.
        if (lastMessage1 == null) {
            viewHolder.msgTime.setText("");
            return;
        }
        long timestamp = lastMessage1.getTimestamp();
        // The message timestamp is taken as seconds and Date needs milliseconds. For example, 1000
        // becomes 1,000,000 ms.
        String timeFormatText = DateTimeUtil.getTimeFormatText(new Date(timestamp * 1000));
        viewHolder.msgTime.setText(timeFormatText);
    }

    public static void loadContent(ConversationFraAdapter.VH viewHolder,
                                   IMConversation conversation, int position) {
        // Grey is reset first because a recycled row may still be red from updateContentUnRead.
        viewHolder.msgContent.setTextColor(Color.parseColor("#999999"));
        String conversationLastContent = ConversationUtil.getConversationLastContent(conversation);
        LogUtil.logLogic("会话内容：" + conversationLastContent);
        viewHolder.msgContent.setText(conversationLastContent);
        // Red is applied for placeholder content or content that ConversationUtil flags as
        // special. In both cases it applies only when the unread count is above zero.
        if (updateTagList.contains(conversationLastContent)) {
            updateContentUnRead(viewHolder, conversation);
        } else {
            //检查是否需要特殊的文字颜色
            if (ConversationUtil.specialTextColor(conversation)) {
                updateContentUnRead(viewHolder, conversation);
            }
        }
        if (TextUtils.isEmpty(conversationLastContent)) {
            viewHolder.msgTime.setVisibility(View.GONE);
        } else {
            viewHolder.msgTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 有未读消息时，内容设置成醒目的颜色
     */
    private static void updateContentUnRead(ConversationFraAdapter.VH viewHolder, IMConversation conversation) {
        if (conversation.getUnreadCount() > 0) {
            LogUtil.logLogic("设置未读消息数:" + conversation.getC2cNickname() + " " + conversation.getUnreadCount());
            viewHolder.msgContent.setTextColor(Color.parseColor("#ff0000"));
        }
    }


    /**
     * 点击事件
     */
    public static void setClickListener(Activity activity,
                                        ConversationFraAdapter.VH viewHolder,
                                        IMConversation conversation) {
        viewHolder.containerView.setOnClickListener(v -> {
            if (conversation == null) {
                return;
            }
            // Rows for the night service ID, or whose ID AppUtil.toLong turns into 0, do not open
            // a chat.
            if ("nights_service".equals(conversation.getC2cUserID())) {
                return;
            }
            if (AppUtil.toLong(conversation.getC2cUserID()) == 0) {
                return;
            }

            //消息列表显示的未读消息数
            conversation.setUnreadCount(0);
            //设置选中的用户ID
            Constants.onChatPageUserId = conversation.getC2cUserID();


            // The model's unread count is zeroed and the open chat's user ID recorded before this
            // point. The conversation is then queued on NewConversationTask as a one-element list
            // with argument 5.
            ArrayList<Conversation> list = new ArrayList<>();
            list.add(conversation.getConversation());
            NewConversationTask.getInstance().addTask(list, 5);

            if (activity == null) {
                //未传入Activity时，取当前的Activity，拉起聊天页
                IMNAgent.startChatActivity(ZyBaseAgent.getActivity(), conversation.getC2cUserID(), conversation.getC2cNickname(), conversation.getC2cFaceUrl());
            } else {
                IMNAgent.startChatActivity(activity, conversation.getC2cUserID(), conversation.getC2cNickname(), conversation.getC2cFaceUrl());
            }

            // The holder's badge and content colour are reset 500 ms later on ZyBaseAgent.HANDLER,
            // not at once.
            ZyBaseAgent.HANDLER.postDelayed(() -> {
                viewHolder.unReadCount.setText(String.valueOf(0));
                viewHolder.unReadView.setVisibility(View.GONE);
                //恢复消息内容的默认颜色
                viewHolder.msgContent.setTextColor(Color.parseColor("#999999"));
            }, 500);
        });
    }


    public static void loadNickName(ConversationFraAdapter.VH viewHolder, IMConversation conversation) {
        String nickname = conversation.getC2cNickname();
        String remark = conversation.getC2cRemark();
        // A non-empty remark wins over the nickname. It is written into all three name views,
        // though only the plain one is left visible.
        if (!TextUtils.isEmpty(remark)) {
            viewHolder.nickName.setText(remark);
            viewHolder.nickNameVip.setText(remark);
            viewHolder.nickNameSVip.setText(remark);
        } else {
            viewHolder.nickName.setText(nickname);
            viewHolder.nickNameVip.setText(nickname);
            viewHolder.nickNameSVip.setText(nickname);
        }

        viewHolder.nickName.setVisibility(View.VISIBLE);
        viewHolder.nickNameVip.setVisibility(View.GONE);
        viewHolder.nickNameSVip.setVisibility(View.GONE);

        // SVip is checked before Vip, so a conversation flagged as both gets the SVip style. One
        // of the three styles is always applied, since the view is recycled.
        if (conversation.isSVip()) {
            AppUtils.setTextViewStylesSVip(viewHolder.nickName);
        } else if (conversation.isVip()) {
            AppUtils.setTextViewStyles(viewHolder.nickName);
        } else {
            AppUtils.setTextViewStylesBlack(viewHolder.nickName);
        }
    }

    public static void hasChat(ConversationFraAdapter.VH viewHolder, IMConversation conversation) {
        // Hidden first so that a null conversation leaves the tag hidden.
        viewHolder.chatTag.setVisibility(View.GONE);
        //此处的conversation有可能是空的
        if (conversation == null) {
            return;
        }
        // Tag priority is guard state above 0, then a non-zero intimacy icon from GuardManager,
        // then video, then talk, else hidden. onBindViewHolder fills these fields before calling
        // this.
        if (conversation.getGuardState() > 0) {
            viewHolder.chatTag.setVisibility(View.VISIBLE);
            viewHolder.chatTag.setBackgroundResource(R.mipmap.intimacy_icon_guard);
            return;
        }
        int intimacyIcon = GuardManager.getIntimacyIcon(conversation.getIntimacyName());
        if (intimacyIcon != 0) {
            viewHolder.chatTag.setVisibility(View.VISIBLE);
            viewHolder.chatTag.setBackgroundResource(intimacyIcon);
            return;
        }
        if (conversation.isHasVideo()) {
            viewHolder.chatTag.setVisibility(View.VISIBLE);
            viewHolder.chatTag.setBackgroundResource(R.mipmap.chat_video_ic);

        } else if (conversation.isHasTalk()) {
            viewHolder.chatTag.setVisibility(View.VISIBLE);
            viewHolder.chatTag.setBackgroundResource(R.mipmap.chat_up_ic);
        } else {
            viewHolder.chatTag.setVisibility(View.GONE);
        }
    }

    public static void loadIcon(Context mContext, ConversationFraAdapter.VH viewHolder, IMConversation conversation) {
        // The previous tag is either the last face URL bound to this holder or a special row's
        // marker.
        Object tag = viewHolder.containerView.getTag();
        String s = "";
        if (tag != null) {
            s = tag.toString();
        }
        String faceUrl = conversation.getC2cFaceUrl();
        viewHolder.icon.setVisibility(View.VISIBLE);
        viewHolder.containerView.setTag(faceUrl);
        // Glide is skipped only when the holder already shows this exact URL, such as when the
        // same user is rebound after a refresh. A null URL never equals the old tag, so it always
        // loads.
        if (TextUtils.isEmpty(s)) {
            GlideUtilNew.loadUserIconCircle(viewHolder.icon, faceUrl);
        } else {
            if (!s.equals(faceUrl)) {
                GlideUtilNew.loadUserIconCircle(viewHolder.icon, faceUrl);
            }
        }

    }

    public static void setUnreadState(ConversationFraAdapter.VH viewHolder, IMConversation conversation) {
        // Zero hides the badge without touching its text. Any other value, including a negative
        // one, is shown as is.
        long unreadCount = conversation.getUnreadCount();
        if (unreadCount == 0) {
            viewHolder.unReadView.setVisibility(View.GONE);
        } else {
            viewHolder.unReadView.setVisibility(View.VISIBLE);
            viewHolder.unReadCount.setText(String.valueOf(unreadCount));
        }
    }

    /**
     * Same rule as the overload above, for special rows whose count comes from their own data
     * source.
     */
    public static void setUnreadState(ConversationFraAdapter.VH viewHolder, long unreadCount) {
        if (unreadCount == 0) {
            viewHolder.unReadView.setVisibility(View.GONE);
        } else {
            viewHolder.unReadView.setVisibility(View.VISIBLE);
            viewHolder.unReadCount.setText(String.valueOf(unreadCount));
        }
    }

    public static void showLongClickDialog(IMConversation conversation) {
        // The dialog is built inside the callback, on the activity ZyBaseAgent supplies rather
        // than the adapter's.
        ZyBaseAgent.getActivity(activity -> {
            ConversationLongCkDialog dialog = new ConversationLongCkDialog(activity, conversation);
            dialog.show();
        });
    }
}
