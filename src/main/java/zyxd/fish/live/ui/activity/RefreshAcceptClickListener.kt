/*
 * Handles the gift button on AnswerActivity. If gifts are forbidden, it shows a dialog whose
 * callback reloads the gift list. Otherwise it registers RefreshGiftCallback with IMGiftAgent and
 * opens the gift panel on animationView2 for the peer's userId and userNick.
 */
package zyxd.fish.live.ui.activity

import android.view.View
import com.callenia.baselibrary.utils.LogUtil
import com.opensource.svgaplayer.SVGAImageView
import zyxd.fish.imnewlib.chatpage.IMNChatManager
import zyxd.fish.imnewlib.gift.IMGiftAgent
import zyxd.fish.live.R
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.MyDialogManager
import zyxd.fish.live.mvp.bean.User

class RefreshAcceptClickListener(val activity: AnswerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        LogUtil.logLogic("是否禁止发送礼物：" + activity.forbidSendGift)
        //是否禁止发送礼物
        if (activity.forbidSendGift && !CacheData.forbidSendGift) {
            MyDialogManager.forbidGift(RefreshForbidGiftCallback(this))
        } else {
            var user: User? = User()
            user!!.userId = CacheData.mUserId
            //设置礼物回调
            IMGiftAgent.setGiftCallBack(RefreshGiftCallback(this))
            IMNChatManager.showGift(
                        activity,
                        activity.findViewById<SVGAImageView>(R.id.animationView2),
                        activity.userId,
                        activity.userNick
            )
        }
    }
}
