/*
 * Holds an intimacy tips row: a description text, a video-call text and the time label.
 */
package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zyxd.fish.imnewlib.R;

/**
 * A standalone ViewHolder rather than a subclass of the shared message holder, so only these three
 * views are looked up.
 */
public class IMNChatMsgHolderTipsCallIntimacy extends RecyclerView.ViewHolder {

    public TextView tipsContent;
    public TextView tipsCall;
    public TextView chatTime;

    public IMNChatMsgHolderTipsCallIntimacy(View itemView) {
        super(itemView);
        tipsContent = itemView.findViewById(R.id.chatIntimacyDesc);
        tipsCall = itemView.findViewById(R.id.chatIntimacyVideo);
        chatTime = itemView.findViewById(R.id.chatPageTime);
    }
}
