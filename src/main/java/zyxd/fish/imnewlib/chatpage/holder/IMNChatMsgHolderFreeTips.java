package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zyxd.fish.imnewlib.R;

/**
 * Centred tip telling how many free messages are left; a tap on it opens recharge.
 * It has no avatar, so it extends ViewHolder directly.
 */
public class IMNChatMsgHolderFreeTips extends RecyclerView.ViewHolder {
    public TextView tipsContent;
    public TextView chatTime;

    public IMNChatMsgHolderFreeTips(View itemView) {
        super(itemView);
        tipsContent = itemView.findViewById(R.id.chatPageContent);
        chatTime = itemView.findViewById(R.id.chatPageTime);
    }
}
