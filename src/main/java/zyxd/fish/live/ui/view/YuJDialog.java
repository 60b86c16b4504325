/*
 * Wraps a Dialog around one content view and lets callers wire clicks, set text and look up
 * children by id on that view. The view is either inflated from a layout id in the constructors or
 * given through setContentView. Every lookup helper does nothing or returns null when no content
 * view is held. That is the case after the one-argument constructor until setContentView is
 * called, and after onDismiss. onDismiss clears the view and hands the dialog to DialogManger to
 * dismiss.
 */
package zyxd.fish.live.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.manager.DialogManger;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.R;

public class YuJDialog extends Dialog {
    private View contentView;

    /**
     * Applies the app's dialog theme but adds no content. setContentView must be called before the
     * helper methods can find anything.
     */
    public YuJDialog(Context context) {
        super(context, R.style.myVideoDialogThem);

    }

    public YuJDialog(Context context, int layoutResID) {
        super(context, R.style.myVideoDialogThem);
        setLayout(layoutResID);
    }

    public YuJDialog(Context context, int layoutResID, int themeResId) {
        super(context, themeResId);
        setLayout(layoutResID);
    }

    /**
     * 设置布局
     */
    @Override
    public void setContentView(View view) {
        contentView = view;
        addContentView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 底部弹出
     */
    public void fromBottom() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_from_bottom_anim);
        }
    }

    /**
     * 设置布局资源id
     */
    private void setLayout(int layoutResId) {
        if (contentView != null) {
            contentView = null;
        }
        // The layout is inflated with a null parent, so the match-parent params passed to
        // addContentView set its size.
        contentView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        addContentView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 控件设置点击事件
     */
    public void setOnClick(int viewResId, View.OnClickListener listener) {
        if (contentView == null) {
            return;

        }
        View v = contentView.findViewById(viewResId);
        if (v != null) {
            LogUtil.d("设置视图监听器");
            v.setOnClickListener(listener);
        }
    }

    /**
     * 设置文本内容
     */
    public void setText(int viewResId, String text) {
        if (contentView == null) {
            return;
        }
        View v = contentView.findViewById(viewResId);
        // Ids that are missing or that are not a TextView are ignored.
        if (v != null && v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

    /**
     * 获取布局中得控件
     */
    public <T extends View> T getView(int viewResId) {
        // The result is cast to whatever type the caller expects without a check, so asking for
        // the wrong view type fails where the result is used.
        if (contentView != null) {
            return contentView.findViewById(viewResId);
        } else {
            return null;
        }
    }

    /**
     * Same lookup as getView, typed as a plain View.
     */
    public View getItemView(int viewResId) {
        if (contentView != null) {
            return contentView.findViewById(viewResId);
        } else {
            return null;
        }
    }

    /**
     * After this call, setOnClick, setText and the getters stop working until a new content view
     * is set.
     */
    public void onDismiss() {
        if (contentView != null) {
            contentView = null;
        }
        DialogManger.getInstance().dismiss(this);
    }
}
