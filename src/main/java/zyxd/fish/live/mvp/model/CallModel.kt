/*
 * Wraps the remote calls an outgoing one-to-one video call uses: room settings, the gift list,
 * sending a gift, the call heartbeat, following and the call check. Each method hands its bean
 * straight to one RetrofitHelper.service() method, applies the ioToMain transformer and keeps no
 * state between calls. getGiftList, sendGift, follow and getcheckVideoCall reach the same service
 * methods as those in AcceptModel, so a change to those endpoints affects both classes.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.GiftList
import com.callenia.baselibrary.bean.Gold
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.IdT
import com.callenia.baselibrary.bean.RoomConfig
import com.callenia.baselibrary.bean.SendGift
import com.callenia.baselibrary.bean.VideoCall
import com.callenia.baselibrary.bean.VideoCall2
import com.callenia.baselibrary.bean.callvideoJP
import com.callenia.baselibrary.bean.spjc

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils
import zyxd.fish.live.mvp.bean.User

class CallModel : BaseModel() {
    /**
     * Unlike the other methods, this one takes a VideoCall2 rather than a VideoCall and calls
     * getVideoRoomId, which returns a RoomConfig inside HttpResult.
     */
    fun getRoomId(videoCall: VideoCall2): Observable<HttpResult<RoomConfig>> {
        return RetrofitHelper.service().getVideoRoomId(videoCall)
            .compose(SchedulerUtils.ioToMain())
    }

    fun getGiftList(heart: User): Observable<HttpResult<GiftList>> {
        return RetrofitHelper.service().getGiftList(heart)
            .compose(SchedulerUtils.ioToMain())
    }

    fun sendGift(sendGift: SendGift): Observable<HttpResult<Gold>> {
        return RetrofitHelper.service().sendGift(sendGift)
            .compose(SchedulerUtils.ioToMain())
    }


    /**
     * 上传videoCall通话心跳
     */
    fun uploadHeart(videoCall: VideoCall): Observable<HttpResult<IdT>> {
        return RetrofitHelper.service().heartbeat1v1(videoCall)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 关注
     */
    fun follow(heart: Follow): Observable<HttpResult<Any>> {
        return RetrofitHelper.service().follow(heart)
            .compose(SchedulerUtils.ioToMain())
    }

    fun getcheckVideoCall(json: spjc): Observable<HttpResult<callvideoJP>> {
        return RetrofitHelper.service().getcheckVideoCall(json)
            .compose(SchedulerUtils.ioToMain())
    }

}
