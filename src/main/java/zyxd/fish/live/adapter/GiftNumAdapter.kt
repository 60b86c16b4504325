package zyxd.fish.live.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The gift panel's list of how many of a gift to send (the gift's count choices, e.g. 1, 10, 66):
 * one row "x n" each, built in code; a tap on a row is a child click (the panel then closes the
 * list).
 */
class GiftNumAdapter(data: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(0, data) {
    private val numViewId = View.generateViewId()

    init {
        addChildClickViewIds(numViewId)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val tv = TextView(parent.context)
        tv.id = numViewId
        tv.gravity = Gravity.CENTER
        tv.setTextColor(Color.WHITE)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, parent.resources.displayMetrics).toInt()
        tv.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        return createBaseViewHolder(tv)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        holder.setText(numViewId, "x ${numberText(item)}")
    }

    /** A count as it is shown: whole numbers without ".0" (Gson reads numbers as doubles). */
    private fun numberText(item: Any): String = when (item) {
        is Double -> if (item % 1.0 == 0.0) item.toLong().toString() else item.toString()
        is Float -> if (item % 1f == 0f) item.toLong().toString() else item.toString()
        else -> item.toString()
    }
}
