/*
 * Builds each grid cell in code as a FrameLayout whose children stack in insertion order: the
 * avatar at the back, the tint above it, then the nickname and the check mark on top. Each bind
 * loads the avatar and nickname and sets the mark and tint from the person's e field. The avatar
 * and nickname get ids generated at run time, while the mark and tint use fixed resource ids, so
 * code outside the adapter can find those two in a cell.
 */
package zyxd.fish.live.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callenia.baselibrary.bean.ChatUpUser2
import com.callenia.baselibrary.utils.GlideUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.live.R

/**
 * The daily-fate box's grid of people to greet (TodayFateManager), built in code: the avatar
 * (ChatUpUser2.c), the nickname (b), a highlight (chatup_rebg) and a check mark (chatup_xuan), both
 * shown for a chosen person (e == 0). TodayFateManager flips the choice on a tap and redraws the
 * mark and highlight of the tapped cell itself, by those ids.
 */
class chat_up_adapter(data: MutableList<ChatUpUser2>) :
    BaseQuickAdapter<ChatUpUser2, BaseViewHolder>(0, data) {
    /**
     * Generated once per adapter, so every cell it creates shares these ids and convert can look
     * the views up by them.
     */
    private val avatarId = View.generateViewId()
    private val nickId = View.generateViewId()

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val dp = { v: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.resources.displayMetrics).toInt() }
        val cell = FrameLayout(context)
        // Every cell has a fixed height of 110 dp and fills its column's width.
        cell.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(110f))
        cell.setPadding(dp(4f), dp(4f), dp(4f), dp(4f))
        val avatar = ImageView(context)
        avatar.id = avatarId
        avatar.scaleType = ImageView.ScaleType.CENTER_CROP
        cell.addView(avatar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Added after the avatar, so it is drawn over it; it covers the whole cell.
        val highlight = View(context)
        highlight.id = R.id.chatup_rebg
        highlight.setBackgroundColor(Color.parseColor("#33B857F4"))
        cell.addView(highlight, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val nick = TextView(context)
        nick.id = nickId
        nick.setTextColor(Color.WHITE)
        nick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        nick.setShadowLayer(2f, 0f, 1f, Color.BLACK)
        nick.maxLines = 1
        // Pinned to the bottom centre over the avatar; the single line and shadow keep the name
        // readable on any picture.
        cell.addView(nick, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        val check = ImageView(context)
        check.id = R.id.chatup_xuan
        cell.addView(check, FrameLayout.LayoutParams(dp(20f), dp(20f), Gravity.TOP or Gravity.END))
        return createBaseViewHolder(cell)
    }

    /**
     * Sets both the mark and the tint on every bind, so a recycled cell never keeps the previous
     * person's choice.
     */
    override fun convert(holder: BaseViewHolder, item: ChatUpUser2) {
        GlideUtil.loadIvDefaultBg(context, holder.getView(avatarId), item.c)
        holder.setText(nickId, item.b)
        // Only e == 0 counts as chosen; any other value shows the normal mark and hides the tint.
        val chosen = item.e == 0
        holder.setImageResource(R.id.chatup_xuan, if (chosen) R.mipmap.fate_item_chose_icon else R.mipmap.fate_item_chose_normal_icon)
        holder.setGone(R.id.chatup_rebg, !chosen)
    }
}
