/*
 * Fills a call-history row from a CallRecord: circular avatar, ID, online icon, nickname,
 * VIP-styled nickname view, a status icon chosen by call type, a duration formatted by formatTime,
 * and the start time. The nickname is replaced by a remark name when AppUtil supplies a different
 * non-empty one. Exactly one of the three nickname views is visible per row. The row container and
 * video button are registered for child clicks, so the adapter's listener handles taps.
 */
package zyxd.fish.live.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.CallRecord
import com.callenia.baselibrary.callback.CallBackObj
import com.callenia.baselibrary.utils.LogUtil

import zyxd.fish.live.R
import zyxd.fish.live.ui.view.TextViewVip
import zyxd.fish.live.ui.view.TextViewVip2
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.ImageLoader

class CallRecordsListAdapter(data: MutableList<CallRecord>) :
    BaseQuickAdapter<CallRecord, BaseViewHolder>(R.layout.item_call_records_user, data) {
    /**
     * Runs on every bind of a recycled holder. A view that is set only in some branches keeps the
     * previous row's value in the other branches.
     */
    override fun convert(helper: BaseViewHolder, item: CallRecord) {
        LogUtil.d("通话记录 adapter：",item.toString())
        // 头像
        ImageLoader.loadCircle(context, item.avatar,helper.getView(R.id.call_records_iv_avatar))
        // ID
        helper.setText(R.id.call_records_id, "ID："+item.id)
        // Online users show the state icon; offline ones drop it from layout with GONE.
        var state = helper.getView<ImageView>(R.id.call_records_user_state)
        if (item.online){
            state.visibility = View.VISIBLE
        }else{
            state.visibility = View.GONE
        }
        // 昵称
        helper.setText(R.id.call_records_tv_nick, item?.nickName)
            .setText(R.id.call_records_tv_nick2, item?.nickName)
            .setText(R.id.call_records_tv_nick3, item?.nickName)
        // The callback overwrites all three nickname views only when the returned value is
        // non-null, non-empty and differs from nickName; otherwise the nickname set just above
        // stays. A non-String value would fail the cast.
        AppUtil.getRemarkName(item.id, item?.nickName , object : CallBackObj {
            override fun onBack(data: Any?) {
                data?.let {
                    val remarkName = data as String
                    if (!TextUtils.isEmpty(remarkName)) {
                        if (item?.nickName != remarkName) {
                            LogUtil.d("通话记录昵称= " + helper.getView<TextView>(R.id.call_records_tv_nick).text + "--备注昵称= " + remarkName + "--列表昵称= " + item?.nickName)
                            helper.setText(R.id.call_records_tv_nick, remarkName)
                                .setText(R.id.call_records_tv_nick2, remarkName)
                                .setText(R.id.call_records_tv_nick3, remarkName)
                        }
                    }
                }
            }
        })
        // 普通会员、超级会员
        if (item.superVip){ // 超级
            // superVip is checked first, so a user flagged both ways shows only the
            // call_records_tv_nick3 style.
            LogUtil.d("通话记录 sVip "+item.superVip)
            helper.getView<TextViewVip2>(R.id.call_records_tv_nick3).visibility = View.VISIBLE
            helper.getView<TextViewVip>(R.id.call_records_tv_nick2).visibility = View.GONE
            helper.getView<TextView>(R.id.call_records_tv_nick).visibility = View.GONE
        }else{ // 普通
            if (item.vip){
                LogUtil.d("通话记录 Vip "+item.vip)
                helper.getView<TextViewVip2>(R.id.call_records_tv_nick3).visibility = View.GONE
                helper.getView<TextViewVip>(R.id.call_records_tv_nick2).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.call_records_tv_nick).visibility = View.GONE
            }else{
                // With neither flag set, only the plain call_records_tv_nick view remains.
                helper.getView<TextViewVip2>(R.id.call_records_tv_nick3).visibility = View.GONE
                helper.getView<TextViewVip>(R.id.call_records_tv_nick2).visibility = View.GONE
                helper.getView<TextView>(R.id.call_records_tv_nick).visibility = View.VISIBLE
            }
        }
        //拨打状态：1.我的-未接听/ 2.对方-未接听/ 3.对方-通过/ 4.我的-通过
        when(item?.type){
            // A type outside 1 to 4, or a null type, matches no branch, so the status icon, status
            // text and duration keep their earlier state.
            1 -> {
                helper.setImageResource(R.id.call_records_status_img, R.mipmap.call_records_missed_my_icon)
                helper.getView<TextView>(R.id.call_records_status_txt).visibility = View.GONE
                helper.getView<TextView>(R.id.call_records_all_time).visibility = View.GONE
            }
            // Type 2 is the only case that shows call_records_status_txt.
            2 -> {
                helper.setImageResource(R.id.call_records_status_img, R.mipmap.call_records_missed_icon)
                helper.getView<TextView>(R.id.call_records_status_txt).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.call_records_all_time).visibility = View.GONE
            }
            3 -> {
                helper.setImageResource(R.id.call_records_status_img, R.mipmap.call_records_pass_icon)
                helper.getView<TextView>(R.id.call_records_status_txt).visibility = View.GONE
                helper.getView<TextView>(R.id.call_records_all_time).visibility = View.VISIBLE
                // 通话时间
                if (item.duration > 0){
                    // A positive duration is formatted, otherwise zero is shown. For example, 3725 gives
                    // "时长:1时2分5秒".
                    helper.setText(R.id.call_records_all_time, "时长:"+formatTime(item?.duration as Long))
                } else {
                    // A zero or negative duration prints formatTime(0L), giving 时长:0秒.
                    helper.setText(R.id.call_records_all_time, "时长:"+formatTime(0L))
                }
            }
            // Type 4 uses the same icon as type 1 but shows the duration as type 3 does.
            4 -> {
                helper.setImageResource(R.id.call_records_status_img, R.mipmap.call_records_missed_my_icon)
                helper.getView<TextView>(R.id.call_records_status_txt).visibility = View.GONE
                helper.getView<TextView>(R.id.call_records_all_time).visibility = View.VISIBLE
                // 通话时间
                if (item.duration > 0){
                    helper.setText(R.id.call_records_all_time, "时长:"+formatTime(item?.duration as Long))
                } else {
                    helper.setText(R.id.call_records_all_time, "时长:"+formatTime(0L))
                }
            }
        }
        // 通话时间
        if (!item?.startTime.isNullOrBlank()){
            helper.setText(R.id.call_records_date,item?.startTime as String)
        }
        // 子控件点击
        addChildClickViewIds(R.id.call_records_layout_item)
        bindViewClickListener(helper, R.id.call_records_layout_item)
        addChildClickViewIds(R.id.call_records_video)
        bindViewClickListener(helper, R.id.call_records_video)
    }
    //时长(通话秒转时分秒)
    fun formatTime(second: Long): String {
        // Splits the seconds by the largest unit reached. Under 60 gives seconds only, under 3600
        // gives minutes and seconds, and anything else gives hours, minutes and seconds.
        LogUtil.d("通话转换秒：${second}秒")
        val s: String
        val min = second / 60
        if (min < 1) {
            LogUtil.d("通话秒：${second}秒--转换分钟--${min}")
            // For example, 45 gives 45秒. Any negative value also returns here, since integer
            // division keeps min below 1.
            s = "${second}秒"
            return s
        }
        val i = second / 3600
        if (i < 1) {
            // Here min is the full minute count below 60, so 125 gives 2分5秒.
            val sec = second % 60
            LogUtil.d("通话分秒：$min"+"分$sec"+"秒")
            s = "${min}分${sec}秒"
            return s
        }
        // Minutes are those left after whole hours, so 7322 gives 2时2分2秒.
        var a: Long = second % 3600 / 60
        val b = second % 60
        LogUtil.d("通话时分秒：$i"+"时$a"+"分$b"+"秒")
        s = "${i}时${a}分${b}秒"
        return s
    }
}
