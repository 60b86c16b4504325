package zyxd.fish.live.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zyxd.fish.live.bean.TextSpecialStyle;

/**
 * The white round-cornered card that the small dialogs of this package build in code (no layout
 * names them): a title, the dialog's own content, and a row of buttons.
 */
final class DialogCard {
    private DialogCard() {
    }

    static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A vertical card 300dp wide with the title on top; the caller adds content and buttons. */
    static LinearLayout card(Context context, String title) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 20);
        card.setPadding(pad, pad, pad, dp(context, 16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 12));
        card.setBackground(bg);
        card.setLayoutParams(new ViewGroup.LayoutParams(dp(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = new TextView(context);
            titleTv.setText(title);
            titleTv.setTextSize(17);
            titleTv.setTextColor(Color.parseColor("#333333"));
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            titleTv.setGravity(Gravity.CENTER);
            card.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return card;
    }

    /** A body text of the card, 14sp grey, below what is already there. */
    static TextView text(LinearLayout card, CharSequence text) {
        Context context = card.getContext();
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setLineSpacing(dp(context, 4), 1f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 12);
        card.addView(tv, lp);
        return tv;
    }

    /** The lines of a remind list, each in its own colour (default grey) and weight. */
    static CharSequence styled(List<TextSpecialStyle> lines) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (lines == null) {
            return sb;
        }
        for (TextSpecialStyle line : lines) {
            if (line == null || TextUtils.isEmpty(line.getContent())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("\n");
            }
            int start = sb.length();
            sb.append(line.getContent());
            if (!TextUtils.isEmpty(line.getColor())) {
                try {
                    sb.setSpan(new ForegroundColorSpan(Color.parseColor(line.getColor())), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException e) {
                    // A colour that does not parse leaves the line in the default colour.
                }
            }
            if (line.isBold()) {
                sb.setSpan(new StyleSpan(Typeface.BOLD), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    /** A row of buttons under the content; the last one is the main (filled) button. */
    static TextView[] buttons(LinearLayout card, String... labels) {
        Context context = card.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLp.topMargin = dp(context, 20);
        card.addView(row, rowLp);
        TextView[] result = new TextView[labels.length];
        for (int i = 0; i < labels.length; i++) {
            boolean main = i == labels.length - 1;
            TextView b = new TextView(context);
            b.setText(labels[i]);
            b.setTextSize(15);
            b.setGravity(Gravity.CENTER);
            b.setTextColor(main ? Color.WHITE : Color.parseColor("#666666"));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(context, 20));
            bg.setColor(main ? Color.parseColor("#FF4F8B") : Color.parseColor("#F2F2F2"));
            b.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(context, 40), 1f);
            if (i > 0) {
                lp.leftMargin = dp(context, 12);
            }
            row.addView(b, lp);
            result[i] = b;
        }
        return result;
    }

    /** Puts the card in the middle of the dialog's window, on a transparent background. */
    static void attach(Dialog dialog, View card) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(card);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }
}
