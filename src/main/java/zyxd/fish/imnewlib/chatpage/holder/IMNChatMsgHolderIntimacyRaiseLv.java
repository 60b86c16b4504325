/*
 * Looks up its two text views once, at construction, so binding code writes straight to the public
 * fields; an id missing from the inflated row leaves its field null.
 */
package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zyxd.fish.imnewlib.R;

/**
 * Centred line telling that the intimacy level went up.
 */
public class IMNChatMsgHolderIntimacyRaiseLv extends RecyclerView.ViewHolder {
    public TextView intimacyLvContentTv;
    public TextView chatTime;

    public IMNChatMsgHolderIntimacyRaiseLv(View itemView) {
        super(itemView);
        intimacyLvContentTv = itemView.findViewById(R.id.chatPageContent);
        chatTime = itemView.findViewById(R.id.chatPageTime);
    }
}
