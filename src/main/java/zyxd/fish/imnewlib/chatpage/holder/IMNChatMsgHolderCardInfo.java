/*
 * Holds the views of a profile-card row: avatar, tag icon, name, age, city, hometown, profession,
 * character and signature texts, plus the card background and time label.
 */
package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zyxd.fish.imnewlib.R;

/**
 * Extends RecyclerView.ViewHolder directly rather than IMNChatMsgBaseHolder, so it has none of the
 * shared avatar or background fields and looks up chatTime itself.
 */
public class IMNChatMsgHolderCardInfo extends RecyclerView.ViewHolder {

    public ImageView icon;

    public ImageView outstandingIcon;
    public TextView name;
    public TextView age;
    public TextView city;
    public TextView hometown;
    public TextView profession;
    public TextView character;
    public TextView sign;
    public FrameLayout parent;
    public TextView chatTime;

    public IMNChatMsgHolderCardInfo(View itemView) {
        super(itemView);
        // Every id carries the chatPageCardInfo prefix except the time label, which reuses the
        // shared chatPageTime id.
        icon = itemView.findViewById(R.id.chatPageCardInfoIcon);
        outstandingIcon = itemView.findViewById(R.id.chatPageCardInfoTag);
        name = itemView.findViewById(R.id.chatPageCardInfoName);

        age = itemView.findViewById(R.id.chatPageCardInfoAge);
        city = itemView.findViewById(R.id.chatPageCardInfoCity);
        hometown = itemView.findViewById(R.id.chatPageCardInfoHometown);
        profession = itemView.findViewById(R.id.chatPageCardInfoProfession);
        character = itemView.findViewById(R.id.chatPageCardInfoCharacter);

        sign = itemView.findViewById(R.id.chatPageCardInfoSign);
        parent = itemView.findViewById(R.id.chatPageCardInfoBg);
        chatTime = itemView.findViewById(R.id.chatPageTime);
    }
}
