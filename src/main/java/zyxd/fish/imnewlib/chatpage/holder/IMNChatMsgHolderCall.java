package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zyxd.fish.imnewlib.R;

/**
 * Call record row (a call without talk). The avatar, time and bubble come from the base holder;
 * the line and the voice or video icon are bound by IMNChatHolderManager.holderCall.
 */
public class IMNChatMsgHolderCall extends IMNChatMsgBaseHolder {
    public TextView content;
    public ImageView contentIcon;

    public IMNChatMsgHolderCall(View itemView) {
        super(itemView);
        content = itemView.findViewById(R.id.chatPageContent);
        contentIcon = itemView.findViewById(R.id.chatPageContentIcon);
    }
}
