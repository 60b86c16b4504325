package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.TextView;

import zyxd.fish.imnewlib.R;

/**
 * Incoming contact-exchange row (write, agree, check). The avatar and bubble come from the
 * base holder; the text and the action button are bound by IMNChatHolderManager.holderConnect.
 */
public class IMNChatMsgHolderConnect extends IMNChatMsgBaseHolder {
    public TextView connectContent;
    public TextView connectButton;

    public IMNChatMsgHolderConnect(View itemView) {
        super(itemView);
        connectContent = itemView.findViewById(R.id.chatPageContent);
        connectButton = itemView.findViewById(R.id.btn_sure);
    }
}
