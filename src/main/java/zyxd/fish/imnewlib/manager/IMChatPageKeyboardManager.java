/*
 * Detects the soft keyboard on the chat page by measuring the window's visible frame on every
 * global layout pass, and moves the chatPageContainer up by the keyboard height. Static fields
 * hold the state: one listener, the first measured height used as the no-keyboard baseline, the
 * last height to skip repeat passes, and a shown flag. Call addKeyboardListener when the page
 * opens and removeKeyboardListener when it closes. Removal clears the baseline so the next page
 * measures again. Callers get 2 through the callback when the keyboard appears and 1 when it goes.
 */
package zyxd.fish.imnewlib.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.callenia.baselibrary.callback.CallbackInt;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMChatPageKeyboardManager {

    /**
     * One shared listener. It is built once per add/remove cycle, so a second add before a remove
     * reuses the listener bound to the first activity and callback.
     */
    private static ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private static boolean isShowKeyboard = false;
    /**
     * Baseline height, the first visible-frame height measured after a reset; 0 means no baseline
     * has been taken yet.
     */
    private static int maxHeight = 0;
    /**
     * Height from the previous layout pass, used to ignore passes where the visible frame did not
     * change.
     */
    private static int lastHeight = 0;

    public static void addKeyboardListener(Activity activity, CallbackInt callbackInt) {
        try {
            Window window = activity.getWindow();
            if (window == null) return;
            initKeyboardListener(activity, callbackInt);
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initKeyboardListener(Activity activity, CallbackInt callbackInt) {
        if (keyboardListener != null) {
            return;
        }
        keyboardListener = () -> updateKeyboardView(activity, callbackInt);
    }

    private static void updateKeyboardView(Activity activity, CallbackInt callbackInt) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        Window window = activity.getWindow();
        if (window == null) return;
        Rect rect = new Rect();
        // The visible display frame excludes the area covered by the keyboard, so its height
        // shrinks while the keyboard is up.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        if (height == lastHeight) return;
        lastHeight = height;
        IMNLog.e("当前的软键盘的高度：" + height);
        // The first measurement only sets the baseline and moves nothing.
        if (maxHeight == 0) {
            maxHeight = height;
            return;
        }
        int margin;
        // Example: baseline 2000 and current 1200 give a margin of 800 (keyboard shown); when the
        // height returns to 2000 the margin is 0 (keyboard hidden).
        if (maxHeight != height) {
            margin = maxHeight - height;
        } else {
            margin = 0;
        }
        updateContentMargin(activity, callbackInt, margin);
    }

    /**
     * Public so callers can set the margin directly. It returns without any change or callback
     * when the activity is finishing, the container is missing or it has no layout params. The
     * cast requires the container's params to be LinearLayout params.
     */
    public static void updateContentMargin(Activity activity, CallbackInt callbackInt, int margin) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        LinearLayout l = activity.findViewById(R.id.chatPageContainer);
        if (l == null) return;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) l.getLayoutParams();
        if (params == null) return;
        if (margin == 0) {
            isShowKeyboard = false;
            if (callbackInt != null) callbackInt.onBack(1);
        } else {
            isShowKeyboard = true;
            if (callbackInt != null) callbackInt.onBack(2);
        }
        params.bottomMargin = margin;
        l.setLayoutParams(params);
    }

    public static void removeKeyboardListener(Activity activity) {
        try {
            // The baselines are cleared before the null check, so they reset even when no listener
            // was ever added.
            maxHeight = 0;
            lastHeight = 0;
            if (keyboardListener == null) return;
            Window window = activity.getWindow();
            if (window == null) return;
            isShowKeyboard = false;
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isShowKeyboard() {
        return isShowKeyboard;
    }

    //隐藏键盘
    public static void hideSoftInput(Context context, EditText editText) {
        if (editText == null || context == null) return;
        try {
            IMNLog.e("触发点击了啊，4");
            // The keyboard is hidden through the EditText's window token, so the EditText must be
            // attached to a window for this to have an effect.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            IMNLog.e("触发点击了啊，5");
            e.printStackTrace();
        }
        IMNLog.e("触发点击了啊，6");
    }

    public static void showSoftInput(Context context, EditText editText) {
        if (editText == null || context == null) return;
        try {
            // Focus is taken first because the input method only shows for the focused view.
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
