/*
 * Caches the row's five views at construction, so binding code writes straight to the public
 * fields instead of searching the row each time. Any id absent from the inflated layout leaves its
 * field null, and a later write to it would throw.
 */
package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zyxd.fish.imnewlib.R;

/**
 * Love letter card: background picture, title, the sender's name and the letter text.
 */
public class IMNChatMsgHolderLoveLetter extends RecyclerView.ViewHolder {
    public ImageView loveLetterBg;
    public TextView loveLetterTittle;
    public TextView loveLetterName;
    public TextView loveLetterContent;
    public TextView chatTime;

    public IMNChatMsgHolderLoveLetter(View itemView) {
        super(itemView);
        loveLetterBg = itemView.findViewById(R.id.iv_pic);
        loveLetterTittle = itemView.findViewById(R.id.tv_title);
        loveLetterName = itemView.findViewById(R.id.tv_nick);
        loveLetterContent = itemView.findViewById(R.id.chatPageContent);
        chatTime = itemView.findViewById(R.id.chatPageTime);
    }
}
