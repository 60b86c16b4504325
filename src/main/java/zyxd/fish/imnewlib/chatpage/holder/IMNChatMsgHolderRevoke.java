package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zyxd.fish.imnewlib.R;

/**
 * Centred line that replaces a revoked message.
 * It has no avatar, so it extends ViewHolder directly.
 */
public class IMNChatMsgHolderRevoke extends RecyclerView.ViewHolder {
    public TextView tipsContent;
    public TextView chatTime;

    public IMNChatMsgHolderRevoke(View itemView) {
        super(itemView);
        tipsContent = itemView.findViewById(R.id.chatPageContent);
        chatTime = itemView.findViewById(R.id.chatPageTime);
    }
}
