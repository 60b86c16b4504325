package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zyxd.fish.imnewlib.R;

/**
 * Guard invitation card (become or extend a guard): the offer, its price in coins and the
 * refuse and accept buttons.
 */
public class IMNChatMsgHolderGuard extends RecyclerView.ViewHolder {
    public TextView guardContent;
    public TextView guardCoins;
    public TextView guardCancel;
    public TextView guardSure;
    public TextView chatTime;

    public IMNChatMsgHolderGuard(View itemView) {
        super(itemView);
        guardContent = itemView.findViewById(R.id.chatPageContent);
        guardCoins = itemView.findViewById(R.id.guardPayMoney);
        guardCancel = itemView.findViewById(R.id.btn_cancel);
        guardSure = itemView.findViewById(R.id.btn_sure);
        chatTime = itemView.findViewById(R.id.chatPageTime);
    }
}
