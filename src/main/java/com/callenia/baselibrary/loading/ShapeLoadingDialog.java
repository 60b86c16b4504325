package com.callenia.baselibrary.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * The common loading dialog: a spinning indicator and a line of text in a dark rounded box in
 * the middle of the screen. Built by its Builder (loadText, cancelable); show and dismiss as any
 * dialog.
 */
public class ShapeLoadingDialog extends Dialog {

    private final TextView textView;

    private ShapeLoadingDialog(Context context, CharSequence text, boolean cancelable, boolean outsideTouchable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (120 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(10 * density);
        box.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        box.addView(progressBar, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (12 * density);
        box.addView(textView, textParams);
        setLoadingText(text);

        setContentView(box);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(outsideTouchable);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.setDimAmount(0.2f);
        }
    }

    /** The line under the indicator; hidden when empty. */
    public void setLoadingText(CharSequence text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    public CharSequence getLoadingText() {
        return textView.getText();
    }

    public static class Builder {
        private final WeakReference<Context> contextRef;
        private CharSequence text;
        private boolean cancelable = true;
        private boolean outsideTouchable = false;

        public Builder(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        public Builder loadText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /** Builds the dialog on the referenced context, which must still be there. */
        public ShapeLoadingDialog build() {
            Context context = contextRef == null ? null : contextRef.get();
            if (context == null) {
                throw new IllegalStateException("ShapeLoadingDialog: the context is gone");
            }
            return new ShapeLoadingDialog(context, text, cancelable, outsideTouchable);
        }
    }
}
