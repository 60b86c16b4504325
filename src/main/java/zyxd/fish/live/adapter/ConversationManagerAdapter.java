/*
 * Renders each conversation of a shared list as a row in the conversation-management screen, where
 * rows can be ticked for deletion. Binding first copies friend flags from NewFriendParseTask and
 * guard and intimacy data from GuardManager onto the IMConversation. The helpers then draw avatar,
 * name, last message, unread badge, check box, tag and time from those fields, so that copy must
 * come first. The constructor keeps the caller's list reference, and the check listener passes
 * that same list to ConversationManager so it sees every row's check state. Rows are recycled, so
 * each helper sets the visual state it touches in every branch.
 */
package zyxd.fish.live.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.IntimacyLevelInfo;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.DateTimeUtil;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.conversation.ConversationUtil;
import com.tencent.imsdk.conversation.GuardManager;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.FriendTask;
import com.tencent.imsdk.v2.NewFriendParseTask;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.page.ConversationManager;
import zyxd.fish.live.page.ConversationManagerPage;

// 会话列表适配器
public class ConversationManagerAdapter extends RecyclerView.Adapter<ConversationManagerAdapter.VH> {

    /**
     * The caller's list; it is read on each bind and handed to ConversationManager whenever a
     * check box changes.
     */
    private final List<IMConversation> mConversations;
    /**
     * Last-message placeholders; when the summary equals one of these exactly, the text can turn
     * red for conversations with unread messages.
     */
    private static final List<String> updateTagList = Arrays.asList("[图片]", "[语音]", "[视频]", "[语音通话]", "[视频通话]", "[恭喜解锁]");

    public ConversationManagerAdapter(List<IMConversation> mConversations) {
        this.mConversations = mConversations;
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty list view rather than failing.
        if (mConversations != null) {
            return mConversations.size();
        } else {
            return 0;
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.friend_info_style_3, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        IMConversation conversation = null;
        try {
            // A position past the end, or an index error, leaves the row unbound and returns
            // early.
            if (position < mConversations.size()) {
                conversation = mConversations.get(position);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
        if (conversation == null) {
            return;
        }
        // Friend flags are copied onto the conversation so loadNickName and loadTag below read
        // current VIP and chat-history values; with no task the conversation keeps its earlier
        // flags.
        FriendTask friendTask = NewFriendParseTask.getFriendTask(conversation.getC2cUserID());
        if (friendTask != null) {
            conversation.setVip(friendTask.isVip());
            conversation.setSVip(friendTask.isSVip());
            conversation.setHasReply(friendTask.isHasReply());
            conversation.setHasTalk(friendTask.isHasChat());
            conversation.setHasVideo(friendTask.isHasVideo());
        }
        IntimacyLevelInfo intimacyLevelInfo = GuardManager.getInstance().getIntimacyInfo(conversation.getC2cUserID());
        if (intimacyLevelInfo != null) {
            conversation.setGuardState(intimacyLevelInfo.getE());
            conversation.setIntimacyName(intimacyLevelInfo.getC());
        } else {
            conversation.setGuardState(0);
            conversation.setIntimacyName("");
        }

        loadIcon(holder, conversation);
        loadNickName(holder, conversation);
        loadContent(holder, conversation);
        setUnreadState(holder, conversation);
        setClickCheckListener(holder, conversation);
        loadTag(holder, conversation);
        setMsgContentTime(holder, conversation);

        // Handed to ConversationManager last, once the row is fully drawn.
        ConversationManager.getInstance().clickItemView(ZyBaseAgent.getActivity(), holder, conversation);
    }

    private void loadContent(VH holder, IMConversation conversation) {
        // Reset to grey first because a recycled row may still carry the red unread colour.
        holder.msgContent.setTextColor(Color.parseColor("#999999"));
        String content = ConversationUtil.getConversationLastContent(conversation);
        LogUtil.logLogic("会话内容：" + content);
        holder.msgContent.setText(content);
        // Red needs two things: the summary is a placeholder such as "[图片]" or ConversationUtil
        // flags the conversation, and updateContentUnRead then also requires unread messages.
        if (updateTagList.contains(content) || ConversationUtil.specialTextColor(conversation)) {
            updateContentUnRead(holder, conversation);
        }
        // With no summary the time is hidden but keeps its space (INVISIBLE rather than GONE).
        if (TextUtils.isEmpty(content)) {
            holder.msgTime.setVisibility(View.INVISIBLE);
        } else {
            holder.msgTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only ever turns text red; the grey reset in loadContent covers the zero-unread case.
     */
    private static void updateContentUnRead(VH holder, IMConversation conversation) {
        if (conversation.getUnreadCount() > 0) {
            LogUtil.logLogic("设置未读消息数:" + conversation.getC2cNickname() + " " + conversation.getUnreadCount());
            holder.msgContent.setTextColor(Color.parseColor("#ff0000"));
        }
    }

    /**
     * The container's view tag remembers the URL last loaded into this row, so rebinding the same
     * avatar skips a second Glide request; an empty previous tag always reloads.
     */
    private void loadIcon(VH holder, IMConversation conversation) {
        Object tag = null;
        tag = holder.containerView.getTag();
        String lastTag = "";
        if (tag != null) {
            lastTag = tag.toString();
        }
        String newTag = conversation.getC2cFaceUrl();
        holder.icon.setVisibility(View.VISIBLE);
        holder.containerView.setTag(newTag);
        if (TextUtils.isEmpty(lastTag) || !lastTag.equals(newTag)) {
            GlideUtil.loadRound(ZyBaseAgent.getActivity(), holder.icon, newTag);
        }
    }

    private void loadNickName(VH holder, IMConversation conversation) {
        String userName = conversation.getC2cNickname();
        String remarkName = conversation.getC2cRemark();
        // The remark wins over the nickname; all three name views get the text, so switching
        // visibility below needs no further text update.
        if (!TextUtils.isEmpty(remarkName)) {
            holder.nickName.setText(remarkName);
            holder.nickNameVip.setText(remarkName);
            holder.nickNameSVip.setText(remarkName);
        } else {
            holder.nickName.setText(userName);
            holder.nickNameVip.setText(userName);
            holder.nickNameSVip.setText(userName);
        }
        // VIP is tested before SVIP, so a conversation flagged as both shows the VIP style.
        if (conversation.isVip()) {
            holder.nickName.setVisibility(View.GONE);
            holder.nickNameVip.setVisibility(View.VISIBLE);
            holder.nickNameSVip.setVisibility(View.GONE);
            AppUtils.setTextViewStyles(holder.nickNameVip);
        } else if (conversation.isSVip()) {
            holder.nickName.setVisibility(View.GONE);
            holder.nickNameVip.setVisibility(View.GONE);
            holder.nickNameSVip.setVisibility(View.VISIBLE);
            AppUtils.setTextViewStylesSVip(holder.nickNameSVip);
        } else {
            holder.nickName.setVisibility(View.VISIBLE);
            holder.nickNameVip.setVisibility(View.GONE);
            holder.nickNameSVip.setVisibility(View.GONE);
        }
    }

    private void setUnreadState(VH holder, IMConversation conversation) {
        long unreadCount = conversation.getUnreadCount();
        // Any non-zero count is shown as its raw number, for example 120 shows "120".
        if (unreadCount == 0) {
            holder.unReadCount.setVisibility(View.GONE);
        } else {
            holder.unReadCount.setVisibility(View.VISIBLE);
            holder.unReadCount.setText(String.valueOf(unreadCount));
        }
    }

    // 设置选择删除监听器
    public void setClickCheckListener(final VH holder, final IMConversation conversation) {
        // Draws the current state first; the listener is replaced on every bind, so it always
        // captures this row's conversation.
        updateCheckState(holder, conversation);
        holder.checkIcon.setOnClickListener(v -> {
            if (conversation.isCheckDelete()) {
                conversation.setCheckDelete(false);
            } else {
                conversation.setCheckDelete(true);
            }
            FragmentActivity activity = ZyBaseAgent.getActivity();
            // The manager is told about the change only when the current activity is the
            // management page, and it receives the whole shared list, not just this conversation.
            if (activity != null && activity instanceof ConversationManagerPage) {
                ConversationManagerPage page = (ConversationManagerPage) activity;
                ConversationManager.getInstance().updateAllCheck(page, mConversations);
                ConversationManager.getInstance().delete(page, mConversations);
            }
            // Redrawn after the toggle so the icon matches the new flag.
            updateCheckState(holder, conversation);
        });
    }

    private void updateCheckState(VH holder, IMConversation conversation) {
        if (conversation.isCheckDelete()) {
            holder.checkIcon.setBackgroundResource(R.mipmap.conversation_manager_icon_check);
        } else {
            holder.checkIcon.setBackgroundResource(R.mipmap.conversation_manager_icon_un_check);
        }
    }

    /**
     * Tag precedence is guard (guardState above 0), then an intimacy icon from the intimacy name,
     * then video history, then chat history; otherwise hidden. Hiding first means a null
     * conversation or recycled row shows nothing stale.
     */
    public static void loadTag(VH holder, IMConversation conversation) {
        holder.chatTag.setVisibility(View.GONE);
        if (conversation == null) {
            return;
        }
        if (conversation.getGuardState() > 0) {
            holder.chatTag.setVisibility(View.VISIBLE);
            holder.chatTag.setBackgroundResource(R.mipmap.intimacy_icon_guard);
        } else {
            // A zero resource id means the name has no icon, so the choice falls through to the
            // chat-history tags.
            int intimacyTagIcon = GuardManager.getIntimacyIcon(conversation.getIntimacyName());
            if (intimacyTagIcon != 0) {
                holder.chatTag.setVisibility(View.VISIBLE);
                holder.chatTag.setBackgroundResource(intimacyTagIcon);
            } else {
                if (conversation.isHasVideo()) {
                    holder.chatTag.setVisibility(View.VISIBLE);
                    holder.chatTag.setBackgroundResource(R.mipmap.chat_video_ic);
                } else if (conversation.isHasTalk()) {
                    holder.chatTag.setVisibility(View.VISIBLE);
                    holder.chatTag.setBackgroundResource(R.mipmap.chat_up_ic);
                } else {
                    holder.chatTag.setVisibility(View.GONE);
                }
            }
        }
    }

    // 设置消息时间
    public void setMsgContentTime(VH holder, IMConversation conversation) {
        Message lastMessage = conversation.getLastMessage();
        if (lastMessage == null) {
            // Cleared so a recycled row does not keep another conversation's time.
            holder.msgTime.setText("");
            return;
        }
        long timestamp = lastMessage.getTimestamp();
        // The timestamp is in seconds and is scaled to milliseconds for Date: 1 becomes 1000.
        String timeFormatText = DateTimeUtil.getTimeFormatText(new Date(timestamp * 1000));
        holder.msgTime.setText(timeFormatText);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    /**
     * Holds the row's views, looked up once per inflated row; checkIcon and chatTag are private
     * but the enclosing adapter can still reach them.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public ImageView icon;
        public TextView nickName;
        public TextView nickNameVip;
        public TextView nickNameSVip;
        public TextView msgContent;
        public TextView msgTime;
        public TextView unReadCount;
        public View onLineIcon;
        /**
         * Its view tag stores the last avatar URL used by loadIcon.
         */
        public FrameLayout containerView;
        public LinearLayout containerViewRight;
        private ImageView checkIcon;
        private ImageView chatTag;

        public VH(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.friendInfoIcon);
            unReadCount = itemView.findViewById(R.id.friendInfoUnRead);
            nickName = itemView.findViewById(R.id.friendInfoName);
            nickNameVip = itemView.findViewById(R.id.friendInfoNameVip);
            nickNameSVip = itemView.findViewById(R.id.friendInfoNameSVip);
            msgContent = itemView.findViewById(R.id.friendInfoContent);
            containerView = itemView.findViewById(R.id.friendInfoContainer);
            onLineIcon = itemView.findViewById(R.id.friendInfoOnline);
            msgTime = itemView.findViewById(R.id.friendInfoTime);
            checkIcon = itemView.findViewById(R.id.friendInfoCheckIcon);
            chatTag = itemView.findViewById(R.id.friendInfoTag);
            containerViewRight = itemView.findViewById(R.id.friendInfoContainerRight);
        }
    }
}
