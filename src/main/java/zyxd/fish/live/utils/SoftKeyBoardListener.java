package zyxd.fish.live.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Watches an activity's visible height to tell when the soft keyboard opens or closes: a drop
 * of more than 200 px is the keyboard showing (its height handed on), a rise of as much its
 * hiding.
 */
public class SoftKeyBoardListener {

    private static final int THRESHOLD = 200;
    private static final WeakHashMap<Activity, WeakReference<SoftKeyBoardListener>> LISTENERS = new WeakHashMap<>();

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                if (rootViewVisibleHeight - visibleHeight > THRESHOLD) {
                    int height = rootViewVisibleHeight - visibleHeight;
                    rootViewVisibleHeight = visibleHeight;
                    if (listener != null) {
                        listener.keyBoardShow(height);
                    }
                    return;
                }
                if (visibleHeight - rootViewVisibleHeight > THRESHOLD) {
                    int height = visibleHeight - rootViewVisibleHeight;
                    rootViewVisibleHeight = visibleHeight;
                    if (listener != null) {
                        listener.keyBoardHide(height);
                    }
                }
            }
        });
    }

    private static SoftKeyBoardListener of(Activity activity) {
        WeakReference<SoftKeyBoardListener> ref = LISTENERS.get(activity);
        SoftKeyBoardListener l = ref != null ? ref.get() : null;
        if (l == null) {
            l = new SoftKeyBoardListener(activity);
            LISTENERS.put(activity, new WeakReference<>(l));
        }
        return l;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        of(activity).listener = listener;
    }

    /**
     * Sets the visible height the next change is measured from; 0 takes it afresh at the next
     * layout (after the screen was laid out anew).
     */
    public static void MyheightLight(Activity activity, int height) {
        of(activity).rootViewVisibleHeight = height;
    }

    /** Whether the keyboard covers part of the activity's window now. */
    public static boolean isSoftShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int screenHeight = decor.getRootView().getHeight();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom > THRESHOLD;
    }
}
