package zyxd.fish.live.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callenia.baselibrary.bean.GoodsInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The VIP pages' price cards, built in code: the days (GoodsInfo.c), the price (d, yuan) and the
 * bonus line (g gold, when e). One card is chosen: the last one the server marks (i == 1) until a
 * card is tapped, then the tapped one. A tap is a child click, which the page also hears.
 */
class VipOpenPriceAdapter(data: MutableList<GoodsInfo>) :
    BaseQuickAdapter<GoodsInfo, BaseViewHolder>(0, data) {
    private val cardId = View.generateViewId()
    private val daysId = View.generateViewId()
    private val priceId = View.generateViewId()
    private val bonusId = View.generateViewId()
    private var chosen = -1
    private var chosenList: List<GoodsInfo>? = null

    init {
        addChildClickViewIds(cardId)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val dp = { v: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.resources.displayMetrics).toInt() }
        val card = LinearLayout(context)
        card.id = cardId
        card.orientation = LinearLayout.VERTICAL
        card.gravity = Gravity.CENTER
        card.setPadding(0, dp(12f), 0, dp(12f))
        card.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val days = TextView(context)
        days.id = daysId
        days.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        days.setTextColor(Color.parseColor("#333333"))
        card.addView(days)
        val price = TextView(context)
        price.id = priceId
        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        price.setTextColor(Color.parseColor("#B857F4"))
        card.addView(price)
        val bonus = TextView(context)
        bonus.id = bonusId
        bonus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        bonus.setTextColor(Color.parseColor("#999999"))
        card.addView(bonus)
        return createBaseViewHolder(card)
    }

    /** The card chosen now: the tapped one, else the last one marked by the server. */
    private fun chosenPosition(): Int {
        if (chosenList !== data || chosen !in data.indices) {
            chosenList = data
            chosen = -1
            for (i in data.indices) {
                if (data[i].i == 1) chosen = i
            }
        }
        return chosen
    }

    override fun convert(holder: BaseViewHolder, item: GoodsInfo) {
        holder.setText(daysId, "${item.c}天")
        holder.setText(priceId, "¥${item.d}")
        if (item.e && item.g > 0) {
            holder.setText(bonusId, "赠送${item.g}金币")
            holder.setVisible(bonusId, true)
        } else {
            holder.setText(bonusId, "")
        }
        val selected = holder.layoutPosition == chosenPosition()
        val bg = GradientDrawable()
        bg.cornerRadius = 16f
        bg.setColor(if (selected) Color.parseColor("#F6EEFE") else Color.WHITE)
        bg.setStroke(3, Color.parseColor(if (selected) "#B857F4" else "#E5E5E5"))
        holder.getView<View>(cardId).background = bg
    }

    override fun setOnItemChildClick(v: View, position: Int) {
        chosenList = data
        chosen = position
        notifyDataSetChanged()
        super.setOnItemChildClick(v, position)
    }
}
