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
import com.callenia.baselibrary.bean.QuickAccostUserResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import zyxd.fish.live.event.accostEve

/**
 * The greeting aide's online notices ("上线通知", a woman's view), built in code: each row is one
 * batch of men who came online (QuickAccostUserResult.c) and its greet button; a tap asks the page
 * to greet that batch (accostEve with the users and the batch's id e, which the page marks as
 * greeted, z, once the greeting went out). A greeted row shows "已打招呼" and takes no tap.
 */
class Accost_AideAdapter(data: MutableList<QuickAccostUserResult>) :
    BaseQuickAdapter<QuickAccostUserResult, BaseViewHolder>(0, data) {
    private val textId = View.generateViewId()
    private val buttonId = View.generateViewId()

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val dp = { v: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.resources.displayMetrics).toInt() }
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(dp(16f), dp(14f), dp(16f), dp(14f))
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val text = TextView(context)
        text.id = textId
        text.setTextColor(Color.parseColor("#333333"))
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        row.addView(text, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val button = TextView(context)
        button.id = buttonId
        button.gravity = Gravity.CENTER
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        button.setPadding(dp(14f), dp(6f), dp(14f), dp(6f))
        row.addView(button)
        return createBaseViewHolder(row)
    }

    override fun convert(holder: BaseViewHolder, item: QuickAccostUserResult) {
        holder.setText(textId, "${item.c.size}位男士刚刚上线，快去打个招呼吧")
        val button = holder.getView<TextView>(buttonId)
        val bg = GradientDrawable()
        bg.cornerRadius = 40f
        if (item.z) {
            button.text = "已打招呼"
            button.setTextColor(Color.parseColor("#999999"))
            bg.setColor(Color.parseColor("#EEEEEE"))
            button.setOnClickListener(null)
            button.isClickable = false
        } else {
            button.text = "打招呼"
            button.setTextColor(Color.WHITE)
            bg.setColor(Color.parseColor("#B857F4"))
            button.setOnClickListener {
                EventBus.getDefault().post(accostEve(item.c, item.e))
            }
        }
        button.background = bg
    }
}
