/*
 * Video view that the user can drag around its parent when it is the small picture of a call. Each
 * move past a 30-pixel threshold rewrites the RelativeLayout margins, and the new position is
 * clamped to a width and height read once at creation. The isMove and isDrag flags let callers
 * tell a drag from a tap after the gesture ends.
 */
package zyxd.fish.live.ui.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.callenia.baselibrary.utils.DisplayManager;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MyTxCloudView extends TXCloudVideoView {
    /**
     * Read once when the view is built, so later size changes are not seen; these two values bound
     * the drag clamp.
     */
    private int maxWidth = DisplayManager.INSTANCE.getScreenWidth();
    private int maxHeight = DisplayManager.INSTANCE.getScreenHeight();
    /**
     * Unclamped bounds of the last accepted move; they are only written to the log on ACTION_UP.
     */
    private int dragLeft = 0, dragRight = 0, dragTop = 0, dragBottom = 0;
    private float downX = 0, downY = 0;
    private Boolean isDrag = false;
    private boolean isBigView;
    private boolean isMove;

    /**
     * Stays true from the first move past the threshold until the next ACTION_DOWN, so after the
     * finger lifts it tells a drag from a tap; setMove lets a caller clear it.
     */
    public boolean isMove() {
        return isMove;
    }

    public void setMove(boolean ismove) {
        this.isMove = ismove;
    }

    public void setBigView(boolean bigView) {
        isBigView = bigView;
    }

    /** Whether this view is the big (full-screen) one of the call, as setBigView last said. */
    public boolean isBigView() {
        return isBigView;
    }

    public Boolean isDrag() {
        return isDrag;
    }

    public MyTxCloudView(Context context) {
        super(context);
    }

    public MyTxCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass result is ignored; returning true while enabled keeps the MOVE and UP
        // events of the gesture coming to this view.
        super.onTouchEvent(event);
        if (this.isEnabled()) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    //记录按下时的位置,isDrag为拖动状态
                    isMove = false;
                    isDrag = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    LogUtil.logLogic("切换视频 移动:" + isBigView);
                    // The big view consumes moves but never repositions itself.
                    if (isBigView) {
                        return true;
                    }
                    // Both coordinates are local to the view, which moves with the finger, so
                    // these offsets are the increment since the last reposition, not the distance
                    // from the first touch.
                    float offsetX = event.getX() - downX;
                    float offsetY = event.getY() - downY;
                    //判断是否已经拖动
                    if (Math.abs(offsetX) > 30 || Math.abs(offsetY) > 30) {
                        isMove = true;
                        //更新浮动窗位置参数
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

                        // Example: left 100, width 200 and offsetX 40 give left 140 and right 340.
                        int firstleft = (int) (getLeft() + offsetX);
                        int firstright = firstleft + getWidth();
                        int firsttop = (int) (getTop() + offsetY);
                        int firstbottom = firsttop + getHeight();
                        dragLeft = firstleft;
                        dragRight = firstright;
                        dragTop = firsttop;
                        dragBottom = firstbottom;
                        //限制在屏幕范围内
                        if (firstleft < 0) {
                            firstright = getWidth();
                            firstleft = 0;
                        }

                        if (firstright > maxWidth) {
                            firstright = maxWidth;
                            firstleft = maxWidth - getWidth();
                        }

                        if (firsttop < 0) {
                            firsttop = 0;
                            firstbottom = getHeight();
                        }

                        if (firstbottom > maxHeight) {
                            firstbottom = maxHeight;
                            firsttop = maxHeight - getHeight();
                        }
                        Rect rect = new Rect();
                        //获取Window显示区域
                        getWindowVisibleDisplayFrame(rect);
                        //获取状态栏高度
                        int statusBarHeight = rect.top;
                        int phoneWidth = rect.right;
                        // The right and bottom margins are derived from the far edges, and the
                        // bottom one is also reduced by the top of the visible frame. Pinning the
                        // width and height to the current size stops the margins from stretching
                        // or shrinking the view.
                        layoutParams.setMargins(firstleft, firsttop, maxWidth - firstright, maxHeight - firstbottom - statusBarHeight);
                        layoutParams.width = getWidth();
                        layoutParams.height = getHeight();
                        setLayoutParams(layoutParams);
                        Log.e("mytxc", firstleft + "--" + firsttop + "--" + firstright + "---" + firstbottom);
                        isDrag = true;
                    } else {
                        // Reset on any small increment, even in the middle of a drag, so isDrag
                        // reflects only the latest MOVE event, while isMove keeps the fact that a
                        // drag happened.
                        isDrag = false;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    Log.e("mytxc", dragLeft + "  " + dragRight + "  " + dragTop + "  " + dragBottom);
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // 取消
                    setPressed(false);
                    break;
                }
            }

            return true;
        } else {
            // When disabled the view declines the whole gesture, so touches go on to views behind
            // it.
            return false;
        }
    }
}
