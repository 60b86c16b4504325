/*
 * Binds GiftItem rows in a gift list. A selected row gets a highlight background and a scale
 * animation, and a row with a non-empty h shows an extra badge image. The price comes from b. Taps
 * on gift_item are registered so they reach the adapter's child-click listener.
 */
package zyxd.fish.live.adapter

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.GiftItem
import zyxd.fish.live.R
import zyxd.fish.live.utils.ImageLoader

class GiftAdapter(data: MutableList<GiftItem>) :
    BaseQuickAdapter<GiftItem, BaseViewHolder>(R.layout.gift_item, data) {

    override fun convert(holder: BaseViewHolder, item: GiftItem) {
        // A row counts as selected when isSelect equals its rank. Other rows clear any running
        // animation so that a recycled view stops scaling.
        if (item.isSelect == item.rank) {
            holder.getView<View>(R.id.gift_item).setBackgroundResource(R.drawable.gift_select_bg)
            val animation = AnimationUtils.loadAnimation(context, R.anim.gift_image_scale)
            holder.getView<ImageView>(R.id.gift_img).startAnimation(animation)
        } else {
            holder.getView<View>(R.id.gift_item).setBackgroundColor(0x047724)
            holder.getView<ImageView>(R.id.gift_img).clearAnimation()
        }

        if (item.h != null && item.h != "") {
            holder.getView<ImageView>(R.id.gif_new).visibility = View.VISIBLE
            ImageLoader.load(context, item.f + item.h + ".png", holder.getView<ImageView>(R.id.gif_new))
        } else {
            holder.getView<ImageView>(R.id.gif_new).visibility = View.GONE
        }
        ImageLoader.load(
            context,
            item.f + item.a + ".png?" + item.g,
            holder.getView<ImageView>(R.id.gift_img)
        )
        // b is split on colons. A single part is shown as is; with two or more parts the second is
        // shown, so "x:50" shows 50.
        val money = item.b.split(":")
        if (money.size == 1) {
            holder.setText(R.id.gift_name, item.c)
                .setText(R.id.gift_price, money[0])
        }
        if (money.size >= 2) {
            holder.setText(R.id.gift_name, item.c)
                .setText(R.id.gift_price, money[1])
        }
        addChildClickViewIds(R.id.gift_item)
        bindViewClickListener(holder, R.id.gift_item)
    }
}
