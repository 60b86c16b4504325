/*
 * Adds voice-message views to the shared row: a content icon and label, a read-state indicator,
 * the send progress and failure views, and a translate button with its translated text and SVIP
 * reminder icon.
 */
package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import zyxd.fish.imnewlib.R;

public class IMNChatMsgHolderVoice extends IMNChatMsgBaseHolder {
    public ImageView contentIcon;
    public ProgressBar sendStateProgress;
    public ImageView sendStateFailIcon;


    //语音消息状态
    public View readStateView;
    public TextView content;
    //语音翻译
    public TextView translateBt;
    public TextView translateContent;
    public ImageView translateRemindSVip;

    public IMNChatMsgHolderVoice(View itemView) {
        super(itemView);
        content = itemView.findViewById(R.id.chatPageContent);
        contentIcon = itemView.findViewById(R.id.chatPageContentIcon);
        readStateView = itemView.findViewById(R.id.chatPageReadStateView);
        sendStateProgress = itemView.findViewById(R.id.chatPageMsgSendStateProgress);
        sendStateFailIcon = itemView.findViewById(R.id.chatPageMsgSendStateFail);
        // chatTime is looked up again from the same chatPageTime id the base constructor already
        // used, so the field refers to the same view.
        chatTime = itemView.findViewById(R.id.chatPageTime);
        translateBt = itemView.findViewById(R.id.chatPageVoiceTranslateBt);
        translateContent = itemView.findViewById(R.id.chatPageVoiceTranslateContent);
        translateRemindSVip = itemView.findViewById(R.id.chatPageVoiceTranslateRemind);
    }
}
