/*
 * Binds each QuickAccostUserbean to a single text row that shows its name. Tapping the row starts
 * a chat with that user through IMNAgent. The call passes the activity from ZyBaseAgent cast to
 * Activity, the id turned into a string by AppUtil, the name, and null extra data.
 */
package zyxd.fish.live.adapter

import android.app.Activity
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.QuickAccostUserbean
import com.callenia.baselibrary.utils.ZyBaseAgent

import zyxd.fish.imnewlib.init.IMNAgent
import zyxd.fish.live.R
import zyxd.fish.live.utils.AppUtil

class Accost_Aide_textAdapter(data: MutableList<QuickAccostUserbean>) :
    BaseQuickAdapter<QuickAccostUserbean, BaseViewHolder>(R.layout.accost_aide_adapter_text, data) {
    override fun convert(helper: BaseViewHolder, item: QuickAccostUserbean) {
        helper.getView<TextView>(R.id.accost_aide_text).text = item.name
        helper.getView<TextView>(R.id.accost_aide_text).setOnClickListener {
            //to chat
            val extraData = null
            IMNAgent.startChatActivity(ZyBaseAgent.getActivity() as Activity,AppUtil.toString(item.id),item.name,extraData)
        }
    }
}
