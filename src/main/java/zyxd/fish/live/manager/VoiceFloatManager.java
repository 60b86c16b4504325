/*
 * Shows a small draggable overlay with the running call time during a voice call, and a tap on it
 * reopens the call page. Like the video float, it creates a shared WindowManager and params on
 * first use. It keeps weak references to the view and its time TextView, and shares static drag
 * state. updateTime writes the formatted time into that TextView. remove() shows an ended state
 * and, one second later, removes the window and calls recycle(), which clears the manager, params
 * and references so the next show() builds them again.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.lang.ref.WeakReference;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.ui.activity.AnswerActivity;
import zyxd.fish.live.ui.activity.CallActivity;
import zyxd.fish.live.utils.AppUtil;

/**
 * 语音浮窗
 */
public class VoiceFloatManager {
    /**
     * Created for the first view and, since recycle() keeps it, reused for every later view.
     */
    private static View.OnTouchListener touchListener;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams params;
    private static WeakReference<View> contentViewRef;
    /**
     * Weak reference to the voiceFloatTime text, so updateTime can write without looking the view
     * up again.
     */
    private static WeakReference<TextView> timeViewRef;
    /**
     * Set once a touch moves 5 px from its DOWN point. A tap is ignored while it is true.
     */
    private static Boolean isMove = false;
    /**
     * mStartX and mStartY hold the view-relative touch point at DOWN. mTouchStartY holds the last
     * raw Y, used to move the window.
     */
    private static int mStartX, mStartY, mTouchStartX, mTouchStartY;

    /**
     * 显示
     *
     * @param activity 上下文
     * @param time     通话总时间
     * @param isCall   呼叫标识
     */
    public static void show(Activity activity, int time, boolean isCall) {
        // As in the video float, the window manager comes from the application context and is
        // kept until recycle.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The application context is used for inflating and starting activities. That is why each
        // launch adds FLAG_ACTIVITY_NEW_TASK.
        final Context appContext = activity.getApplicationContext();
        if (windowManager == null) {
            windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        }
        if (params == null) {
            initLayoutParams(activity);
        }
        CacheData.INSTANCE.setIswindow(true);
        View contentView = getContentView();
        // Reuse path: refresh the time and make a hidden view visible again, without adding it a
        // second time.
        if (contentView != null) {
            updateTime(time);
            contentView.setVisibility(View.VISIBLE);
            return;
        }
        contentView = LayoutInflater.from(appContext).inflate(R.layout.voice_float_view, null);
        contentViewRef = new WeakReference<>(contentView);

        TextView time_tv = (TextView) contentView.findViewById(R.id.voiceFloatTime);

        // Drops any earlier time reference before pointing at the new view's TextView.
        if (timeViewRef != null) {
            timeViewRef.clear();
            timeViewRef = null;
        }
        timeViewRef = new WeakReference<>(time_tv);

        if (windowManager != null) {
            windowManager.addView(contentView, params);
        }
        if (touchListener == null) {
            initTouchListener(contentView);
        }
        contentView.setOnTouchListener(touchListener);
        updateTime(time);
        Constants.isShowFloatVideo = true;
        // A tap after a drag is ignored. Otherwise the view is set to GONE but left attached, and
        // CallActivity or AnswerActivity opens based on isCall.
        contentView.setOnClickListener(view -> {
            if (isMove) {
                return;
            }
            view.setVisibility(View.GONE);
            if (isCall) {
                appContext.startActivity(new Intent(appContext, CallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                LogUtil.logLogic("启动AnswerActivity 4");
                appContext.startActivity(new Intent(appContext, AnswerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

    }

    /**
     * 更新通话时间
     *
     * @param time 通话时间
     */
    public static void updateTime(int time) {
        // Does nothing when there is no time view or it has been collected. The text comes from
        // AppUtil.formatTime.
        if (timeViewRef != null) {
            final TextView textView = timeViewRef.get();
            if (textView != null) {
                String string = AppUtil.formatTime(time);
                textView.setText(string);
            }
        }
    }

    /**
     * 获取视图
     */
    private static View getContentView() {
        return contentViewRef == null ? null : contentViewRef.get();
    }

    /**
     * 移除
     */
    public static void remove() {
        // Clears both shown flags at once. While the view lingers, it shows the end-of-call text
        // in red and the hang-up icon.
        Constants.isShowFloatVideo = false;
        CacheData.INSTANCE.setIswindow(false);
        if (timeViewRef != null) {
            TextView timeView = timeViewRef.get();
            if (timeView != null) {
                timeView.setText("通话结束");
                timeView.setTextColor(Color.parseColor("#F81717"));
            }
        }
        if (contentViewRef != null) {
            View contentView = contentViewRef.get();
            if (contentView != null) {
                ImageView imageView = (ImageView) contentView.findViewById(R.id.voiceFloatIcon);
                imageView.setBackgroundResource(R.mipmap.sound_huangup_ic);
                // The 1000 ms delay keeps the ended state visible before the window is removed and
                // all state is reset by recycle().
                ZyBaseAgent.HANDLER.postDelayed(() -> {
                    if (contentView != null && windowManager != null) {
                        windowManager.removeView(contentView);
                    }
                    recycle();
                }, 1000);
            }
        }
    }

    /**
     * 初始化参数
     *
     * @param activity 上下文
     */
    private static void initLayoutParams(Activity activity) {
        // Uses the same overlay type, flags and right-centre anchor as the video float, but a
        // fixed 80 by 80 dp square.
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
        params.width = AppUtil.dip2px(activity, 80);
        params.height = AppUtil.dip2px(activity, 80);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    }

    /**
     * 初始化触摸监听
     *
     * @param view 视图
     */
    private static void initTouchListener(final View view) {
        if (touchListener != null) {
            return;
        }
        touchListener = (v, event) -> {
            int action = event.getAction();
            // x and y are relative to the view and only feed the move threshold. The window itself
            // moves by raw Y.
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mStartX = x;
                    mStartY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    try {
                        //更新浮动窗口位置参数
                        int yDelt = (int) event.getRawY() - mTouchStartY;
                        float xDistance = x - mStartX;
                        float yDistance = y - mStartY;
                        // Example: DOWN at raw Y 400, then MOVE at 415, adds 15 to params.y.
                        // mTouchStartY then becomes 415 for the next event.
                        params.y += yDelt;
                        if (windowManager != null && view != null) {
                            windowManager.updateViewLayout(v, params);  //刷新
                        }
                        mTouchStartY = (int) event.getRawY();
                        // Example: DOWN at view point (10, 10), then MOVE at (10, 16), gives a
                        // yDistance of 6, which sets isMove.
                        if (Math.abs(xDistance) >= 5 || Math.abs(yDistance) >= 5) {
                            isMove = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    break;
                default:
                    break;
            }
            // Returning true once a drag is detected consumes the event, which stops the click
            // from firing on release.
            return isMove;
        };

    }

    /**
     * 回收
     */
    public static void recycle() {
        // Resets drag state and removes the live view while the window manager is set. It drops
        // the manager, params and both references, but keeps the touch listener for later views.
        mStartX = 0;
        mStartY = 0;
        mTouchStartY = 0;
        mTouchStartX = 0;
        isMove = false;

        if (windowManager != null) {
            View contentView = getContentView();
            if (contentView != null) {
                windowManager.removeView(contentView);
            }
            windowManager = null;
        }
        if (params != null) {
            params = null;
        }
        if (timeViewRef != null) {
            timeViewRef.clear();
            timeViewRef = null;
        }
        if (contentViewRef != null) {
            contentViewRef.clear();
            contentViewRef = null;
        }
    }
}
