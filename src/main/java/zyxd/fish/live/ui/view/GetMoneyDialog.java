package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import zyxd.fish.live.R;

/**
 * 如何赚钱: shown to a woman on her first sign-in on this phone (HomeActivity decides when); tells
 * how replies, calls and gifts turn into income, and "我知道了" closes it.
 */
public class GetMoneyDialog extends Dialog {

    public GetMoneyDialog(Activity activity) {
        super(activity, R.style.myVideoDialogThem);
        LinearLayout card = DialogCard.card(activity, "如何赚钱");
        DialogCard.text(card, "1. 回复男用户的消息，即可获得收益\n"
                + "2. 接听语音、视频通话，按分钟获得收益\n"
                + "3. 收到礼物，礼物价值计入收益\n"
                + "完成认证并完善资料，会有更多人找你聊天哦");
        TextView[] buttons = DialogCard.buttons(card, "我知道了");
        buttons[0].setOnClickListener(v -> dismiss());
        DialogCard.attach(this, card);
    }
}
