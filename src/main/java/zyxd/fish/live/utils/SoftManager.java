package zyxd.fish.live.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The soft keyboard of a call screen: shows it for an input, hides it, and limits the message
 * list's height while it is up.
 */
public class SoftManager {

    private final Activity activity;
    private InputMethodManager imm;

    public SoftManager(Activity activity) {
        this.activity = activity;
    }

    /** Lets the window resize with the keyboard and gets the input method service. */
    public SoftManager init() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return this;
    }

    private InputMethodManager imm() {
        if (imm == null) {
            imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return imm;
    }

    public void showKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        imm().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.clearFocus();
        imm().hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Makes the list at most maxHeightDp tall: as tall as its content up to that height.
     */
    public void dynamicChangeListViewH(int maxHeightDp, View listView) {
        if (listView == null) {
            return;
        }
        int maxPx = Math.round(maxHeightDp * activity.getResources().getDisplayMetrics().density);
        int width = listView.getWidth() > 0 ? listView.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        listView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int content = listView.getMeasuredHeight();
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = content > maxPx ? maxPx : ViewGroup.LayoutParams.WRAP_CONTENT;
        listView.setLayoutParams(lp);
    }
}
