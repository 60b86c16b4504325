/*
 * Binds each colon-separated guard price string to a row. The wording is chosen by the guardType
 * given to the constructor and by CacheData.mSex. convert returns without binding anything when
 * AppUtils.split gives null.
 */
package zyxd.fish.live.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.LogUtil
import zyxd.fish.live.R
import zyxd.fish.live.data.CacheData

/**
 * 守护金额列表适配器
 */
class GuardMoneyAdapter(data: MutableList<String>, guardType: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_guard_money_item_view, data) {

    private val mGuartType = guardType

    override fun convert(holder: BaseViewHolder, item: String) {
        LogUtil.d("守护金额：convert $item--守护类型--$mGuartType")
        val strip = AppUtils.split(item, ":")
        if (strip == null) {
            return
        }
        //守护天数
        var text: String

        // Type 1 uses the new-guard wording and type 2 the extend wording; other types leave the
        // day label empty. With "a:b:30:100", mSex 1 and type 1, the row reads 守护她30天 and 100金币.
        when (mGuartType) {
            1 ->
            {
                text = if (CacheData.mSex == 0) {
                    "邀请守护${strip[2]}天"
                } else {
                    "守护她${strip[2]}天"
                }
            }
            2 ->
            {
                text =
                    if (CacheData.mSex == 0) {
                        "邀请延长守护${strip[2]}天"
                    } else {
                        "延长守护她${strip[2]}天"
                    }
            }
            else -> {
                text = ""
            }
        }
        holder.setText(R.id.guardItemDay, text)

        //换算价格
        val price =
            "${strip[3]}${if (CacheData.mSex == 0) "钻石" else "金币"}"
        holder.setText(R.id.guardItemMoney, price)

        addChildClickViewIds(R.id.guardItemLayout)
        bindViewClickListener(holder, R.id.guardItemLayout)
    }
}
