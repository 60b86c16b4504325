/*
 * Handles the gift button on CallActivity by opening the gift panel for the anchor or showing a
 * forbid-gift dialog.
 */
package zyxd.fish.live.ui.activity

import android.view.View
import com.callenia.baselibrary.utils.AppUtils
import com.opensource.svgaplayer.SVGAImageView
import zyxd.fish.imnewlib.chatpage.IMNChatManager
import zyxd.fish.imnewlib.gift.IMGiftAgent
import zyxd.fish.live.R
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.MyDialogManager

/**
 * 礼物按钮点击事件
 */
class GiftClickListener(val activity: CallActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // The panel opens when the activity's forbidSendGift is false or the cached flag is true;
        // otherwise the dialog appears with ForbidGiftCallback.
        if (!activity.forbidSendGift || CacheData.forbidSendGift) {
            // The callback is registered before showGift so that send results reach GiftCallback.
            IMGiftAgent.setGiftCallBack(GiftCallback(this))
            IMNChatManager.showGift(activity, activity.findViewById<SVGAImageView>(R.id.animationView1), AppUtils.longToStr(activity.anchorId),activity.anchorNick)
        } else {
            MyDialogManager.forbidGift(ForbidGiftCallback(this))
        }
    }
}
