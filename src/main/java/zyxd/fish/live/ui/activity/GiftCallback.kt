/*
 * Receives gift results registered through IMGiftAgent, logs a success line, then passes the gold
 * and gift to the owning CallActivity's sendGiftSuccess2.
 */
package zyxd.fish.live.ui.activity

import com.callenia.baselibrary.bean.Gift
import com.callenia.baselibrary.bean.Gold
import com.callenia.baselibrary.callback.CallbackGift
import zyxd.fish.imnewlib.util.IMNLog

class GiftCallback(private val owner: GiftClickListener) : CallbackGift {

    override fun onBack(gold: Gold, gift: Gift) {
        IMNLog.e("上报礼物状态：成功5")
        owner.activity.sendGiftSuccess2(gold, gift)
    }
}
