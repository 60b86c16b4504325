/*
 * Links an accept-call screen to its presenter. The screen calls Presenter methods with request
 * beans, and results come back through View callbacks named after each request with a Success
 * suffix. The View also extends FollowView and ExitRoomListener, so any implementer must supply
 * those members as well.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter2
import com.callenia.baselibrary.base.IView2
import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.GiftList
import com.callenia.baselibrary.bean.Gold
import com.callenia.baselibrary.bean.RoomSig
import com.callenia.baselibrary.bean.SendGift
import com.callenia.baselibrary.bean.VideoCall
import com.callenia.baselibrary.bean.callvideoJP
import com.callenia.baselibrary.bean.spjc

import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.utils.ExitRoomListener
import zyxd.fish.live.utils.FollowView

class AcceptContract {

    interface View : IView2, FollowView, ExitRoomListener {
        fun getCallInfoSuccess(callInfo:RoomSig)
        /**
         * Unlike the other callbacks, this one carries a Long code instead of a response bean.
         */
        fun connectSuccess(code:Long)
        fun getGiftListSuccess(giftList: GiftList)
        fun sendGiftSuccess(gold: Gold)
        fun followSuccess()
        fun getcheckVideoCallSuccess(callInfo: callvideoJP)
    }

    interface Presenter : IPresenter2<View> {
        fun getCallInfo(videoCall: VideoCall)
        fun notifyAccept(videoCall: VideoCall)
        fun getGiftList(user: User)
        fun sendGift(sendGift: SendGift)
        fun followUser(follow: Follow)
        fun getcheckVideoCall(videoCall: spjc)
    }
}
