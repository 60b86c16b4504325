package com.callenia.baselibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog built from a layout: the Builder sets the layout, texts and click listeners of views
 * in it by id, where and how wide the window sits (full width, full height, at the bottom with a
 * slide-up animation, at the top below the status bar, centred) and whether it can be cancelled.
 * The dialog then hands out its views by id (getView) and takes more texts and listeners.
 */
public class AlertDialog extends Dialog {

    private final View contentView;
    private final SparseArray<View> views = new SparseArray<>();

    protected AlertDialog(Context context, int themeResId, View contentView) {
        super(context, themeResId);
        this.contentView = contentView;
    }

    /** The view with this id in the dialog's layout, or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = contentView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    /** The view with this id in the dialog's layout, or null. */
    public View getItemView(int viewId) {
        return getView(viewId);
    }

    /** The dialog's whole layout. */
    public View getContentView() {
        return contentView;
    }

    /** Sets the text of the TextView with this id. */
    public void setText(int viewId, CharSequence text) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /** Hands taps on the view with this id to the listener. */
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /** The same as setOnClickListener. */
    public void setOnClick(int viewId, View.OnClickListener listener) {
        setOnClickListener(viewId, listener);
    }

    public static class Builder {

        private final Context context;
        private final int themeResId;

        private int layoutId;
        private View view;
        private boolean cancelable = true;
        private DialogInterface.OnDismissListener onDismissListener;
        private final List<Object[]> texts = new ArrayList<>();
        private final List<Object[]> clicks = new ArrayList<>();

        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int gravity = Gravity.CENTER;
        private int offsetY = 0;
        private int animations = 0;

        public Builder(Context context) {
            this(context, 0);
        }

        /** themeResId: the dialog's style; 0 for a plain, untitled, transparent window. */
        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            this.view = null;
            return this;
        }

        public Builder setContentView(View view) {
            this.view = view;
            this.layoutId = 0;
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            texts.add(new Object[]{viewId, text});
            return this;
        }

        public Builder setOnClickListener(int viewId, View.OnClickListener listener) {
            clicks.add(new Object[]{viewId, listener});
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Called whenever the dialog goes away (a tap, back, or dismiss). */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        /** The window takes the screen's full width. */
        public Builder fullWidth() {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        /** The window takes the screen's full height. */
        public Builder fullHeight() {
            this.height = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        /** The window sits at the top, topOffset pixels down (below the status bar). */
        public Builder fullHeight2(int topOffset) {
            this.gravity = Gravity.TOP;
            this.offsetY = topOffset;
            return this;
        }

        /** The window sits at the bottom of the screen; with animation it slides up. */
        public Builder fromBottom(boolean animation) {
            this.gravity = Gravity.BOTTOM;
            this.offsetY = 0;
            this.animations = animation ? android.R.style.Animation_InputMethod : 0;
            return this;
        }

        /** The window sits at the bottom of the screen. */
        public Builder location() {
            this.gravity = Gravity.BOTTOM;
            this.offsetY = 0;
            return this;
        }

        /** The window sits in the centre of the screen. */
        public Builder location2() {
            this.gravity = Gravity.CENTER;
            this.offsetY = 0;
            return this;
        }

        public AlertDialog create() {
            View content = view;
            if (content == null) {
                if (layoutId == 0) {
                    throw new IllegalArgumentException("AlertDialog: setContentView was not called");
                }
                content = LayoutInflater.from(context).inflate(layoutId, null);
            }
            AlertDialog dialog = new AlertDialog(context, themeResId, content);
            if (themeResId == 0) {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            dialog.setContentView(content);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }

            for (Object[] t : texts) {
                dialog.setText((Integer) t[0], (CharSequence) t[1]);
            }
            for (Object[] c : clicks) {
                dialog.setOnClickListener((Integer) c[0], (View.OnClickListener) c[1]);
            }

            Window window = dialog.getWindow();
            if (window != null) {
                if (themeResId == 0) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                window.setGravity(gravity);
                if (animations != 0) {
                    window.setWindowAnimations(animations);
                }
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width;
                params.height = height;
                params.y = offsetY;
                window.setAttributes(params);
            }
            return dialog;
        }

        /** Creates the dialog and shows it. */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
