package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import zyxd.fish.live.R;

/**
 * The real-person check's prompt to finish the check with the Alipay app: "取消" reports position
 * 0 and "去认证" position 1 to the callback, which decides what follows (the web page closes it).
 */
public class DialogTypeTwo extends Dialog {
    private Callback callback;

    public DialogTypeTwo(Activity activity) {
        super(activity, R.style.myVideoDialogThem);
        LinearLayout card = DialogCard.card(activity, "实名认证");
        DialogCard.text(card, "请使用支付宝扫码或打开支付宝完成刷脸认证，认证完成后返回本页面。");
        TextView[] buttons = DialogCard.buttons(card, "取消", "去认证");
        for (int i = 0; i < buttons.length; i++) {
            final int position = i;
            buttons[i].setOnClickListener(v -> {
                if (callback != null) {
                    callback.onCallback(position);
                } else {
                    dismiss();
                }
            });
        }
        DialogCard.attach(this, card);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onCallback(int position);
    }
}
