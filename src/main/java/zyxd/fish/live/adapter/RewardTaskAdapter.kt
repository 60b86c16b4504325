/*
 * Binds daily task rows for the reward check-in list: a title, optional gold text, an icon and a
 * button whose text, color and background follow item.taskReward. Empty button text falls back to
 * a string chosen by the base library's CacheData.mSex. Taps on the whole row go to the adapter's
 * child click listener.
 */
package zyxd.fish.live.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.TaskInfo
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.CacheData
import com.callenia.baselibrary.utils.LogUtil
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import zyxd.fish.live.R

class RewardTaskAdapter(data: MutableList<TaskInfo>) :
    BaseQuickAdapter<TaskInfo, BaseViewHolder>(R.layout.reward_check_in_task_item_view, data) {

    override fun convert(holder: BaseViewHolder, item: TaskInfo) {
        LogUtil.d("每日奖励：convert $item")
        //绑定数据

        //去除最后一条item的分割线
        if (getItemPosition(item) == data.size - 1) {
            // Only the last row hides its bottom divider, with the position looked up from the
            // item in data; both branches run because recycled holders keep the previous
            // visibility.
            holder.getView<View>(R.id.reward_task_item_bottom_line).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.reward_task_item_bottom_line).visibility = View.VISIBLE
        }

        val taskName = item.taskName
        //任务名称
        if (!taskName.isNullOrBlank()) {
            holder.getView<TextView>(R.id.reward_task_title).text = taskName
        } else {
            // Blank or null names clear the title explicitly so a recycled view does not keep
            // another task's name.
            holder.getView<TextView>(R.id.reward_task_title).text = ""
        }

        //金币类型的任务
        val taskGoldId = holder.getView<TextView>(R.id.reward_task_gold)
        if (!TextUtils.isEmpty(item.taskGold)) {
            taskGoldId.visibility = View.VISIBLE
            taskGoldId.text = item.taskGold
        } else {
            taskGoldId.visibility = View.GONE
        }

        //任务图标
        val taskUrl = item.taskUrl
        if (!taskUrl.isNullOrBlank()) {
            AppUtils.loadImage(context, item.taskUrl, holder.getView<ImageView>(R.id.reward_task_icon))
        } else {
            // Clearing the drawable stops a recycled row from showing the previous task's icon
            // when this task has no URL.
            holder.getView<ImageView>(R.id.reward_task_icon).setImageDrawable(null)
        }

        //处理功能按钮
        val rewardTaskDoId = holder.getView<TextView>(R.id.rewardTaskDoTv)

        //按钮文案
        var taskDoText = item.taskNote
        if (taskDoText.isNullOrEmpty()) {
            // When taskNote is null or empty, sex 1 gets the daily_get_gold text and every other
            // value gets the daily_get_diamond text.
            val sex = CacheData.mSex
            LogUtil.d("任务列表---按钮文案为空= ${item.taskNote}")
            val resId = if (sex == 1) {
                R.string.daily_get_gold
            } else {
                R.string.daily_get_diamond
            }
            taskDoText = context.getString(resId)
        }
        // States 0 and 1 both use taskDoText, with different colors and backgrounds, while 2 uses
        // the fixed finished text; any other value leaves the button as a recycled view last had
        // it.
        when (item.taskReward) {
            0 -> {
                LogUtil.e("任务列表 去完成 ${item.taskReward}")
                //去完成
                setRewardTaskDoView(rewardTaskDoId, taskDoText, R.color.color_b857f4, R.drawable.reward_btn_get_bg)
            }
            1 -> {
                LogUtil.e("任务列表 领取 ${item.taskReward}")
                //领取
                setRewardTaskDoView(rewardTaskDoId, taskDoText, R.color.white, R.drawable.reward_btn_get_gold_bg)
            }
            2 -> {
                LogUtil.e("任务列表 已完成 ${item.taskReward}")
                //已完成
                val string = context.getString(R.string.daily_reward_finish)
                setRewardTaskDoView(rewardTaskDoId, string, R.color.color_cccccc, R.drawable.reward_btn_finish_bg)
            }
        }

        // Clicks on rewardItemLayout are routed to the adapter's item child click listener, which
        // is registered again on every bind.
        addChildClickViewIds(R.id.rewardItemLayout)
        bindViewClickListener(holder, R.id.rewardItemLayout)
    }

    private fun setRewardTaskDoView(
        tvDoId: TextView,
        taskDoText: String,
        taskDoColorId: Int,
        taskDoBackground: Int
    ) {
        tvDoId.text = taskDoText
        tvDoId.textColor = context.resources.getColor(taskDoColorId)
        tvDoId.backgroundResource = taskDoBackground
    }
}
