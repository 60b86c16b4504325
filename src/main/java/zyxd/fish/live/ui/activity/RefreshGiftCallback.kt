/*
 * Forwards the Gold and Gift it receives from IMGiftAgent to the activity's sendGiftSuccess2.
 */
package zyxd.fish.live.ui.activity

import com.callenia.baselibrary.bean.Gift
import com.callenia.baselibrary.bean.Gold
import com.callenia.baselibrary.callback.CallbackGift

class RefreshGiftCallback(private val activity: RefreshAcceptClickListener) : CallbackGift {
    override fun onBack(gold: Gold, gift: Gift) {
        activity.activity.sendGiftSuccess2(gold, gift)
    }
}
