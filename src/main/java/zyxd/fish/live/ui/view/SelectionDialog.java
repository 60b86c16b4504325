/*
 * Builds a two-button confirm dialog on the shared card layout. The text starts empty and is
 * filled later by setSpecialTextColor. Each button closes the dialog before passing its code to
 * the callback.
 */
package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.bean.TextSpecialStyle;
import zyxd.fish.live.callback.MsgCallback;

/**
 * Asks to confirm a submission: shows the remind lines that setSpecialTextColor gives, "取消"
 * closes and reports 0, "确认提交" closes and reports 1.
 */
public class SelectionDialog extends Dialog {
    /**
     * Kept so the styled lines can be set after construction; it holds "" until then.
     */
    private final TextView contentTv;

    public SelectionDialog(Activity activity, MsgCallback callback) {
        super(activity, R.style.myVideoDialogThem);
        LinearLayout card = DialogCard.card(activity, "温馨提示");
        contentTv = DialogCard.text(card, "");
        TextView[] buttons = DialogCard.buttons(card, "取消", "确认提交");
        // Both buttons dismiss before reporting, so with a null callback they only close the
        // dialog.
        buttons[0].setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onUpdate(0);
            }
        });
        buttons[1].setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onUpdate(1);
            }
        });
        DialogCard.attach(this, card);
    }

    public void setSpecialTextColor(List<TextSpecialStyle> lines) {
        contentTv.setText(DialogCard.styled(lines));
    }
}
