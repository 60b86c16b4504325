/*
 * Adds the main content image to the shared message-row views for an image message.
 */
package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.ImageView;

import zyxd.fish.imnewlib.R;

public class IMNChatMsgHolderImage extends IMNChatMsgBaseHolder {
    public ImageView contentIcon;

    public IMNChatMsgHolderImage(View itemView) {
        super(itemView);
        //内容主图
        contentIcon = itemView.findViewById(R.id.chatPageContentIcon);
    }
}
