package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zyxd.fish.imnewlib.R;

/**
 * Call record row of a call that had a talk; shows the talk time and the voice or video icon.
 */
public class IMNChatMsgHolderCallTime extends IMNChatMsgBaseHolder {
    public TextView content;
    public ImageView contentIcon;

    public IMNChatMsgHolderCallTime(View itemView) {
        super(itemView);
        content = itemView.findViewById(R.id.chatPageContent);
        contentIcon = itemView.findViewById(R.id.chatPageContentIcon);
    }
}
