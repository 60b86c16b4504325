/*
 * Builds each notice row as an avatar, a column with a title over a text, and a time. The views
 * are found again through ids generated per adapter. convert decides from CMD whether the notice
 * is a like, and chooses fallback texts for an empty nickname or content.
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
import com.callenia.baselibrary.bean.DynamicNotifyMsg
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.live.utils.ImageLoader

/**
 * The interaction notices of the dynamics (likes and tips), built in code: who it is from, what
 * happened (a like: "赞了你的动态"; a tip: its text) and when.
 */
class DynamicNotifyAdapter(data: MutableList<DynamicNotifyMsg>) :
    BaseQuickAdapter<DynamicNotifyMsg, BaseViewHolder>(0, data) {
    /**
     * These ids are made once per adapter and are unique in the process. Rows built in code are
     * found again only through them.
     */
    private val avatarId = View.generateViewId()
    private val titleId = View.generateViewId()
    private val textId = View.generateViewId()
    private val timeId = View.generateViewId()

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val dp = { v: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.resources.displayMetrics).toInt() }
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(dp(16f), dp(12f), dp(16f), dp(12f))
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val avatar = ImageView(context)
        avatar.id = avatarId
        // The avatar is fixed at 44dp square with a 12dp gap. The column's weight of 1 gives it
        // the width left over, which keeps the time at the right edge.
        row.addView(avatar, LinearLayout.LayoutParams(dp(44f), dp(44f)).also { it.rightMargin = dp(12f) })
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        val title = TextView(context)
        title.id = titleId
        title.setTextColor(Color.parseColor("#333333"))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        column.addView(title)
        val text = TextView(context)
        text.id = textId
        text.setTextColor(Color.parseColor("#666666"))
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        column.addView(text)
        row.addView(column, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val time = TextView(context)
        time.id = timeId
        time.setTextColor(Color.parseColor("#999999"))
        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        row.addView(time)
        return createBaseViewHolder(row)
    }

    override fun convert(holder: BaseViewHolder, item: DynamicNotifyMsg) {
        // A like is only an exact "DYNAMIC_LIKE_PUSH"; any other CMD, null included, takes the tip
        // texts.
        val like = item.CMD == "DYNAMIC_LIKE_PUSH"
        val nick = item.nickName
        // For example, a like with no nickname shows "有人" over "赞了你的动态".
        holder.setText(titleId, if (nick.isNullOrEmpty()) (if (like) "有人" else "动态提醒") else nick)
        val content = item.content
        holder.setText(textId, if (like) "赞了你的动态" else (if (content.isNullOrEmpty()) "你的动态有新的互动" else content))
        holder.setText(timeId, item.time)
        val avatar = item.avatar
        // An empty avatar is made gone, not just invisible, so the text column moves left. It is
        // made visible again when a recycled row gets an avatar.
        if (!avatar.isNullOrEmpty()) {
            holder.setVisible(avatarId, true)
            ImageLoader.loadCircle(context, avatar, holder.getView(avatarId))
        } else {
            holder.setGone(avatarId, true)
        }
    }
}
