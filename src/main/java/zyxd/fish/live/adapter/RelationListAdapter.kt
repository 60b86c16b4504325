/*
 * Binds Relation entries to item_relation_user rows in a list whose mode is set through
 * setRelationType. convert fills the avatar, time, fans count and three nick views. It then asks
 * AppUtil.getRemarkName for a replacement name and uses item.j and item.i to pick which of the
 * three nick views is visible. In mode 4 the row shows a remove-from-blacklist button registered
 * as a child click target. The whole row is registered as a child click target in every mode.
 */
package zyxd.fish.live.adapter

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.Relation
import com.callenia.baselibrary.callback.CallBackObj

import zyxd.fish.live.R
import zyxd.fish.live.ui.view.TextViewVip
import zyxd.fish.live.ui.view.TextViewVip2
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.ImageLoader

class RelationListAdapter(data: MutableList<Relation>) :
    BaseQuickAdapter<Relation, BaseViewHolder>(R.layout.item_relation_user, data) {
    //默认是1  4为黑名单数据源
    private var mRelationType = 1

    override fun convert(holder: BaseViewHolder, item: Relation) {
        ImageLoader.loadCircle(context, item.c, holder.getView(com.xld.tljy.R.id.iv_avatar))

        holder
            .setText(R.id.tv_live_time, item.g)
            .setText(R.id.tv_fans_num, item.f.toString())

        // All three nick views get item.b first, so whichever one becomes visible below already
        // has text.
        holder.setText(com.xld.tljy.R.id.tv_nick, item.b)
            .setText(com.xld.tljy.R.id.tv_nick2, item.b)
            .setText(R.id.tv_nick3, item.b)

        AppUtil.getRemarkName(item.a, item.b, object : CallBackObj {
            override fun onBack(o: Any?) {
                // The remark name replaces item.b in all three views only when it is non-null and
                // different; the result is cast to String.
                if (o != null && item.b != o) {
                    holder.setText(com.xld.tljy.R.id.tv_nick, o as String)
                        .setText(com.xld.tljy.R.id.tv_nick2, o)
                        .setText(R.id.tv_nick3, o)
                }
            }
        })
        // Mode 4 hides layout_fans and shows the remove button; in other modes only the button is
        // hidden here.
        if (mRelationType == 4) {
            //我的黑名单
            holder.getView<LinearLayout>(R.id.layout_fans).visibility = View.GONE
            holder.getView<ImageView>(R.id.iv_remove_blacklist).visibility = View.VISIBLE
            // Registers iv_remove_blacklist as a child-click id and binds it on this holder, so
            // the adapter's child-click listener receives taps on it.
            addChildClickViewIds(R.id.iv_remove_blacklist)
            bindViewClickListener(holder, R.id.iv_remove_blacklist)
        } else {
            holder.getView<ImageView>(R.id.iv_remove_blacklist).visibility = View.GONE
        }
        if (item.k) {
            holder.getView<ImageView>(R.id.iv_user_state).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.iv_user_state).visibility = View.GONE
        }
        // item.j is checked before item.i, so when both are true only tv_nick3 is shown. When
        // neither is true, tv_nick is shown in #333333.
        if (item.j) {
            holder.getView<TextViewVip2>(R.id.tv_nick3).visibility = View.VISIBLE
            holder.getView<TextView>(com.xld.tljy.R.id.tv_nick).visibility = View.GONE
            holder.getView<TextViewVip>(com.xld.tljy.R.id.tv_nick2).visibility = View.GONE
            Log.e("relay", "svip")
        } else if (item.i) {
            holder.getView<TextViewVip2>(R.id.tv_nick3).visibility = View.GONE
            holder.getView<TextView>(com.xld.tljy.R.id.tv_nick).visibility = View.GONE
            holder.getView<TextViewVip>(com.xld.tljy.R.id.tv_nick2).visibility = View.VISIBLE
            Log.e("relay", "vip")
        } else {
            holder.getView<TextView>(com.xld.tljy.R.id.tv_nick).setTextColor(Color.parseColor("#333333"))
            holder.getView<TextView>(com.xld.tljy.R.id.tv_nick).visibility = View.VISIBLE
            holder.getView<TextViewVip>(com.xld.tljy.R.id.tv_nick2).visibility = View.GONE
            holder.getView<TextViewVip2>(R.id.tv_nick3).visibility = View.GONE

        }
        addChildClickViewIds(R.id.layout_item)
        bindViewClickListener(holder, R.id.layout_item)

    }

    /**
     * Changes the mode read by later convert calls; rows already bound keep their look until they
     * are bound again.
     */
    fun setRelationType(relation: Int) {
        mRelationType = relation
    }
}
