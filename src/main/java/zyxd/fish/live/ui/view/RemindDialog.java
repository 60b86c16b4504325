/*
 * Two-button prompt dialog built on YuJDialog with the remind_system_dialog layout. setContent
 * fills the title, message and button labels, paints one button as highlighted according to
 * isLeft, and wires both buttons to report through msgCallback, with 1 for left and 2 for right.
 * The callback is read at click time, so it can be set before or after setContent.
 */
package zyxd.fish.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.MsgCallback;

public class RemindDialog extends YuJDialog {
    private MsgCallback msgCallback;

    public void setMsgCallback(MsgCallback callback) {
        msgCallback = callback;
    }

    public RemindDialog(Context context) {
        super(context, R.layout.remind_system_dialog);
    }

    public RemindDialog(Context context, int res) {
        super(context, R.layout.remind_system_dialog, res);
    }

    public void setContent(String title, String content, String leftText, String rightText, boolean isLeft) {
        TextView titleTv = (TextView) getItemView(R.id.remindDialogTitle);
        TextView contentTv = (TextView) getItemView(R.id.remindDialogContent);
        TextView leftBt = (TextView) getItemView(R.id.remindDialogButtonLeft);
        TextView rightBt = (TextView) getItemView(R.id.remindDialogButtonRight);
        titleTv.setText(title);
        contentTv.setText(content);
        leftBt.setText(leftText);
        rightBt.setText(rightText);
        this.isLeftCheck = isLeft;
        updateBtUiState(leftBt, rightBt);
        // A click records the choice in isLeftCheck but does not repaint; the colours change only
        // when setContent runs again.
        leftBt.setOnClickListener(v -> {
            this.isLeftCheck = true;
            if (msgCallback != null) {
                msgCallback.onUpdate(1);
            }
        });
        rightBt.setOnClickListener(v -> {
            this.isLeftCheck = false;
            if (msgCallback != null) {
                msgCallback.onUpdate(2);
            }
        });
    }

    private boolean isLeftCheck;

    /**
     * The highlighted button gets white text on the red rounded background, and the other button
     * gets grey text on the white one.
     */
    private void updateBtUiState(TextView leftBt, TextView rightBt) {
        if (isLeftCheck) {
            leftBt.setTextColor(Color.WHITE);
            rightBt.setTextColor(Color.parseColor("#B8B8B8"));
            leftBt.setBackgroundResource(R.drawable.circle_coner_red_one_bg);
            rightBt.setBackgroundResource(R.drawable.circle_corner_white_bg_one);
        } else {
            leftBt.setTextColor(Color.parseColor("#B8B8B8"));
            rightBt.setTextColor(Color.WHITE);
            leftBt.setBackgroundResource(R.drawable.circle_corner_white_bg_one);
            rightBt.setBackgroundResource(R.drawable.circle_coner_red_one_bg);
        }
    }
}
