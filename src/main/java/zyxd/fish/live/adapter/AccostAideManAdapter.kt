/*
 * Binds QuickAccostUserManBean items to rows of a quick-adapter list. convert fills the name, the
 * member badge, two info rows and a tag. It then shows either a video (when item.l is set) or an
 * avatar image from item.c, and finally the message button. The button is driven by item.n: true
 * shows the accost look, and a tap sends an accost through PersonaHomeManager, flipping item.n to
 * false and redrawing on result 1; false shows the message look, and a tap opens chat.
 * Constants.isDaSanIng blocks repeat accost taps.
 */
package zyxd.fish.live.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.QuickAccostUserManBean
import com.callenia.baselibrary.callback.CallBackObj
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.GlideUtil
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent

import zyxd.fish.live.R
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.manager.PersonaHomeManager
import zyxd.fish.live.ui.view.FixedTextureVideoView
import zyxd.fish.live.ui.view.MyRoundImageView
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.SystemUtil

class AccostAideManAdapter(data: MutableList<QuickAccostUserManBean>) :
    BaseQuickAdapter<QuickAccostUserManBean, BaseViewHolder>(
        R.layout.accost_aide_man_adapter, data
    ) {

    /**
     * Rows are recycled, so every branch below sets a view to VISIBLE or GONE explicitly rather
     * than relying on state left by the previous item.
     */
    override fun convert(holder: BaseViewHolder, item: QuickAccostUserManBean) {
        LogUtil.d("搭讪助手男号：item= " + item.b)
        // The list name is written to all three name views first, so the row has a name even if
        // the remark lookup never calls back.
        holder.setText(R.id.accostAideManName, item.b)
            .setText(R.id.accostAideManName2, item.b)
            .setText(R.id.accostAideManName3, item.b)

        // 获取该用户备注信息，有则显示备注，无则显示列表信息
        AppUtil.getRemarkName(item.a, item.b, object : CallBackObj {
            // Replaces the three names only when the result is a non-empty String that differs
            // from item.c. A non-String result would make the cast throw.
            override fun onBack(o: Any?) {
                if (o != null) {
                    var `val` = o as String
                    if (!TextUtils.isEmpty(`val`)) {
                        if (item.c != `val`) {
                            LogUtil.d( "推荐女嘉宾昵称= " + holder.getView<TextView>(R.id.accostAideManName).text + "--备注昵称= " + `val` + "--列表昵称= " + item.c
                            )
                            holder.setText(R.id.accostAideManName, `val`)
                                .setText(R.id.accostAideManName2, `val`)
                                .setText(R.id.accostAideManName3, `val`)
                        }
                    }
                }
            }
        })

        // 会员
        if (item.d) {
            // The privilege icon shows only when item.d is true.
            holder.getView<ImageView>(R.id.accostAideManPrivilege).setVisibility(View.VISIBLE)
        } else {
            holder.getView<ImageView>(R.id.accostAideManPrivilege).setVisibility(View.GONE)
        }

        //第一行基本信息
        val age = item.e
        val height = item.f
        val weightStr = item.g
        // The first info row hides only when all three values are absent. For example, age -1,
        // height 0 and weight "" keeps the row visible, but age, height and weight are each
        // hidden, because height needs to be above 0.
        if (age < 0 && height < 0 && weightStr.isNullOrEmpty()) {
            holder.getView<LinearLayout>(R.id.accostAideManInfo1).setVisibility(View.GONE)
        } else {
            holder.getView<LinearLayout>(R.id.accostAideManInfo1).setVisibility(View.VISIBLE)
            // Age 0 passes this check and shows as "0岁".
            if (age >= 0) {
                holder.getView<TextView>(R.id.accostAideManAge).setVisibility(View.VISIBLE)
                holder.setText(R.id.accostAideManAge, age.toString() + "岁")
            } else {
                holder.getView<TextView>(R.id.accostAideManAge).setVisibility(View.GONE)
            }
            if (height > 0) {
                holder.getView<TextView>(R.id.accostAideManHeight).setVisibility(View.VISIBLE)
                holder.setText(R.id.accostAideManHeight, "身高 " + height + "cm")
            } else {
                holder.getView<TextView>(R.id.accostAideManHeight).setVisibility(View.GONE)
            }
            if (!TextUtils.isEmpty(item.g)) {
                // This is a string comparison with "0", not a numeric one. "65" is greater and is
                // shown, while "0" is equal and "-5" is smaller ('-' sorts before '0'), so both
                // are hidden.
                if (item.g.compareTo(0.toString()) > 0) {
                    holder.getView<TextView>(R.id.accostAideManWeight).setVisibility(View.VISIBLE)
                    holder.setText(R.id.accostAideManWeight, "体重 " + item.g + "kg")
                } else {
                    holder.getView<TextView>(R.id.accostAideManWeight).setVisibility(View.GONE)
                }
            } else {
                holder.getView<TextView>(R.id.accostAideManWeight).setVisibility(View.GONE)
            }
        }

        //第二行基本信息
        val hometown = item.h
        val job = item.i
        val character = item.j
        // The second row hides only when hometown, job and character are all null or empty.
        // Otherwise each child shows only if its own value is non-empty.
        if (hometown.isNullOrEmpty() && job.isNullOrEmpty() && character.isNullOrEmpty()) {
            holder.getView<LinearLayout>(R.id.accostAideManInfo2).setVisibility(View.GONE)
        } else {
            holder.getView<LinearLayout>(R.id.accostAideManInfo2).setVisibility(View.VISIBLE)
            if (!hometown.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.accostAideManHometown).setVisibility(View.VISIBLE)
                holder.setText(R.id.accostAideManHometown, hometown.toString())
            } else {
                holder.getView<TextView>(R.id.accostAideManHometown).setVisibility(View.GONE)
            }
            if (!job.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.accostAideManJob).setVisibility(View.VISIBLE)
                holder.setText(R.id.accostAideManJob, job.toString())
            } else {
                holder.getView<TextView>(R.id.accostAideManJob).setVisibility(View.GONE)
            }
            if (!character.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.accostAideManCharacter).setVisibility(View.VISIBLE)
                holder.setText(R.id.accostAideManCharacter, character.toString())
            } else {
                holder.getView<TextView>(R.id.accostAideManCharacter).setVisibility(View.GONE)
            }
        }

        //标签
        val label = item.k
        // The tag row shows item.k as-is whenever it is non-empty.
        if (label.isNullOrEmpty()) {
            holder.getView<LinearLayout>(R.id.accostAideManTag).setVisibility(View.GONE)
        } else {
            holder.getView<LinearLayout>(R.id.accostAideManTag).setVisibility(View.VISIBLE)
            holder.setText(R.id.accostAideManTagDesc, item.k)
        }

        // 视频封面
        doVideoView(holder, item)

        // 搭讪/回复
        daSanView(holder, item)

        // Registers the whole row and the video entry as child-click targets on each bind, so the
        // adapter's child click listener receives taps on them.
        addChildClickViewIds(R.id.accostAideManItem)
        addChildClickViewIds(R.id.accostAideManToVideo)
        bindViewClickListener(holder, R.id.accostAideManItem)
        bindViewClickListener(holder, R.id.accostAideManToVideo)

    }

    /**
     * Stops any running playback first, since a recycled holder may still be playing the previous
     * item's video. With a video link, width is screen width in px minus 92 and height is half the
     * screen height, truncated. For example, a 1080 x 2340 screen gives 988 x 1170. Without a
     * link, the avatar loads from item.c with a default image.
     */
    private fun doVideoView(holder: BaseViewHolder, item: QuickAccostUserManBean) {
        val videoView = holder.getView<FixedTextureVideoView>(R.id.accostAideManVideo)
        val imageView = holder.getView<MyRoundImageView>(R.id.accostAideManIv)
        stopVideoView(videoView)
        if (!TextUtils.isEmpty(item.l)) {
            LogUtil.d( "搭讪助手--男--视频封面链接：" + item.l)
            videoView?.visibility = View.VISIBLE
            imageView?.visibility = View.GONE

            val videoWidth =
                SystemUtil.getWidthPx(ZyBaseAgent.getApplication()) - 92
            val videoHigh = SystemUtil.getHeightPx(ZyBaseAgent.getApplication()) * 0.5
            LogUtil.d(
                "搭讪助手--男--","high= " + videoHigh + "--videoHigh= " + videoHigh
            )
            AppUtil.playVideo(
                videoView,
                videoWidth,
                item.l,
                null,
                item.a,
                videoHigh.toInt()
            )
        } else {
            LogUtil.d("搭讪助手--男--头像链接：" + item.c)
            videoView?.visibility = View.GONE
            imageView?.visibility = View.VISIBLE
            GlideUtil.loadIv(
                ZyBaseAgent.getApplication(),
                holder.getView<ImageView>(R.id.accostAideManIv),
                item.c,
                R.drawable.default_girl_icon
            )
        }
    }

    // 停止视频播放
    private fun stopVideoView(videoView: FixedTextureVideoView?) {
        // Only a view that is currently playing is paused and stopped. A null or idle view is left
        // untouched.
        if (videoView != null) {
            if (videoView.isPlaying) {
                LogUtil.d( "搭讪助手--男--", "回收视频")
                videoView.pause()
                videoView.stopPlayback()
            }
        }
    }

    private fun daSanView(holder: BaseViewHolder, item: QuickAccostUserManBean) {
        updateDaSanView(holder, item)
        daSanClick(holder, item)
    }

    /**
     * 刷新消息按钮（搭讪/回复）
     */
    fun updateDaSanView(holder: BaseViewHolder, item: QuickAccostUserManBean) {
        // Public so the send callback can redraw this same holder after item.n changes.
        val msg = holder.getView<ImageView>(R.id.accostAideManMsg)
        val msgTxt = holder.getView<TextView>(R.id.accostAideManMsgTxt)
        if (item.n) {
            msg.setImageResource(R.mipmap.home_dashan_icon)
            msgTxt.setText(R.string.home_dasan_txt)
            msgTxt.setTextColor(ContextCompat.getColor(msgTxt.context, R.color.color_fc4646_app))
        } else {
            msg.setImageResource(R.mipmap.home_message_icon)
            msgTxt.setText(R.string.home_msg_txt)
            msgTxt.setTextColor(ContextCompat.getColor(msgTxt.context, R.color.color_b85ce6_app))
        }
    }

    /**
     * 消息按钮点击（搭讪/回复）
     */
    private fun daSanClick(holder: BaseViewHolder, item: QuickAccostUserManBean) {
        // The listener is replaced on every bind, so it always captures the holder's current item.
        holder.getView<LinearLayout>(R.id.accostAideManSendLl)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (item.n) {//是否搭讪过
                        LogUtil.d("搭讪助手--男--是否搭讪过：" + item.n)
                        // While the flag is true, the tap only shows a toast and returns, and no
                        // request is sent.
                        if (Constants.isDaSanIng) {//正在搭讪中
                            AppUtil.showToast(
                                ZyBaseAgent.getActivity(),
                                "搭讪成功，等待结果中..."
                            )
                            return
                        }
                        AppUtil.trackEvent(
                            ZyBaseAgent.getApplication(),
                            "click_SayHiBT_OnlineNotification_Male"
                        )
                        // Sends the accost for user item.a with argument 1. The callback decides
                        // how the row updates.
                        PersonaHomeManager.sendMsgDaSanBack(
                            ZyBaseAgent.getActivity(),
                            item.a,
                            1,
                            object : MsgCallback {
                                override fun onUpdate(result: Int) {
                                    // The flag is cleared for any result. Only result 1 marks the
                                    // bean as accosted in the adapter data and switches the button
                                    // to the message look, so the next tap opens chat instead.
                                    Constants.isDaSanIng = false
                                    if (result == 1) {
                                        item.n = false
                                        updateDaSanView(holder, item)
                                    }
                                }

                            })
                    } else {
                        // Logs the private-chat click event, then opens the chat screen for user
                        // item.a with name item.b.
                        AppUtil.trackEvent(
                            ZyBaseAgent.getApplication(),
                            "click_PrivateChatBT_OnlineNotification_Male"
                        )
                        AppUtil.startChatActivity(item.a, item.b)
                    }
                }
            })
    }

}
