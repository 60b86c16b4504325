/*
 * Adds the message text, the sending progress bar and the failure icon to the shared row views for
 * a text message.
 */
package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import zyxd.fish.imnewlib.R;

public class IMNChatMsgHolderText extends IMNChatMsgBaseHolder {
    public ImageView sendStateFailIcon;
    public ProgressBar sendStateProgress;
    //内容文字
    public TextView content;


    public IMNChatMsgHolderText(View itemView) {
        super(itemView);
        // Uses the same chatPageContent id as the voice holder's content label.
        content = itemView.findViewById(R.id.chatPageContent);
        //发送状态
        sendStateProgress = itemView.findViewById(R.id.chatPageMsgSendStateProgress);
        sendStateFailIcon = itemView.findViewById(R.id.chatPageMsgSendStateFail);
    }
}
