/*
 * Binds each visiter into a row showing avatar, age, time, nickname, optional location and job, a
 * verification badge and one action icon, visiter_pai. When CacheData.mSex is 0 the item's paiPai
 * flag picks the action, otherwise its daSan flag. A set flag gives the daSan icon wired by
 * daSanClick, and an unset one gives the chat icon wired by chatView. daSanClick sends a request
 * through PersonaHomeManager and, on state 1, hands the same holder back to chatView. The item
 * stored as the icon's tag in convert lets that late callback tell whether the row still shows the
 * same item.
 */
package zyxd.fish.live.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.visiter
import com.callenia.baselibrary.callback.CallBackObj
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.xld.tljy.R.id as TljyId
import zyxd.fish.live.R
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.PersonaHomeManager
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.ImageLoader
import zyxd.fish.live.utils.SoundPoolUtils

class RelationListAdapter2(data: MutableList<visiter>) :
    BaseQuickAdapter<visiter, BaseViewHolder>(R.layout.item_relation_user2, data) {
    override fun convert(holder: BaseViewHolder, item: visiter) {
        ImageLoader.loadCircle(context, item.avatar, holder.getView(TljyId.iv_avatar))
        holder.setText(R.id.tv_age, "${item.age}岁")
                .setText(TljyId.tv_time, item.time)
        // Location text and its separator line are shown or gone together, so an empty location
        // leaves no stray divider; both branches are needed because recycled holders keep the last
        // row's visibility.
        if (!TextUtils.isEmpty(item.location)) {
            holder.setVisible(R.id.tv_location, true)
            holder.setVisible(R.id.line_location, true)
            holder.setText(R.id.tv_location, item.location)
        } else {
            holder.setGone(R.id.tv_location, true)
            holder.setGone(R.id.line_location, true)
        }
        if (!TextUtils.isEmpty(item.job)) {
            holder.setVisible(R.id.tv_job, true)
            holder.setVisible(R.id.line_job, true)
            holder.setText(R.id.tv_job, item.job)
        } else {
            holder.setGone(R.id.tv_job, true)
            holder.setGone(R.id.line_job, true)
        }
        holder.setText(TljyId.tv_nick, item.nick)
        // The nickname is set first, then replaced asynchronously by a remark name, but only when
        // getRemarkName reports a non-null value that differs from item.nick.
        AppUtil.getRemarkName(
            item.userId,
            item.nick,
            object : CallBackObj {
                override fun onBack(o: Any?) {
                    if (null != o && item.nick != o) {
                        holder.setText(TljyId.tv_nick, o as String?)
                    }
                }
            })
        if (item.realMan) { //真人认证
            holder.setVisible(R.id.im_real_man, true)
        } else {
            holder.setGone(R.id.im_real_man, true)
        }
        // Tagging the icon with the bound item lets daSanClick's callback check, by identity, that
        // the view was not rebound to another item before it changes the icon.
        holder.getView<ImageView>(R.id.visiter_pai).tag = item
        if (CacheData.mSex == 0) {
            if (item.paiPai) {
                holder.setImageResource(R.id.visiter_pai, R.mipmap.home_dynamic_paipai)
                daSanClick(holder, item)
            } else { //拍了我 发消息
                chatView(holder, item)
            }
        } else {
            if (item.daSan) { //打三
                holder.setImageResource(R.id.visiter_pai, R.mipmap.home_dynamic_dashan)
                daSanClick(holder, item)
            } else { //拍了我 发消息
                chatView(holder, item)
            }
        }
        // Registering layout_item and binding it on every convert routes taps anywhere on the row
        // to the adapter's item child click listener, separate from the icon's own listener.
        addChildClickViewIds(R.id.layout_item)
        bindViewClickListener(holder, R.id.layout_item)
    }

    /**
     * 打三返回
     * holder   viewHolder
     * visiter 数据对象
     */
    private fun daSanClick(holder: BaseViewHolder, item: visiter) {
        holder.getView<ImageView>(R.id.visiter_pai).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Clicks are blocked while the request is pending so repeated taps cannot send it
                // again; onUpdate re-enables the view whatever state comes back.
                v.isClickable = false
                PersonaHomeManager.sendMsgDaSanBack(
                    ZyBaseAgent.getActivity() as Activity?,
                    item.userId,
                    3,
                    object : MsgCallback { //3 打三
                        override fun onUpdate(state: Int) {
                            v.isClickable = true
                            // On success only the non-zero-sex branch clears item.daSan, so a
                            // later rebind shows chat. The icon switches to chat right away in
                            // both cases while the row still shows this item.
                            if (state == 1) { //成功
                                // With mSex 0 the success feedback is a vibration through
                                // SoundPoolUtils, built from the current activity.
                                if (CacheData.mSex == 0) {
                                    SoundPoolUtils.getInstance(
                                        ZyBaseAgent.getActivity() as Context?,
                                        false,
                                        true
                                    ).startVibratorWave()
                                } else {
                                    item.daSan = false
                                }
                                if (v.tag === item) {
                                    chatView(holder, item)
                                }
                            }
                        }
                    })
            }
        })
    }

    /**
     * 配置聊天
     * holder
     * item
     */
    private fun chatView(holder: BaseViewHolder, item: visiter) {
        //打三后直接调用这里
        holder.setImageResource(R.id.visiter_pai, R.mipmap.home_dynamic_msg)
        // Replacing the listener matters: a recycled view, or one just handled by daSanClick,
        // would otherwise keep sending the daSan request instead of opening chat for item.userId.
        holder.getView<ImageView>(R.id.visiter_pai).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) { //跳转到聊天界面
                AppUtil.startChatActivity(item.userId, item.nick)
            }
        })
    }
}
