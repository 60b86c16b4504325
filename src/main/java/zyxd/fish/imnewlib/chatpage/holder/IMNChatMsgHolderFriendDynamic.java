package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zyxd.fish.imnewlib.R;

/**
 * The chat partner's latest dynamic: date, text and picture. A tap opens their page and hides
 * the entry; a tap elsewhere on the row hides the keyboard.
 */
public class IMNChatMsgHolderFriendDynamic extends RecyclerView.ViewHolder {
    public LinearLayout itemParent;
    public TextView dynamicDate;
    public TextView dynamicContent;
    public ImageView dynamicPic;
    public View dynamicParent;
    public TextView chatTime;

    public IMNChatMsgHolderFriendDynamic(View itemView) {
        super(itemView);
        itemParent = itemView.findViewById(R.id.chatPageItemParent);
        dynamicDate = itemView.findViewById(R.id.tv_time);
        dynamicContent = itemView.findViewById(R.id.chatPageContent);
        dynamicPic = itemView.findViewById(R.id.chatPageContentIcon);
        dynamicParent = itemView.findViewById(R.id.chatPageBg);
        chatTime = itemView.findViewById(R.id.chatPageTime);
    }
}
