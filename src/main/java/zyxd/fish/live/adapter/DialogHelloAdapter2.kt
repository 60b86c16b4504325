/*
 * Binds each UserHelloContentVo to a row of a single-choice list, where a RadioButton carries the
 * row's label. convert picks an enabled or greyed style from d, then text or voice content from b.
 * It restores the checked state from item.check and hands the row's sound view to SoundPlayer. The
 * click listener works on the shared backing list: it clears every item and marks the clicked one,
 * so only one row stays checked.
 */
package zyxd.fish.live.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.UserHelloContentVo
import com.callenia.baselibrary.manager.SoundPlayer
import zyxd.fish.live.R
import zyxd.fish.live.utils.Preference

/**
 * description：
 * 搭讪弹出框
 */
class DialogHelloAdapter2(data: MutableList<UserHelloContentVo>) :
        BaseQuickAdapter<UserHelloContentVo, BaseViewHolder>(
            R.layout.item_dialog_hello2,
            data
        ) {
    /**
     * Read from the Preference store under "oss_path" and prefixed to item.content when the sound
     * view is bound.
     */
    protected var mOssPath by Preference("oss_path", "")
    override fun convert(holder: BaseViewHolder,
                         item: UserHelloContentVo) {
        // A d of 1 gives an enabled button in dark text and hides cust_hello_text3. Any other d
        // disables and greys the button and shows cust_hello_text3.
        if (item.d == 1) {
            holder.getView<RadioButton>(R.id.cust_hello_text1).isEnabled = true
            holder.getView<RadioButton>(R.id.cust_hello_text1)
                .setTextColor(Color.parseColor("#333333"))
            holder.getView<TextView>(R.id.cust_hello_text3).visibility = View.GONE
            if (item.b == 2) { //文本
                holder.getView<RadioButton>(R.id.cust_hello_text1).text = item.c
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.GONE
            } else { // 存在时长 说明是语音
                // Non-2 rows are labelled by their position, so the third row reads 语音打招呼3, and
                // cust_hello_text2 shows e followed by a closing quote mark.
                holder.getView<TextView>(R.id.cust_hello_text2).text = "${item.e}”"
                holder.getView<RadioButton>(R.id.cust_hello_text1).text =
                    "语音打招呼" + (holder.position + 1)
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility =
                    View.VISIBLE
            }
        } else {
            holder.getView<RadioButton>(R.id.cust_hello_text1).isEnabled = false
            holder.getView<RadioButton>(R.id.cust_hello_text1)
                .setTextColor(Color.parseColor("#999999"))
            holder.getView<TextView>(R.id.cust_hello_text3).visibility = View.VISIBLE
            if (item.b == 2) {
                holder.getView<RadioButton>(R.id.cust_hello_text1).text = item.c
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.cust_hello_text2).text = "${item.e}”"
                holder.getView<RadioButton>(R.id.cust_hello_text1).text =
                    "语音打招呼" + (holder.position + 1)
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility =
                    View.VISIBLE
            }
        }
        // Checked state comes from the item, not the view, so a recycled view never keeps another
        // row's selection.
        holder.getView<RadioButton>(R.id.cust_hello_text1).isChecked = item.check
        holder.getView<RadioButton>(R.id.cust_hello_text1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Clicks on rows whose d is 0 change nothing. Otherwise all items are cleared
                    // before the clicked one is set, and notifyDataSetChanged rebinds every row so
                    // the buttons match.
                    if (item.d != 0) {
                        item.check = true
                        for ((i, vo: UserHelloContentVo) in data.withIndex()) {
                            data[i].check = false
                        }
                        item.check = true
                        notifyDataSetChanged()
                    }
                }
            })
        // The path is mOssPath joined directly to item.content, with no separator added.
        SoundPlayer.setPlayToggle(holder.getView<View>(R.id.helloVoiceBg) as ImageView, R.mipmap.sound_hello_gif, R.mipmap.sound_hello_img, mOssPath + item.content)
    }

}
