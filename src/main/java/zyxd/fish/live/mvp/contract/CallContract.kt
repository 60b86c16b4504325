/*
 * Sets out the View and Presenter interfaces for a call screen. Presenter requests go out with
 * request beans, and each result comes back through a View callback whose name ends in Success.
 * The View also extends FollowView and ExitRoomListener, so implementers must provide those
 * members too.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter2
import com.callenia.baselibrary.base.IView2
import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.GiftList
import com.callenia.baselibrary.bean.Gold
import com.callenia.baselibrary.bean.IdT
import com.callenia.baselibrary.bean.RoomConfig
import com.callenia.baselibrary.bean.SendGift
import com.callenia.baselibrary.bean.VideoCall2
import com.callenia.baselibrary.bean.callvideoJP
import com.callenia.baselibrary.bean.spjc

import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.utils.ExitRoomListener
import zyxd.fish.live.utils.FollowView

class CallContract {

    interface View : IView2, FollowView, ExitRoomListener {
        /**
         * Passes an Int code alongside the RoomConfig bean, so the implementer gets the code as
         * well as the data.
         */
        fun getRoomIdSuccess(user: RoomConfig,codee:Int)
        fun getGiftListSuccess(giftList: GiftList)
        fun sendGiftSuccess(gold: Gold)
        fun followSuccess()
        fun getcheckVideoCallSuccess(callInfo: callvideoJP)
        /**
         * more is nullable, so implementers must handle a null IdT. No Presenter method in this
         * contract shares this callback's name.
         */
        fun uploadHeartSuccess(code: Int, more: IdT?, msgcode: Int,toast:String)
    }

    interface Presenter : IPresenter2<View> {
        fun getRoomId(videoCall: VideoCall2)
        fun getGiftList(user: User)
        fun sendGift(sendGift: SendGift)
        fun followUser(follow: Follow)
        fun getcheckVideoCall(videoCall: spjc)
    }
}
