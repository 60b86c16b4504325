package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.bean.TextSpecialStyle;

/**
 * 温馨提示: shows the remind lines that setSpecialTextColor gives (each in its own colour and
 * weight) and one "我知道了" button that closes it.
 */
public class IKnowDialog extends Dialog {
    private final TextView contentTv;

    public IKnowDialog(Activity activity) {
        super(activity, R.style.myVideoDialogThem);
        LinearLayout card = DialogCard.card(activity, "温馨提示");
        contentTv = DialogCard.text(card, "");
        TextView[] buttons = DialogCard.buttons(card, "我知道了");
        buttons[0].setOnClickListener(v -> dismiss());
        DialogCard.attach(this, card);
    }

    public void setSpecialTextColor(List<TextSpecialStyle> lines) {
        contentTv.setText(DialogCard.styled(lines));
    }
}
