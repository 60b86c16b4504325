/*
 * Binds GuardRecordInfo entries in the guard list: avatar, name, age, days guarded, a city or job
 * line, and the days left. The name is first written to three text views. AppUtil.getRemarkName is
 * then asked for a remark name, and its callback overwrites all three views when the result
 * differs. Taps on guardLayout go to the adapter's child-click listener.
 */
package zyxd.fish.live.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.GuardRecordInfo
import com.callenia.baselibrary.callback.CallBackObj
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.CacheDataUtils
import com.callenia.baselibrary.utils.LogUtil
import zyxd.fish.live.R
import zyxd.fish.live.utils.AppUtil

/**
 * 守护列表适配器
 */
class GuardianAdapter(data: MutableList<GuardRecordInfo>) :
    BaseQuickAdapter<GuardRecordInfo, BaseViewHolder>(R.layout.item_guardian_view, data) {

    override fun convert(holder: BaseViewHolder, item: GuardRecordInfo) {
        LogUtil.d("守护列表 adapter：", item.toString())
        AppUtils.loadCircleIv(
            context,
            holder.getView<ImageView>(R.id.guardUserIcon),
            item.icon
        )
        holder.setText(R.id.guardNick, item.name)
            .setText(R.id.guardNick2, item.name)
            .setText(R.id.guardNick3, item.name)

        // The callback writes to this holder only when obj is a non-empty string that differs from
        // item.name. A null or empty result keeps the plain name.
        AppUtil.getRemarkName(item.userId, item.name, object : CallBackObj {
            override fun onBack(obj: Any?) {
                if (null != obj) {
                    val remarkName = obj as String
                    if (!TextUtils.isEmpty(remarkName)) {
                        if (item.name != remarkName) {
                            holder.setText(R.id.guardNick, remarkName)
                                .setText(R.id.guardNick2, remarkName)
                                .setText(R.id.guardNick3, remarkName)
                        }
                    }
                }
            }
        })

        //守护时间
        holder.setText(R.id.guardTime, "已守护${item.guardDays}天")
            .setText(R.id.guardAge, "${item.age}岁")
        //职业或城市
        val jobView = holder.getView<TextView>(R.id.guardJob)
        // With CacheDataUtils.mSex of 0 the line shows the city, otherwise the job. An empty value
        // hides the view instead of showing blank text.
        if (CacheDataUtils.mSex == 0) {
            if (!TextUtils.isEmpty(item.city)) {
                jobView.visibility = View.VISIBLE
                jobView.text = item.city.toString()
            } else {
                jobView.visibility = View.GONE
            }
        } else {
            if (!TextUtils.isEmpty(item.job)) {
                jobView.visibility = View.VISIBLE
                jobView.text = item.job.toString()
            } else {
                jobView.visibility = View.GONE
            }
        }

        //剩余时间
        val leftDay = holder.getView<TextView>(R.id.guardOver)
        // guardSurplusDays is tested as text, so an empty value hides the line, while "5" gives
        // 本次还可以守护5天.
        if (!TextUtils.isEmpty(item.guardSurplusDays)) {
            leftDay.visibility = View.VISIBLE
            leftDay.text = "本次还可以守护${item.guardSurplusDays}天"
        } else {
            leftDay.visibility = View.GONE
        }


        addChildClickViewIds(R.id.guardLayout)
        bindViewClickListener(holder, R.id.guardLayout)
    }
}
