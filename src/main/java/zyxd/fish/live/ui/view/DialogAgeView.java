package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import zyxd.fish.live.R;

/**
 * 选择年龄: a picker of ages 18 to 60 (22 at first) from the bottom of the screen. "确定" hands the
 * age as text to the callback (code 0, no data) and the caller closes the dialog; "取消" closes it.
 */
public class DialogAgeView extends Dialog {
    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 60;
    private Callback callback;

    public DialogAgeView(Activity activity) {
        super(activity, R.style.myVideoDialogThem);
        LinearLayout card = DialogCard.card(activity, "选择年龄");
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(MIN_AGE);
        picker.setMaxValue(MAX_AGE);
        picker.setValue(22);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DialogCard.dp(activity, 12);
        card.addView(picker, lp);
        TextView[] buttons = DialogCard.buttons(card, "取消", "确定");
        buttons[0].setOnClickListener(v -> dismiss());
        buttons[1].setOnClickListener(v -> {
            if (callback != null) {
                callback.onCallback(0, String.valueOf(picker.getValue()), null);
            } else {
                dismiss();
            }
        });
        DialogCard.attach(this, card);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onCallback(int code, String msg, Object dataBean);
    }
}
