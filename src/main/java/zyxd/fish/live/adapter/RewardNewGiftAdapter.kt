/*
 * Binds new-user gift pack entries: an image, a description, and a line joining the gift name with
 * a red amount-and-unit suffix rendered from HTML, where getUnit maps the reward type code to a
 * unit label.
 */
package zyxd.fish.live.adapter

import android.text.Html
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.GiftObj
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.LogUtil
import zyxd.fish.live.R
import zyxd.fish.live.utils.AppUtil

class RewardNewGiftAdapter(data: MutableList<GiftObj>): BaseQuickAdapter<GiftObj, BaseViewHolder>(R.layout.dialog_new_gift_pack_item_view,data) {
    override fun convert(holder: BaseViewHolder, item: GiftObj) {
        LogUtil.d("新人礼包：convert $item")
        AppUtils.loadImage(context,item.imageUrl,holder.getView(R.id.imgNewGold))
        holder.getView<TextView>(R.id.tvNewSignDesc).text = item.desc

        // Element 0 of the split reward is read as the type code and element 1 as the amount; if
        // split yields ["1","100"], the suffix reads "x100金币".
        val split = AppUtils.split(item.reward, ":")
        val format = "x${split?.get(1)}${getUnit(split?.get(0))}"

        val source = String.format("%s<font color='#FF0000'>%s</font>",item.giftName,format)
        holder.getView<TextView>(R.id.tvNewSignGold).text = Html.fromHtml(source)

    }

    /**
     * 根据奖励类型返回单位文案
     */
    private fun getUnit(data: String?): String{
        LogUtil.d("每日奖励：getUnit $data")

        // Codes 1, 3 and 5 share one label, 4 and 6 have their own, and any other code gives an
        // empty unit.
        return when(AppUtil.toInt(data)){
            1,3,5 -> "金币"
            4 -> "钻石"
            6 -> "天VIP"
            else -> ""
        }
    }

}
