/*
 * Caches the views every chat message row shares (avatar, VIP and SVIP avatar overlays, content
 * background, time label, row container and intimacy icon), so subclasses only look up their own
 * extra views.
 */
package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zyxd.fish.imnewlib.R;

public class IMNChatMsgBaseHolder extends RecyclerView.ViewHolder {
    /**
     * Row type recorded by whoever binds the holder; the holder itself never reads it.
     */
    public int viewType;
    public ImageView icon;

    public ImageView iconCoverVip;
    public ImageView iconCoverSVip;
    public FrameLayout contentBg;
    public TextView chatTime;

    public LinearLayout itemParent;
    public ImageView intimacyIcon;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Any of these ids missing from the inflated layout leaves its field null.
     */
    public IMNChatMsgBaseHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.chatPageIcon);
        iconCoverVip = itemView.findViewById(R.id.chatPageIconCoverVip);
        iconCoverSVip = itemView.findViewById(R.id.chatPageIconCoverSVip);
        contentBg = itemView.findViewById(R.id.chatPageBg);
        chatTime = itemView.findViewById(R.id.chatPageTime);
        itemParent = itemView.findViewById(R.id.chatPageItemParent);
        intimacyIcon = itemView.findViewById(R.id.chatPageIconIntimacy);
    }
}
