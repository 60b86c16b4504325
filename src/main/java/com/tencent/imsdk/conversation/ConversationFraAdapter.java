/*
 * RecyclerView adapter for the conversation list that binds each IMConversation in the given list
 * to one item_chat_list row. Position 0 and two fixed user IDs go to the special system and
 * secretary rows. For every other row, binding first copies friend flags from NewFriendParseTask
 * and intimacy data from GuardManager into the conversation, then hands each part of the row to
 * ConversationAdapterManager. The list reference is stored as passed, so callers change that same
 * list and notify the adapter.
 */
package com.tencent.imsdk.conversation;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.IntimacyLevelInfo;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtilNew;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.v2.FriendTask;
import com.tencent.imsdk.v2.NewFriendParseTask;
import com.xld.tljy.R;

import java.util.List;

import zyxd.fish.live.ui.view.TextViewVip;
import zyxd.fish.live.ui.view.TextViewVip2;

/**
 * 会话
 */
public class ConversationFraAdapter extends RecyclerView.Adapter<ConversationFraAdapter.VH> {
    /**
     * Also the activity used to open chats from rows.
     */
    private Activity mContext;
    private LayoutInflater inflater;
    private List<IMConversation> mConversations;


    /**
     * The inflater is made only for a live activity, and onCreateViewHolder retries later if it
     * was skipped.
     */
    public ConversationFraAdapter(Activity context, List<IMConversation> mConversations) {
        mContext = context;
        this.mConversations = mConversations;
        if (context != null && !context.isFinishing()) {
            inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creates the inflater here when the constructor could not, for example because the
        // activity was finishing then.
        if (inflater == null && mContext != null) {
            inflater = LayoutInflater.from(mContext);
        }
        if (inflater == null) {
            return null;
        }
        // Both view types inflate the same layout, and the first row differs only in how it is
        // bound.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_chat_list, parent, false);
            return new VH(view);
        } else {
            View view = inflater.inflate(R.layout.item_chat_list, parent, false);
            return new VH(view);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        if (mConversations == null) {
            return;
        }
        // Guards against a list shorter than the reported count. The catch below covers a shrink
        // between this check and the get.
        if (position >= mConversations.size()) {
            return;
        }
        IMConversation conversation;
        try {
            conversation = mConversations.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            LogUtil.logLogic("onBindViewHolder 索引越界了");
            return;
        }
        // Special rows turn the official icon on, so every bind starts with it hidden.
        viewHolder.officialIcon.setVisibility(View.GONE);
        // Position 0 is always drawn as the system messages row, whatever conversation sits there.
        if (position == 0) {
            LogUtil.logLogic("加载消息列表的啊啊啊:");
            ConversationAdapterManager.loadSystemMsg(viewHolder, conversation);
            return;
        }
        if ("nights_service".equals(conversation.getC2cUserID())) {
            LogUtil.logLogic("加载消息列表的啊啊啊:");
            ConversationAdapterManager.loadSystemMsg(viewHolder, conversation);
            return;
        }
        if ("system_secretary".equals(conversation.getC2cUserID())) {
            LogUtil.logLogic("加载消息列表的啊啊啊:");
            ConversationAdapterManager.loadSecretaryMsg(viewHolder, conversation);
            return;
        }
        // Friend flags are copied onto the conversation only when a task exists; otherwise the
        // earlier values stay.
        FriendTask tf = NewFriendParseTask.getFriendTask(conversation.getC2cUserID());
        if (tf != null) {
            conversation.setVip(tf.isVip());
            conversation.setSVip(tf.isSVip());
            conversation.setHasReply(tf.isHasReply());
            conversation.setHasTalk(tf.isHasChat());
            conversation.setHasVideo(tf.isHasVideo());
        }

        // Intimacy fields are reset to none when there is no info, since hasChat below reads guard
        // state and intimacy name.
        IntimacyLevelInfo intimacyInfo = GuardManager.getInstance().getIntimacyInfo(conversation.getC2cUserID());
        if (intimacyInfo != null) {
            conversation.setGuardState(intimacyInfo.getE());
            conversation.setIntimacyName(intimacyInfo.getC());
            LogUtil.logLogic("用户的头框信息：" + conversation.getC2cNickname() + "_" + intimacyInfo.getF());
        } else {
            conversation.setGuardState(0);
            conversation.setIntimacyName("");
        }
        // The cover is hidden first and shown only when a non-empty cover URL results.
        viewHolder.iconCover.setVisibility(View.GONE);
        if (intimacyInfo != null) {
            String iconCoverUrl = AppUtils.getIconCoverUrl(intimacyInfo.getF());
            if (!TextUtils.isEmpty(iconCoverUrl)) {
                viewHolder.iconCover.setVisibility(View.VISIBLE);
                GlideUtilNew.loadIvNoBg(viewHolder.iconCover, iconCoverUrl);
            }
        }

        // Listeners are set again on every bind so a recycled row never opens the previous
        // conversation. hasChat relies on the intimacy fields set just above.
        loadIcon(viewHolder, conversation);
        hasChat(viewHolder, conversation);
        loadContent(viewHolder, conversation, position);
        loadNickName(viewHolder, conversation);
        setUnreadState(viewHolder, conversation);
        setMsgContentTime(viewHolder, conversation);
        setClickListener(mContext, viewHolder, conversation);
        setLongClickListener(viewHolder, conversation);
        setPinnedBg(viewHolder, conversation);
    }

    private void setPinnedBg(VH viewHolder, IMConversation conversation) {
        // Both branches set a colour, since a recycled row may still carry the pinned grey.
        if (conversation.isPinned()) {
            viewHolder.containerView.setBackgroundColor(Color.parseColor("#F4F4F4"));
        } else {
            viewHolder.containerView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        if (mConversations != null) {
            return mConversations.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position itself, so it changes when rows move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The first row gets type 0 and all others 1, which keeps its holders in a separate
        // recycle pool.
        return position == 0 ? 0 : 1;
    }

    /**
     * Holds the row's views, looked up once from item_chat_list. ConversationAdapterManager writes
     * the public fields directly.
     */
    public static class VH extends RecyclerView.ViewHolder {

        public ImageView icon;
        public ImageView iconCover;
        public RelativeLayout unReadView;
        public TextView unReadCount;
        public TextView nickName;
        public TextViewVip nickNameVip;
        public TextViewVip2 nickNameSVip;
        public TextView msgContent;
        public TextView msgTime;
        public ImageView chatTag;
        public RelativeLayout containerView;
        public ImageView officialIcon;
        /**
         * Separate from containerView's view tag, which is the one loadIcon uses.
         */
        private String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public VH(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_avatar);
            unReadView = itemView.findViewById(R.id.layout_unread_num);
            unReadCount = itemView.findViewById(R.id.tv_unread_num);
            nickName = itemView.findViewById(R.id.tv_nick);
            nickNameVip = itemView.findViewById(R.id.tv_nick2);
            nickNameSVip = itemView.findViewById(R.id.tv_nick3);
            msgContent = itemView.findViewById(R.id.tv_content);
            msgTime = itemView.findViewById(R.id.tv_time);
            chatTag = itemView.findViewById(R.id.chat_item_ic);
            containerView = itemView.findViewById(R.id.msg_item);
            officialIcon = itemView.findViewById(R.id.officialIcon);
            iconCover = itemView.findViewById(R.id.friendInfoIconCover);
        }

    }

    /**
     * These private wrappers forward to ConversationAdapterManager, passing the adapter's activity
     * where needed.
     */
    private void loadIcon(VH viewHolder, IMConversation conversation) {
        ConversationAdapterManager.loadIcon(mContext, viewHolder, conversation);
    }

    private void hasChat(VH viewHolder, IMConversation conversation) {
        ConversationAdapterManager.hasChat(viewHolder, conversation);
    }

    private void loadNickName(VH viewHolder, IMConversation conversation) {
        ConversationAdapterManager.loadNickName(viewHolder, conversation);
    }

    private void loadContent(VH viewHolder,
                             IMConversation conversation, int position) {
        ConversationAdapterManager.loadContent(viewHolder, conversation, position);
    }

    private void setUnreadState(VH viewHolder, IMConversation conversation) {
        ConversationAdapterManager.setUnreadState(viewHolder, conversation);
    }

    private void setMsgContentTime(VH viewHolder, IMConversation myConversation) {
        ConversationAdapterManager.setMsgContentTime(viewHolder, myConversation);
    }

    private void setClickListener(Activity activity, VH viewHolder, IMConversation conversation) {
        ConversationAdapterManager.setClickListener(activity, viewHolder, conversation);
    }

    private void setLongClickListener(VH viewHolder, IMConversation conversation) {
        // Returning true consumes the long press, so it does not also fire the click handler.
        viewHolder.containerView.setOnLongClickListener(view -> {
            ConversationAdapterManager.showLongClickDialog(conversation);
            return true;
        });
    }

}
