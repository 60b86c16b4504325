package zyxd.fish.live.ui.activity

import android.os.Bundle
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil

/**
 * 通话结束 (MFGT.gotoVideoEndAt, after a woman's video call): the ended call's room and how long it
 * lasted (Constants.callLength, in seconds), with a button back to where the call started.
 */
class VideoEndActivity : CodePage() {

    override fun pageTitle() = "通话结束"

    override fun buildContent(savedInstanceState: Bundle?) {
        val roomId = intent.getStringExtra("room_id") ?: ""
        val seconds = Constants.callLength
        LogUtil.d("通话结束页", "room_id= $roomId 时长= $seconds")
        addText("本次视频通话已结束", 20f)
        addText("通话时长：" + formatLength(seconds), 16f, "#666666")
        if (roomId.isNotEmpty()) {
            addText("房间号：$roomId", 14f, "#999999")
        }
        addText("通话收益会在结算后计入你的钱包", 14f, "#999999")
        addButton("我知道了") { finish() }
    }

    /** 75 gives "01:15", 3725 gives "01:02:05". */
    private fun formatLength(seconds: Int): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format("%02d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }
}
