/*
 * Shows each close friend as one row, filled in two passes: bindRelation draws what comes from the
 * Relation, which CloseFriendsAdapter2 reuses, and onBindViewHolder then adds what comes from the
 * HoneyBean's conversation. Views are looked up once per holder in VH, and every view may be
 * absent from the layout, so every write is null-checked. The long press is handed to
 * CloseFraHoneyManager on each bind, and item ids come from the relation's id where one exists.
 */
package zyxd.fish.live.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.Relation;
import com.callenia.baselibrary.utils.DateTimeUtil;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.HoneyBean;
import com.tencent.imsdk.message.Message;

import java.util.Date;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.page.CloseFraHoneyManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;

/**
 * The close friends ("亲密" page) in friend_info_style_3 rows: avatar, name, the relation's text,
 * and from the conversation with the friend (where there is one) its unread count and last time.
 * The avatar opens the friend's page, the row opens the chat, a long press offers to take the
 * friend off the list (CloseFraHoneyManager).
 */
public class CloseFriendsAdapter extends RecyclerView.Adapter<CloseFriendsAdapter.VH> {
    /**
     * The caller's own list is kept, not a copy, so rows follow changes the caller makes once it
     * calls a notify method.
     */
    private final List<HoneyBean> list;

    public CloseFriendsAdapter(List<HoneyBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is not attached here, because RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_info_style_3, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // A stale position or a null list binds nothing, so the holder keeps what it showed
        // before.
        if (list == null || position >= list.size()) {
            return;
        }
        HoneyBean bean = list.get(position);
        // A row whose bean or relation is null is left unbound, like an out-of-range position.
        Relation relation = bean == null ? null : bean.getRelation();
        if (relation == null) {
            return;
        }
        bindRelation(holder, relation);
        Conversation conversation = bean.getConversation();
        // A friend with no conversation counts as zero unread, which hides the badge.
        long unread = conversation == null ? 0 : conversation.getUnreadMessageCount();
        if (holder.unReadCount != null) {
            holder.unReadCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // The text is set even while the badge is hidden: 5 shows "5", and 150 is capped to
            // "99+".
            holder.unReadCount.setText(unread > 99 ? "99+" : String.valueOf(unread));
        }
        if (holder.msgTime != null) {
            Message last = conversation == null ? null : conversation.getLastMessage();
            // Date takes milliseconds, so the timestamp is multiplied by 1000. With no last
            // message the time is cleared, so a recycled row shows no old value.
            holder.msgTime.setText(last == null ? "" : DateTimeUtil.getTimeFormatText(new Date(last.getTimestamp() * 1000)));
        }
        // This runs on every bind so the long press acts on the relation now in this holder.
        CloseFraHoneyManager.getInstance().setLongClickItemView(holder, relation);
    }

    /** Avatar, name and text of a relation row, and its taps (page on the avatar, chat on the row). */
    static void bindRelation(VH holder, Relation relation) {
        // The avatar loads only when there is a current activity; otherwise the icon keeps its old
        // picture.
        Activity activity = ZyBaseAgent.getActivity();
        if (holder.icon != null && activity != null) {
            GlideUtil.loadRoundIv(activity, holder.icon, relation.getCode());
        }
        if (holder.nickName != null) {
            holder.nickName.setText(relation.getName());
            holder.nickName.setVisibility(View.VISIBLE);
        }
        // The shared layout's tags and icons are hidden explicitly, since a recycled row may have
        // shown them.
        if (holder.nickNameVip != null) holder.nickNameVip.setVisibility(View.GONE);
        if (holder.nickNameSVip != null) holder.nickNameSVip.setVisibility(View.GONE);
        if (holder.msgContent != null) {
            holder.msgContent.setText(TextUtils.isEmpty(relation.getNickname()) ? "" : relation.getNickname());
        }
        if (holder.checkIcon != null) holder.checkIcon.setVisibility(View.GONE);
        if (holder.chatTag != null) holder.chatTag.setVisibility(View.GONE);
        // Only a status of exactly 1 shows the online mark.
        if (holder.onLineIcon != null) holder.onLineIcon.setVisibility(relation.getStatus() == 1 ? View.VISIBLE : View.GONE);
        if (holder.icon != null) {
            // The activity is looked up again at tap time, because the one from bind time may be
            // gone.
            holder.icon.setOnClickListener(v -> {
                Activity a = ZyBaseAgent.getActivity();
                if (a != null) {
                    MFGT.INSTANCE.gotoUserInfoActivity(a, relation.getId());
                }
            });
        }
        // The right-hand container takes the chat tap when the layout has one; otherwise the whole
        // row does.
        View row = holder.containerViewRight != null ? holder.containerViewRight : holder.itemView;
        row.setOnClickListener(v -> AppUtil.startChatActivity(relation.getId(), relation.getName()));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the relation's id when it can, falling back to the position. RecyclerView reads
        // this only when stable ids are enabled.
        if (list != null && position < list.size() && list.get(position) != null && list.get(position).getRelation() != null) {
            return list.get(position).getRelation().getId();
        }
        return position;
    }

    /**
     * Each field is null when friend_info_style_3 lacks that id, which is why every use checks it.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nickName;
        public TextView nickNameVip;
        public TextView nickNameSVip;
        public TextView msgContent;
        public TextView msgTime;
        public TextView unReadCount;
        public View onLineIcon;
        public FrameLayout containerView;
        public LinearLayout containerViewRight;
        public ImageView checkIcon;
        public ImageView chatTag;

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
