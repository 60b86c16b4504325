/*
 * Builds each privilege tile in code as a vertical, centred stack of a 44dp icon, a title and a
 * smaller line under it. convert fills them from VipTag, looking the views up by ids generated per
 * adapter.
 */
package zyxd.fish.live.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callenia.baselibrary.bean.VipTag
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The VIP / SVIP pages' privilege tiles, built in code: the privilege's icon (VipTag.c, a
 * resource), its title (a) and the line under it (b).
 */
class VipCenterPrivilegeAdapter(data: MutableList<VipTag>) :
    BaseQuickAdapter<VipTag, BaseViewHolder>(0, data) {
    /**
     * These ids are made per adapter and are used only to find the tile's views again in convert.
     */
    private val iconId = View.generateViewId()
    private val titleId = View.generateViewId()
    private val descId = View.generateViewId()

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val dp = { v: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.resources.displayMetrics).toInt() }
        val tile = LinearLayout(context)
        tile.orientation = LinearLayout.VERTICAL
        tile.gravity = Gravity.CENTER_HORIZONTAL
        // The tile matches the width its parent gives it, and the stack is centred in that width.
        tile.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val icon = ImageView(context)
        icon.id = iconId
        tile.addView(icon, LinearLayout.LayoutParams(dp(44f), dp(44f)))
        val title = TextView(context)
        title.id = titleId
        title.setTextColor(Color.parseColor("#333333"))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        title.gravity = Gravity.CENTER
        tile.addView(title)
        val desc = TextView(context)
        desc.id = descId
        desc.setTextColor(Color.parseColor("#999999"))
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        desc.gravity = Gravity.CENTER
        tile.addView(desc)
        return createBaseViewHolder(tile)
    }

    override fun convert(holder: BaseViewHolder, item: VipTag) {
        // 0 is never a valid resource id, so it means no icon. The drawable is then cleared, so a
        // recycled tile does not keep the previous icon.
        if (item.c != 0) {
            holder.setImageResource(iconId, item.c)
        } else {
            holder.getView<ImageView>(iconId).setImageDrawable(null)
        }
        // The title and the line are set on every bind, which replaces the text of a recycled
        // tile.
        holder.setText(titleId, item.a)
        holder.setText(descId, item.b)
    }
}
