/*
 * Binds each UserHelloContentVo greeting to a selectable dialog row. State 1 enables the title in
 * dark grey and hides cust_hello_text3; any other state disables it, greys it and shows
 * cust_hello_text3. Text greetings (contentType 2) show their content, while others show a
 * numbered voice label with its duration and the sound block. The check icon reflects item.check,
 * and playback is toggled through SoundPlayer with the stored OSS path prefix.
 */
package zyxd.fish.live.adapter

import android.graphics.Color
import android.media.MediaPlayer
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

class DialogHelloAdapter(data: MutableList<UserHelloContentVo>) :
    BaseQuickAdapter<UserHelloContentVo, BaseViewHolder>(R.layout.item_dialog_hello, data) {

    /**
     * Read through the Preference delegate under key oss_path, empty by default, and prefixed to
     * item.content for the audio path.
     */
    protected var mOssPath by Preference("oss_path", "")
    var mMediaPlayer: MediaPlayer? =
        null
    /**
     * Every view touched here is set in both branches of each check, so a recycled holder shows
     * only this item's state.
     */
    override fun convert(helper: BaseViewHolder, item: UserHelloContentVo) {
        if (item.state == 1) {
            helper.getView<TextView>(R.id.cust_hello_text1).isEnabled = true
            helper.getView<TextView>(R.id.cust_hello_text1).setTextColor(Color.parseColor("#333333"))
            helper.getView<TextView>(R.id.cust_hello_text3).visibility = View.GONE
            if (item.contentType == 2) {
                helper.getView<TextView>(R.id.cust_hello_text1).text = item.content
                helper.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.GONE
            } else {
                helper.getView<TextView>(R.id.cust_hello_text2).text = item.voiceTime.toString() + "”"
                // Numbered by row position plus one, so row index 0 reads 语音打招呼1, and text rows
                // are counted too.
                helper.getView<TextView>(R.id.cust_hello_text1).text = "语音打招呼" + (helper.layoutPosition + 1)
                helper.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.VISIBLE
            }
        } else {
            helper.getView<TextView>(R.id.cust_hello_text1).isEnabled = false
            helper.getView<TextView>(R.id.cust_hello_text1).setTextColor(Color.parseColor("#999999"))
            helper.getView<TextView>(R.id.cust_hello_text3).visibility = View.VISIBLE
            if (item.contentType == 2) {
                helper.getView<TextView>(R.id.cust_hello_text1).text = item.content
                helper.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.GONE
            } else {
                helper.getView<TextView>(R.id.cust_hello_text2).text = item.voiceTime.toString() + "”"
                helper.getView<TextView>(R.id.cust_hello_text1).text = "语音打招呼" + (helper.layoutPosition + 1)
                helper.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.VISIBLE
            }
        }
        // The check flag only picks the icon here. A change of selection shows only after the item
        // is updated and the row is bound again.
        if (item.check) {
            helper.getView<ImageView>(R.id.dialog_checkimg).setImageResource(R.mipmap.cust_hello_xuanzhong)
        } else {
            helper.getView<ImageView>(R.id.dialog_checkimg).setImageResource(R.mipmap.cust_hello_xuanzhong2)
        }
        // Set for every row, text greetings included, with mOssPath + content as the path.
        SoundPlayer.setPlayToggle(helper.getView(R.id.helloVoiceBg), R.mipmap.sound_hello_gif, R.mipmap.sound_hello_img, mOssPath + item.content)
    }
}
