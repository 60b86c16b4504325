/*
 * Binds each UserHelloContentVo greeting to an editable list row. Text greetings (contentType 2)
 * show their content; others show a numbered voice label with its duration and the sound block.
 * State 1 shows the edit icon and hides cust_hello_text3, and any other state does the reverse.
 * Playback toggling goes through SoundPlayer with the stored OSS path prefix, and taps on the edit
 * icon reach the adapter's child-click listener.
 */
package zyxd.fish.live.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.UserHelloContentVo
import com.callenia.baselibrary.manager.SoundPlayer

import zyxd.fish.live.R
import zyxd.fish.live.utils.Preference

class CustHelloAdapter(data: MutableList<UserHelloContentVo>) :
    BaseQuickAdapter<UserHelloContentVo, BaseViewHolder>(R.layout.item_cust_hello, data) {
    /**
     * Read through the Preference delegate under key oss_path, defaulting to empty, and prefixed
     * to item.content to form the playback path.
     */
    protected var mOssPath by Preference("oss_path", "")
    override fun convert(holder: BaseViewHolder, item: UserHelloContentVo) {
        if (item.state == 1) {
            holder.getView<TextView>(R.id.cust_hello_text3).visibility = View.GONE
            holder.getView<ImageView>(R.id.cust_hello_bianji).visibility = View.VISIBLE
            if (item.contentType == 2) {
                holder.getView<TextView>(R.id.cust_hello_text1).text = item.content
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.GONE
            } else {
                // The duration is the raw voiceTime plus a ” mark, so 5 shows 5”.
                holder.getView<TextView>(R.id.cust_hello_text2).text = item.voiceTime.toString() + "”"
                // The number follows the row position, not the count of voice items. A voice
                // greeting in the third row reads 语音打招呼3 even if the rows before it are text.
                holder.getView<TextView>(R.id.cust_hello_text1).text = "语音打招呼" + (holder.layoutPosition + 1)
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.VISIBLE
            }
        } else {
            holder.getView<ImageView>(R.id.cust_hello_bianji).visibility = View.GONE
            holder.getView<TextView>(R.id.cust_hello_text3).visibility = View.VISIBLE
            if (item.contentType == 2) {
                holder.getView<TextView>(R.id.cust_hello_text1).text = item.content
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.cust_hello_text2).text = item.voiceTime.toString() + "”"
                holder.getView<TextView>(R.id.cust_hello_text1).text = "语音打招呼" + (holder.layoutPosition + 1)
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.VISIBLE
            }
        }
        // Bound for every row, text greetings included, with mOssPath + content as the audio path.
        SoundPlayer.setPlayToggle(holder.getView(R.id.helloVoiceBg), R.mipmap.sound_hello_gif, R.mipmap.sound_hello_img, mOssPath + item.content)
        holder.getView<ImageView>(R.id.cust_hello_bianji).setOnClickListener {
            // layoutPosition is read when the tap happens, not when the row is bound.
            setOnItemChildClick(it, holder.layoutPosition)
        }
    }
}
