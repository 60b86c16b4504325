package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zyxd.fish.imnewlib.R;

/**
 * Centred tip about what a message costs; its text is the "tips" field of the message JSON.
 * It has no avatar, so it extends ViewHolder directly.
 */
public class IMNChatMsgHolderTipsCharges extends RecyclerView.ViewHolder {
    public TextView tipsContent;
    public TextView chatTime;

    public IMNChatMsgHolderTipsCharges(View itemView) {
        super(itemView);
        tipsContent = itemView.findViewById(R.id.chatPageContent);
        chatTime = itemView.findViewById(R.id.chatPageTime);
    }
}
