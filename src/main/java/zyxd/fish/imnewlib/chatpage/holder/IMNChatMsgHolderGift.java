/*
 * Adds the gift name, icon and price views to the shared message-row views for a gift message.
 */
package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zyxd.fish.imnewlib.R;

public class IMNChatMsgHolderGift extends IMNChatMsgBaseHolder {
    public TextView giftName;
    public ImageView giftIcon;
    public TextView giftPrice;

    /**
     * The base constructor runs first, so the shared fields are set before these lookups.
     */
    public IMNChatMsgHolderGift(View itemView) {
        super(itemView);
        //礼物消息
        giftPrice = itemView.findViewById(R.id.chatPageGiftPrice);
        giftName = itemView.findViewById(R.id.chatPageGiftName);
        giftIcon = itemView.findViewById(R.id.chatPageGiftIcon);
    }
}
