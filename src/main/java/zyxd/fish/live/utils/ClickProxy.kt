/*
 * Throttles taps by wrapping an existing click listener. onClick forwards a tap only when at least
 * timeMs (one second unless a constructor sets it) has passed since the last forwarded tap;
 * otherwise the optional IAgain callback gets the rejected tap. ClickFilter uses reflection to
 * swap the click listener stored on a view for such a wrapper.
 */
package zyxd.fish.live.utils

import android.view.View

import com.callenia.baselibrary.utils.LogUtil

class ClickProxy : View.OnClickListener {
    private var origin: View.OnClickListener
    private var timeMs = 1 * 1000L
    private var lastClick: Long = 0
    private var mIAgain: IAgain? = null

    constructor(origin: View.OnClickListener) {
        this.origin = origin
        LogUtil.d("点击事件orgin--$origin")
    }

    constructor(origin: View.OnClickListener, time: Long) {
        this.origin = origin
        timeMs = time
        LogUtil.d("点击事件参数--orgin--$origin--时间--$timeMs--")
    }

    constructor(
        origin: View.OnClickListener,
        time: Long,
        again: IAgain
    ) {
        this.origin = origin
        mIAgain = again
        timeMs = time
        LogUtil.d("点击事件参数--orgin--$origin--时间--$timeMs--")
    }

    override fun onClick(v: View) {
        // lastClick starts at 0, so the first tap passes. It is stamped after origin returns, so
        // with timeMs 1000 a tap 400 ms later is rejected.
        if (System.currentTimeMillis() - lastClick >= timeMs) {
            LogUtil.d("时间内可以点击处理")
            origin.onClick(v)
            lastClick = System.currentTimeMillis()
        } else {
            LogUtil.d("不可以点击处理回调 $origin")
            mIAgain?.onAgain(v)
        }
    }

    interface IAgain {
        fun onAgain(v: View?)
    }

    object ClickFilter {
        fun setFilter(view: View) {
            // Any failure is caught and printed, and the view keeps its listener unchanged.
            // Examples are a view with no listener set or a missing field.
            try {
                val listenerInfoField = View::class.java.getDeclaredField("mListenerInfo")
                listenerInfoField.isAccessible = true
                val listInfoType = listenerInfoField.type
                val listenerInfo = listenerInfoField[view]
                val clickListenerField = listInfoType.getField("mOnClickListener")
                val origin = clickListenerField[listenerInfo] as View.OnClickListener
                val clickProxy = ClickProxy(origin)
                clickListenerField[listenerInfo] = clickProxy
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
