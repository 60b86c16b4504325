/*
 * Binds live-room chat messages to rows of item_live_room_msg by choosing one of several sections
 * in the same row layout for each MessageBean. convert follows a fixed decision order. msgtype 4
 * hands the row to CallGame. Otherwise, a non-empty nick selects the user-message section, where
 * gift, system-notice, level-up, arrival and plain chat text are built as coloured
 * SpannableStrings. An empty nick selects the system section, which shows the chat row (msgtype
 * 15), the share row (msgtype 16) or a tip text. Rows are recycled, so the branches set section
 * visibility explicitly rather than relying on layout defaults.
 */
package zyxd.fish.live.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.utils.DisplayManager

import zyxd.fish.live.R
import zyxd.fish.live.manager.CallGame
import zyxd.fish.live.ui.fragment.live.MessageBean
import zyxd.fish.live.utils.DialogHelper

class MsgAdapter(data: MutableList<MessageBean>) :
    BaseQuickAdapter<MessageBean, BaseViewHolder>(
        R.layout.item_live_room_msg,
        data
    ) {
    private val mDialogHelper: DialogHelper by lazy { DialogHelper() }

    var pd = 1

    /**
     * Checks run in this order and the first match wins: msgtype 4, then empty nick, then
     * isGiftMsg, isIsxtmessge, msgtype 11, the arrival text, and finally plain chat. For example,
     * a message with a nick, isGiftMsg true and msgtype 11 is drawn as a gift, not as a level-up
     * notice.
     */
    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        // CallGame.loadGameMsg fills type 4 rows through callGameParent; this branch only hides
        // the other container.
        if (item.msgtype == 4) {
            holder.getView<RelativeLayout>(R.id.callOtherParent).visibility = View.GONE
            CallGame.getInstance().loadGameMsg(holder.getView(R.id.callGameParent), item)
        } else {
            // Both containers are set here because a holder last used for a type 4 row may be
            // reused.
            holder.getView<LinearLayout>(R.id.callGameParent).visibility = View.GONE
            holder.getView<RelativeLayout>(R.id.callOtherParent).visibility = View.VISIBLE
            // A non-empty nick marks a user message; a null or empty nick falls through to the
            // system branch at the end.
            if (!TextUtils.isEmpty(item.nick)) { // 用户消息
                // Only layout_user_msg stays visible in this branch; the system, chat and share
                // sections are hidden in case the holder showed them before.
                holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.VISIBLE
                holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.GONE
                // The empty listener makes the row clickable without doing anything with the
                // click.
                holder.getView<LinearLayout>(R.id.layout_user_msg).setOnClickListener {
                }
                //设置等级背景
                holder.getView<View>(R.id.layout_user_avatar_level)
                    .setBackgroundResource(R.mipmap.lv_0)

                if (item.isGiftMsg) { // 礼物消息
                    // live_ck is shown only when userInLiveType is 1. It is set in both directions
                    // because the view may be reused.
                    if (item.userInLiveType == 1) {
                        holder.getView<ImageView>(R.id.live_ck).visibility = View.VISIBLE
                    } else {
                        holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                    }
                    // The text is nick, one space, then msg. With nick "Amy" and msg "sent a rose"
                    // the string is 15 characters: indices 0..3 are the name, 3 is the space and
                    // 4..15 are the message.
                    val ss: Spannable =
                        SpannableString(item.nick + " " + item.msg)
                    // Colours the nick plus the following space, from 0 to nick.length+1 (0..4 in
                    // the example).
                    ss.setSpan(
                        ForegroundColorSpan(
                            context.resources.getColor(
                                R.color.live_user_text
                            )
                        ),
                        0,
                        item.nick.length + 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    // Starts at the space, so it overlaps the previous span; in the example it
                    // covers 3..7, the space and the first three message characters. The end
                    // nick.length+4 must not exceed the text length, so msg needs at least three
                    // characters or setSpan rejects the range.
                    ss.setSpan(
                        ForegroundColorSpan(
                            context.resources.getColor(R.color.white)
                        ),
                        item.nick.length,
                        item.nick.length + 4,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    // Colours the rest of the message from nick.length+4 to the end (7..15 in the
                    // example). isGiftMsg is already true in this branch, so live_gift_num is the
                    // colour used.
                    ss.setSpan(
                        ForegroundColorSpan(
                            if (item.isGiftMsg) context.resources.getColor(
                                R.color.live_gift_num
                            ) else context.resources.getColor(R.color.white)
                        ),
                        item.nick.length + 4, ss.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    // Wraps the whole text in a leading-margin span with a first-line indent of
                    // dip2px(0F) and a rest-line indent of 0; every user-message variant below
                    // adds the same span.
                    val span =
                        LeadingMarginSpan.Standard(DisplayManager.dip2px(0F)!!, 0)
                    ss.setSpan(
                        span, 0, ss.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    // tv_user_level shows item.userLv as plain text in every user-message variant.
                    holder.setText(R.id.tv_msg, ss)
                        .setText(R.id.tv_user_level, item.userLv.toString())
                } else {
                    // System notices log msg under the usermm tag and always hide live_ck.
                    if (item.isIsxtmessge) { // 系统通知
                        Log.e("usermm", item.msg)
                        holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                        // Only msg is cut: substring(2, length) drops its first two characters, so
                        // msg must have at least two. For nick "Amy" and msg "ABhello" the text
                        // becomes "Amy hello".
                        val ss: Spannable =
                            SpannableString(
                                item.nick + " " + item.msg
                                    .substring(2, item.msg.length)
                            )
                        ss.setSpan(
                            ForegroundColorSpan(
                                context.resources.getColor(
                                    R.color.live_user_text
                                )
                            ),
                            0,
                            item.nick.length + 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        // From the space onward (nick.length to the end) the text uses
                        // live_gift_num2, which overlaps the nick span on that one space
                        // character.
                        ss.setSpan(
                            ForegroundColorSpan(
                                context.resources.getColor(
                                    R.color.live_gift_num2
                                )
                            ), item.nick.length,
                            ss.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        val span =
                            LeadingMarginSpan.Standard(DisplayManager.dip2px(0F)!!, 0)
                        ss.setSpan(
                            span, 0, ss.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        holder.setText(R.id.tv_msg, ss)
                            .setText(R.id.tv_user_level, item.userLv.toString())
                    } else {
                        // msgtype 11 builds a fixed-template level-up line from nick and userLv
                        // instead of using msg.
                        if (item.msgtype == 11) { // 等级提示
                            holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                            // The literal before nick is 8 characters and the literal between nick
                            // and the level is 4, and these lengths fix the span indices below.
                            // With nick "Amy" and userLv 5 the spans are 0..8 for the prefix,
                            // 8..11 for the nick, 11..15 for the four-character literal and
                            // 15..end for the level and closing text.
                            val ss: Spannable =
                                SpannableString("升级提示: 恭喜" + item.nick + "等级升到" + item.userLv + "级!")
                            ss.setSpan(
                                ForegroundColorSpan(
                                    context.resources.getColor(R.color.live_text_the)
                                ),
                                0,
                                8,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            ss.setSpan(
                                ForegroundColorSpan(
                                    context.resources.getColor(
                                        R.color.live_user_text
                                    )
                                ),
                                8,
                                8 + item.nick.length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            ss.setSpan(
                                ForegroundColorSpan(
                                    context.resources.getColor(R.color.live_text_the)
                                ), 8 + item.nick.length,
                                8 + item.nick.length + 4,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            ss.setSpan(
                                ForegroundColorSpan(
                                    context.resources.getColor(
                                        R.color.live_user_text
                                    )
                                ), 8 + item.nick.length + 4,
                                ss.length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            val span =
                                LeadingMarginSpan.Standard(
                                    DisplayManager.dip2px(
                                        0F
                                    )!!, 0
                                )
                            ss.setSpan(
                                span, 0, ss.length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            holder.setText(R.id.tv_msg, ss)
                                .setText(R.id.tv_user_level, item.userLv.toString())
                            Log.e("msgtype", item.msgtype.toString())
                        } else { //其它类型消息
                            // Arrival and plain chat rows set live_ck from userInLiveType the same
                            // way gift rows do.
                            if (item.userInLiveType == 1) {
                                holder.getView<ImageView>(R.id.live_ck).visibility =
                                    View.VISIBLE
                            } else {
                                holder.getView<ImageView>(R.id.live_ck).visibility =
                                    View.GONE
                            }
                            // This is an exact match against two spellings of the arrival text;
                            // any other msg, including one that only contains it, goes to the
                            // plain chat layout.
                            if (item.msg.equals("来了") || item.msg.equals("來了")) {
                                val ss: Spannable =
                                    SpannableString(item.nick + " " + item.msg)
                                ss.setSpan(
                                    ForegroundColorSpan(
                                        context.resources.getColor(
                                            R.color.live_user_text
                                        )
                                    ),
                                    0,
                                    item.nick.length + 1,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                                // The text from the space to the end uses live_text_the, so the
                                // arrival text has a different colour from the name.
                                ss.setSpan(
                                    ForegroundColorSpan(
                                        context.resources.getColor(
                                            R.color.live_text_the
                                        )
                                    ),
                                    item.nick.length,
                                    ss.length,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                                val span =
                                    LeadingMarginSpan.Standard(
                                        DisplayManager.dip2px(
                                            0F
                                        )!!, 0
                                    )
                                ss.setSpan(
                                    span, 0, ss.length,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                                holder.setText(R.id.tv_msg, ss)
                                    .setText(R.id.tv_user_level, item.userLv.toString())
                            } else {
                                // Plain chat puts a colon and two spaces after the nick: "Amy" and
                                // "hi" give "Amy:  hi", which is 8 characters.
                                val ss: Spannable =
                                    SpannableString(item.nick + ":  " + item.msg)
                                // 0..nick.length+1 covers the nick and the colon (0..4 in the
                                // example).
                                ss.setSpan(
                                    ForegroundColorSpan(
                                        context.resources.getColor(
                                            R.color.live_user_text
                                        )
                                    ), 0,
                                    item.nick.length + 1,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                                // isGiftMsg was false to reach this branch, so white is the colour
                                // applied from the colon to the end.
                                ss.setSpan(
                                    ForegroundColorSpan(
                                        if (item.isGiftMsg) context.resources.getColor(
                                            R.color.live_gift_num
                                        ) else context.resources.getColor(R.color.white)
                                    ), item.nick.length,
                                    ss.length,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                                val span =
                                    LeadingMarginSpan.Standard(
                                        DisplayManager.dip2px(
                                            0F
                                        )!!, 0
                                    )
                                ss.setSpan(
                                    span, 0, ss.length,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                                holder.setText(R.id.tv_msg, ss)
                                    .setText(R.id.tv_user_level, item.userLv.toString())
                            }
                        }
                    }
                }
            } else { //系统消息
                // The empty listeners make the chat and share rows clickable without acting on the
                // click.
                holder.getView<LinearLayout>(R.id.live_chat_lin).setOnClickListener {
                }
                holder.getView<LinearLayout>(R.id.live_share_lin).setOnClickListener {
                }
                // msgtype 15 and 16 each show only their own row and hide the other three
                // sections; msg is not displayed for them.
                if (item.msgtype == 15) { // 聊天沟通
                    holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility = View.GONE
                    holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.GONE
                    holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.VISIBLE
                    holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.GONE
                } else {
                    if (item.msgtype == 16) { // 分享
                        holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility = View.GONE
                        holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.GONE
                        holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.GONE
                        holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.VISIBLE
                    } else {
                        // A msg containing the system-tip marker gets its first five characters
                        // coloured tv_red over a white base colour. Any other system text is set
                        // as it is.
                        if (item.msg.contains("系统提示")) {
                            holder.getView<TextView>(R.id.tip_msg).setTextColor(Color.WHITE)
                            val ss = item.msg
                            val tipContent = SpannableString(ss)
                            tipContent.setSpan(
                                ForegroundColorSpan(context.resources.getColor(R.color.tv_red)),
                                0,
                                5,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            holder.getView<TextView>(R.id.tip_msg).setText(tipContent)
                        } else {
                            holder.getView<TextView>(R.id.tip_msg).text = item.msg
                        }
                        // The generic system branch shows only layout_system_msg.
                        holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.GONE
                        holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.GONE
                        holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility =
                            View.VISIBLE
                        holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.GONE
                    }
                }
            }
        }
    }
}
