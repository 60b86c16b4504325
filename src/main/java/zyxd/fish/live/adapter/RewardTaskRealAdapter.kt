/*
 * Binds the same daily task row layout as the check-in list for the 真实交友 list. It uses the same
 * divider, title, gold text, icon and three-state button logic, and routes row taps to the
 * adapter's child click listener. Unlike that list, the sex value comes from
 * zyxd.fish.live.data.CacheData. It also holds helpers that turn a reward type and amount into
 * text: getUnit returns only a unit label, and getAmountAndUnit returns a full amount string,
 * which for diamonds with mSex 0 goes through div.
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
import com.callenia.baselibrary.utils.LogUtil
import java.math.BigDecimal
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import zyxd.fish.live.R
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.utils.AppUtil

/**
 * 真实交友的每日任务奖励
 */
class RewardTaskRealAdapter(data: MutableList<TaskInfo>) :
    BaseQuickAdapter<TaskInfo, BaseViewHolder>(R.layout.reward_check_in_task_item_view, data) {
    /**
     * Number of digits div keeps after the point; extra digits are cut, not rounded.
     */
    private val  DECIMAL_POINT_NUMBER= 3
    override fun convert(holder: BaseViewHolder, item: TaskInfo) {
        LogUtil.d("每日奖励-真实交友：convert $item")
        //绑定数据

        //去除最后一条item的分割线
        if (getItemPosition(item) == data.size - 1) {
            // The last row hides its divider, and both branches run because recycled holders keep
            // the previous visibility.
            holder.getView<View>(R.id.reward_task_item_bottom_line).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.reward_task_item_bottom_line).visibility = View.VISIBLE
        }

        val taskName = item.taskName
        //任务名称
        if (!taskName.isNullOrBlank()) {
            holder.getView<TextView>(R.id.reward_task_title).text = taskName
        } else {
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
            holder.getView<ImageView>(R.id.reward_task_icon).setImageDrawable(null)
        }

        //处理功能按钮
        val rewardTaskDoId = holder.getView<TextView>(R.id.rewardTaskDoTv)

        //按钮文案
        var taskDoText = item.taskNote
        if (taskDoText.isNullOrEmpty()) {
            // Sex 1 gets the daily_get_gold fallback text, and any other value gets the
            // daily_get_diamond text.
            val sex = CacheData.mSex
            LogUtil.d("任务列表---按钮文案为空= ${item.taskNote}")
            val resId = if (sex == 1) {
                R.string.daily_get_gold
            } else {
                R.string.daily_get_diamond
            }
            taskDoText = context.getString(resId)
        }
        // Only states 0, 1 and 2 restyle the button; state 2 ignores taskDoText and shows the
        // finished string.
        when (item.taskReward) {
            0 -> {
                LogUtil.e("真实交友列表 去完成 ${item.taskReward}")
                //去完成
                setRewardTaskDoView(
                    rewardTaskDoId,
                    taskDoText,
                    R.color.color_b857f4,
                    R.drawable.reward_btn_get_bg
                )
            }
            1 -> {
                LogUtil.e("真实交友列表 领取 ${item.taskReward}")
                //领取
                setRewardTaskDoView(
                    rewardTaskDoId,
                    taskDoText,
                    R.color.white,
                    R.drawable.reward_btn_get_gold_bg
                )
            }
            2 -> {
                LogUtil.e("真实交友列表 已完成 ${item.taskReward}")
                //已完成
                val string = context.getString(R.string.daily_reward_finish)
                setRewardTaskDoView(
                    rewardTaskDoId,
                    string,
                    R.color.color_cccccc,
                    R.drawable.reward_btn_finish_bg
                )
            }
        }

        addChildClickViewIds(R.id.rewardItemLayout)
        bindViewClickListener(holder, R.id.rewardItemLayout)
    }

    private  fun getUnit(data: String?): String {
        LogUtil.d("每日奖励：getUnit $data")

        // The code is parsed with AppUtil.toInt; 1, 3 and 5 share one label, 4 and 6 have their
        // own, and anything else yields "".
        return when (AppUtil.toInt(data)) {
            1, 3, 5 -> "金币"
            4 -> "钻石"
            6 -> "天VIP"

            else -> ""
        }
    }


    private fun getAmountAndUnit(rewardList: Array<String>):String {
       LogUtil.d("每日奖励：getUnit $rewardList")
       // rewardList[0] is the type code and rewardList[1] the amount, so at least two elements are
       // required; for ["4","2500"] with mSex 0 the result is "2.5元", with any other mSex
       // "2500钻石", and unknown codes return the bare amount.
       return when (AppUtil.toInt(rewardList[0])) {
            1, 3, 5 -> rewardList[1] + "金币"
            4 ->{
                if (CacheData.mSex==0){
                    div(rewardList[1].toDouble()).toString() +"元"//1000钻石=1元
                }else{
                    rewardList[1] + "钻石"
                }
                }
            6 -> rewardList[1] +"天VIP"
            else -> rewardList[1]

        }
    }

    /**
     * Divides by 1000 exactly, then keeps DECIMAL_POINT_NUMBER digits with ROUND_DOWN, so 12345.6
     * becomes 12.345 and 1 becomes 0.001.
     */
    private fun Any.div(i: Double): Double {
        return BigDecimal(i).divide(BigDecimal(1000)).setScale(DECIMAL_POINT_NUMBER, BigDecimal.ROUND_DOWN).toDouble()
    }

    private fun setRewardTaskDoView(tvDoId: TextView, taskDoText: String, taskDoColorId: Int, taskDoBackground: Int) {
        tvDoId.text = taskDoText
        tvDoId.textColor = context.resources.getColor(taskDoColorId)
        tvDoId.backgroundResource = taskDoBackground
    }

}
