package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.MFGT;

/**
 * 用户协议和隐私政策: the first-run notice of the login page. The two titles open their web pages
 * (MFGT.gotoWebAgentActivity 0 and 1, as the about page does); "同意" reports to the callback,
 * which closes the dialog and goes on; "不同意" only closes it, so the user can't log in without
 * agreeing.
 */
public class AgreementDialog extends Dialog {
    private Callback callback;

    public AgreementDialog(Activity activity) {
        super(activity, R.style.myVideoDialogThem);
        setCancelable(false);
        LinearLayout card = DialogCard.card(activity, "用户协议和隐私政策");
        SpannableStringBuilder sb = new SpannableStringBuilder(
                "欢迎使用！我们非常重视您的个人信息和隐私保护。在使用本应用前，请您仔细阅读");
        appendLink(activity, sb, "《用户服务协议》", 0);
        sb.append("和");
        appendLink(activity, sb, "《隐私政策》", 1);
        sb.append("，了解我们如何收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意上述协议。");
        TextView content = DialogCard.text(card, sb);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(Color.TRANSPARENT);
        TextView[] buttons = DialogCard.buttons(card, "不同意", "同意");
        buttons[0].setOnClickListener(v -> dismiss());
        buttons[1].setOnClickListener(v -> {
            if (callback != null) {
                callback.OnCallback();
            } else {
                dismiss();
            }
        });
        DialogCard.attach(this, card);
    }

    private static void appendLink(Activity activity, SpannableStringBuilder sb, String text, int webType) {
        int start = sb.length();
        sb.append(text);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MFGT.INSTANCE.gotoWebAgentActivity(activity, webType);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FF4F8B"));
                ds.setUnderlineText(false);
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void OnCallback();
    }
}
