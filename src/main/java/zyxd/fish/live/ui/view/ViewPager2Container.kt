/*
 * Wraps a ViewPager2 and uses requestDisallowInterceptTouchEvent to keep its parent from taking
 * over drags until the pager reaches its last page, so an enclosing scrolling container only gets
 * swipes from that page on.
 */
package zyxd.fish.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2

class ViewPager2Container @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var mViewPager2: ViewPager2

    /**
     * Picks the first ViewPager2 child once inflation is done; the touch handling below relies on
     * one being found.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (childAt is ViewPager2) {
                mViewPager2 = childAt
                break
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // 让父view不要拦截事件
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // For example, with 3 items, pages 0 and 1 keep the parent out, while on page 2
                // the parent may intercept.
                if (mViewPager2.currentItem != mViewPager2.adapter!!.itemCount - 1) {
                    // 不在最后一页时，让父容器不要拦截触摸滑动事件
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    // 滑动到最后一页时，允许父容器拦截触摸滑动事件
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
