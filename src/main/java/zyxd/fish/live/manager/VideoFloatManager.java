/*
 * Keeps one overlay window that shows a remote video stream from App.Companion.sCall(), and
 * reopens CallActivity or AnswerActivity when it is tapped or when the app returns to the
 * foreground. show() creates the shared WindowManager and layout params on first use. It then
 * either rebinds the stream into the existing view or inflates, tags and adds a new one. The view
 * is held only through a WeakReference, so each method checks it is still alive. remove() detaches
 * the view but keeps params and the touch listener, while recycle() also drops them so the next
 * show() rebuilds everything.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;

import zyxd.fish.live.App;
import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.ui.activity.AnswerActivity;
import zyxd.fish.live.ui.activity.CallActivity;
import zyxd.fish.live.utils.AppUtil;

/**
 * 视频浮窗
 */
public class VideoFloatManager {
    /**
     * Drag state shared by the single float window. mTouchStartY is the last raw Y seen, and
     * mStartX and mStartY are the raw touch point at ACTION_DOWN.
     */
    private static int mTouchStartX, mTouchStartY, mStartY, mStartX;
    /**
     * Fetched from the application context in show(), fetched again in onResume() and set to null
     * by recycle().
     */
    private static WindowManager windowManager;
    /**
     * Built by initLayoutParams on the first show(). Dragging changes its y field, so the window
     * keeps its position across remove() and show() until recycle() drops it.
     */
    private static WindowManager.LayoutParams params;
    /**
     * Created once and attached to each new content view. It moves the view passed in as v, so it
     * also works for a view inflated later.
     */
    private static View.OnTouchListener touchListener;
    /**
     * Weak reference to the badge layout that updateSex adds inside videoFloatParent.
     */
    private static WeakReference<View> sexContentRef;
    private static WeakReference<View> contentViewRef;
    /**
     * Clears isClick. It is created on the first click and reused for later clicks; hideFloat
     * cancels it and drops it.
     */
    private static Runnable task;
    /**
     * Set by the touch listener once a drag passes 5 px, and reset on ACTION_DOWN. The click
     * listener ignores the tap while it is true.
     */
    private static Boolean isMove = false;
    /**
     * Tap guard: it stays true for 5 seconds after a tap that opens a page, so further taps in
     * that span start no activity.
     */
    private static boolean isClick = false;
    private static boolean isOpenSex;// 是否开启徽章显示
    /**
     * Last known foreground state, which checkBgToFront uses to spot a change from background to
     * foreground.
     */
    private static boolean isFront = true;
    private static boolean mIsCall;
    // 正在显示多局浮窗
    public static boolean showFloatVideo = false;

    /**
     * uid selects the remote stream, and showBgClose toggles the closed-camera layer. netWork only
     * matters when params are first built. isCall decides whether a tap opens CallActivity or
     * AnswerActivity. The method returns without effect for a null or finishing activity.
     */
    public static void show(Context context, final Activity activity, int netWork, long uid, boolean showBgClose, final boolean isCall) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The application context keeps the window manager usable after this activity is gone.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        if (params == null) {
            // Params are built only once, so a different netWork in a later call does not resize
            // the window.
            initLayoutParams(activity, netWork);
        }
        Constants.isShowFloatVideo = true;
        CacheData.INSTANCE.setIswindow(true);
        // Reuse path: if the earlier view is still alive, restart the stream into it and make it
        // visible again, since hideFloat only sets it to GONE. The view is not added to the window
        // a second time.
        View contentView = getContentView();
        if (contentView != null) {
            updateCloseBg(showBgClose);
            // 重新设置
            TXCloudVideoView txCloudVideoView = (TXCloudVideoView) contentView.findViewById(R.id.videoFloatVideo);
            // The stream for this uid is stopped before it is started, so it is rebound to this
            // view's TXCloudVideoView.
            App.Companion.sCall().stopRemoteView(uid + "");
            App.Companion.sCall().startRemoteView(uid + "", txCloudVideoView);
            contentView.setVisibility(View.VISIBLE);
            return;
        }
        contentView = activity.getLayoutInflater().inflate(R.layout.video_float_view, null);
        // Tag 1 marks a caller and tag 2 an answerer. onResume reads the tag back to choose which
        // activity to open.
        if (isCall) {
            contentView.setTag(1);
        } else {
            contentView.setTag(2);
        }
        contentViewRef = new WeakReference<>(contentView);
        TXCloudVideoView txCloudVideoView = (TXCloudVideoView) contentView.findViewById(R.id.videoFloatVideo);
        App.Companion.sCall().stopRemoteView(uid + "");
        App.Companion.sCall().startRemoteView(uid + "", txCloudVideoView);
        // Puts the badge back on a freshly inflated view when it was switched on earlier.
        if (isOpenSex) {
            updateSex(activity, true);
        }
        // The touch listener moves whichever view it is attached to while dragging.
        windowManager.addView(contentView, params);
        // Only the first view creates the listener; later views reuse the same instance.
        if (touchListener == null) {
            initTouchListener(contentView);
        }
        contentView.setOnTouchListener(touchListener);
        updateCloseBg(showBgClose);
        Constants.isShowFloatVideo = true;
        // A tap is dropped after a drag or within 5 seconds of an earlier tap. Otherwise it sets
        // the guard, schedules its reset and opens the page chosen by isCall.
        contentView.setOnClickListener(view -> {
            if (isMove) {
                return;
            }
            if (isClick) {
                LogUtil.logLogic("启动AnswerActivity 已经点击");
                return;
            }
            if (task == null) {
                task = new Runnable() {
                    @Override
                    public void run() {
                        isClick = false;
                    }
                };
            }
            isClick = true;
            // Example: a tap at 0 s opens the page, a tap at 3 s is logged and ignored, and a tap
            // at 6 s opens the page again.
            ZyBaseAgent.HANDLER.postDelayed(task, 5000L);
            mIsCall = isCall;
            if (isCall) {
                LogUtil.logLogic("启动AnswerActivity call");
                activity.startActivity(new Intent(activity, CallActivity.class));
            } else {
                LogUtil.logLogic("启动AnswerActivity answer");
                activity.startActivity(new Intent(activity, AnswerActivity.class));
            }
        });
    }

    /**
     * Shows or hides the videoFloatCloseBg layer. It does nothing when no live view exists.
     */
    public static void updateCloseBg(boolean showBg) {
        LogUtil.logLogic("关闭摄像头状态：" + showBg);
        View contentView = getContentView();
        if (contentView != null) {
            LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.videoFloatCloseBg);
            if (showBg) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    private static View getContentView() {
        return contentViewRef == null ? null : contentViewRef.get();
    }

    private static View getSexContentView() {
        return sexContentRef == null ? null : sexContentRef.get();
    }

    /**
     * Records isOpen for later show() calls. With a live view, it replaces any badge layout in
     * videoFloatParent, adding one only when isOpen is true.
     */
    public static void updateSex(Context context, boolean isOpen) {
        isOpenSex = isOpen;
        View contentView = getContentView();
        if (contentView != null) {
            LogUtil.logLogic("获取设置的消息信息 接收 xx");
            FrameLayout frameLayout = (FrameLayout) contentView.findViewById(R.id.videoFloatParent);
            // The old badge is removed first, so at most one badge is in the frame at a time.
            View oldSexView = getSexContentView();
            if (oldSexView != null) {
                frameLayout.removeView(oldSexView);
                sexContentRef = null;
            }
            if (isOpen) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View sexContentView = inflater.inflate(R.layout.sex_remind_layout, null);
                frameLayout.addView(sexContentView);
                sexContentRef = new WeakReference<>(sexContentView);
            }
        }
    }

    /**
     * Clears both shown flags and detaches the view. It keeps the window manager, params and
     * listener, so the next show() reuses the earlier size and position.
     */
    public static void remove() {
        Constants.isShowFloatVideo = false;
        CacheData.INSTANCE.setIswindow(false);
        if (contentViewRef != null) {
            View contentView = contentViewRef.get();
            if (contentView != null) {
                windowManager.removeView(contentView);
                contentViewRef.clear();
                contentViewRef = null;
            }
        }
    }

    /**
     * The overlay type depends on the API level. The flags let touches outside the window reach
     * other windows and keep the window from taking focus.
     */
    private static void initLayoutParams(Activity activity, int netWork) {
        params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        // netWork 2 or 4 gives a 100 by 180 dp window converted by AppUtil.dip2px. Any other value
        // uses 240 by 220 raw pixels.
        if (netWork == 2 || netWork == 4) {
            params.width = AppUtil.dip2px(activity, 100);
            params.height = AppUtil.dip2px(activity, 180);
        } else {
            params.width = 240;
            params.height = 220;
        }
        // With CENTER_VERTICAL, params.y is an offset from the vertical centre. Dragging changes
        // only y, so the window stays on the right edge.
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    }

    private static void initTouchListener(final View view) {
        if (touchListener != null) {
            return;
        }
        touchListener = (v, event) -> {
            int action = event.getAction();
            switch (action) {
                // DOWN records the raw start point, used for the move threshold, and the running
                // raw Y, used for per-event deltas.
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mStartX = (int) event.getRawX();
                    mStartY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    try {
                        //更新浮动窗口位置参数
                        int yDelt = (int) event.getRawY() - mTouchStartY;
                        // A move is detected by comparing raw screen coordinates against
                        // ACTION_DOWN. A change of 5 px or more on either axis counts as a move.
                        float xDistance = event.getRawX() - mStartX;
                        float yDistance = event.getRawY() - mStartY;
                        // Each MOVE adds only the Y change since the previous event, because
                        // mTouchStartY is updated right after. Example: DOWN at raw Y 500, then
                        // moves to 520 and 530, add 20 and then 10, so y grows by 30.
                        params.y += yDelt;
                        if (windowManager != null && v != null) {
                            windowManager.updateViewLayout(v, params);  //刷新
                        }
                        mTouchStartY = (int) event.getRawY();
                        // The threshold is measured from the DOWN point, not the previous event,
                        // so a slow drag still counts. Once set, isMove stays true until the next
                        // DOWN.
                        if (Math.abs(xDistance) >= 5 || Math.abs(yDistance) >= 5) {
                            isMove = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    break;
                default:
                    break;
            }
            // Returning true after a drag consumes the event, so the view's own click handling
            // does not run on release. Before that, returning false lets taps through.
            return isMove;
        };
    }

    /**
     * Resets the drag and badge state and removes the live view. It sets the window manager,
     * params and touch listener to null, so the next show() rebuilds them with a fresh size and
     * the default position.
     */
    public static void recycle() {
        isOpenSex = false;
        mStartX = 0;
        mStartY = 0;
        mTouchStartY = 0;
        mTouchStartX = 0;
        isMove = false;

        if (windowManager != null) {
            View contentView = getContentView();
            if (contentView != null) {
                // The view is removed only while the window manager is still set; otherwise only
                // the reference is cleared below.
                windowManager.removeView(contentView);
            }
            windowManager = null;
        }
        if (params != null) {
            params = null;
        }
        if (touchListener != null) {
            touchListener = null;
        }
        if (contentViewRef != null) {
            contentViewRef.clear();
            contentViewRef = null;
        }
    }

    /**
     * 处理从后台返回前台时的逻辑
     *
     * @param context
     */
    public static void onResume(Context context) {
        // Acts only when a live view and window manager exist, no call page is in front, and
        // callOnBackground is set. It then re-adds the view and opens the page chosen by its tag.
        LogUtil.logLogic("添加悬浮窗1");
        if (contentViewRef == null) {
            LogUtil.logLogic("添加悬浮窗2");
            return;
        }
        LogUtil.logLogic("添加悬浮窗3");
        View contentView = contentViewRef.get();
        if (contentView == null) {
            return;
        }
        if (null == windowManager) {
            return;
        }
        LogUtil.logLogic("添加悬浮窗");

        // 通话页面在前台时不处理
        if (PageManager.isPageOnFront("CallActivity")) {
            return;
        }

        if (PageManager.isPageOnFront("AnswerActivity")) {
            return;
        }

        if (!PageManager.callOnBackground) {
            return;
        }

        // The flag is cleared before launching, so a second onResume in a row does not open the
        // page again.
        PageManager.callOnBackground = false;

        Intent intent = null;
        // show() always sets the tag to 1 or 2, so the cast to int finds an Integer.
        if ((int) contentView.getTag() == 1) {
            LogUtil.logLogic("启动AnswerActivity call float");
            intent = new Intent(context, CallActivity.class);
        } else {
            LogUtil.logLogic("启动AnswerActivity answer float");
            intent = new Intent(context, AnswerActivity.class);
        }

        // The view is removed and added again through a newly fetched window manager. It keeps the
        // same params, so its position is unchanged.
        windowManager.removeView(contentView);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(contentView, params);
        context.startActivity(intent);

    }

    /**
     * 隐藏浮窗
     */
    public static void hideFloat() {
        // Resets the tap guard at once and cancels the pending reset, so the first tap after
        // hiding is not blocked. The view stays attached but GONE, and show() can reuse it.
        isClick = false;
        if (task != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(task);
            task = null;
        }
        if (contentViewRef == null) {
            LogUtil.logLogic("添加悬浮窗2");
            return;
        }
        LogUtil.logLogic("添加悬浮窗3");
        View contentView = contentViewRef.get();
        if (contentView == null) {
            return;
        }

        contentView.setVisibility(View.GONE);
    }

    /**
     * 获取切换前后台的状态并处理
     */
    public static void checkBgToFront(Activity ac, int mTag) {
        // restartCallPage runs only on a change from background to foreground. Example: calls made
        // while the app is in front, then in back, then in front give isFront true, false, true,
        // and only the third call restarts the page.
        if (isFront) {
            isFront = PageManager.isAppFront();
        } else {
            if (PageManager.isAppFront()) {
                isFront = true;
                restartCallPage(ac, mTag);
            } else {
                isFront = PageManager.isAppFront();
            }
        }
    }

    /*
     * 从后台切换到前台，重新启动通话页面
     * */
    public static void restartCallPage(Activity activity, int mTag) {
        // mTag 1 opens CallActivity and any other value opens AnswerActivity. This matches the tag
        // convention in VideoFloatManager.show.
        Intent intent;
        if (mTag == 1) {
            LogUtil.logLogic("启动AnswerActivity call float");
            intent = new Intent(activity, CallActivity.class);
        } else {
            LogUtil.logLogic("启动AnswerActivity answer float");
            intent = new Intent(activity, AnswerActivity.class);
        }
        activity.startActivity(intent);
    }
}
