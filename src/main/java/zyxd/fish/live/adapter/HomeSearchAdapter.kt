/*
 * Binds search results to rows: a circular avatar from c, the nickname from b and a sex icon
 * chosen by e. Taps on layout_item are sent to the adapter's child-click listener.
 */
package zyxd.fish.live.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.HomeSearchItem
import zyxd.fish.live.R
import zyxd.fish.live.utils.ImageLoader

/**
 * 首页搜索结果列表
 */
class HomeSearchAdapter(data: MutableList<HomeSearchItem>) :
    BaseQuickAdapter<HomeSearchItem, BaseViewHolder>(R.layout.item_search, data) {

    override fun convert(holder: BaseViewHolder, item: HomeSearchItem) {

        ImageLoader.loadCircle(
            context,
            item.c,
            holder.getView<ImageView>(com.xld.tljy.R.id.iv_avatar)
        )

        holder.setText(com.xld.tljy.R.id.tv_nick, item.b)

        //设置性别
        if (item.e == 0) {
            //女
            holder.setImageResource(R.id.iv_user_sex, R.mipmap.anchor_sex_woman)
        } else {
            // Any e other than 0 gets the man icon.
            holder.setImageResource(R.id.iv_user_sex, R.mipmap.anchor_sex_man)
        }

        addChildClickViewIds(R.id.layout_item)
        bindViewClickListener(holder, R.id.layout_item)
    }
}
