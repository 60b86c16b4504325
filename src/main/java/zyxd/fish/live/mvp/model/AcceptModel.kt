/*
 * Wraps the remote calls used while taking an incoming one-to-one video call: a call check,
 * fetching call info as a RoomSig, the connect notice, the gift list, sending a gift and
 * following. Every method passes its request bean unchanged to one RetrofitHelper.service() method
 * and composes SchedulerUtils.ioToMain() onto the result. The class keeps no state, so the calls
 * can come in any order. Nothing here subscribes, so results and errors reach whoever subscribes
 * to the returned Observable.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.GiftList
import com.callenia.baselibrary.bean.Gold
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.IdT
import com.callenia.baselibrary.bean.RoomSig
import com.callenia.baselibrary.bean.SendGift
import com.callenia.baselibrary.bean.VideoCall
import com.callenia.baselibrary.bean.callvideoJP
import com.callenia.baselibrary.bean.spjc

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils
import zyxd.fish.live.mvp.bean.User

/**
 * 接受类Call
 */
class AcceptModel : BaseModel() {

    fun getcheckVideoCall(json: spjc): Observable<HttpResult<callvideoJP>> {
        return RetrofitHelper.service().getcheckVideoCall(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getCallInfo(videoCall: VideoCall): Observable<HttpResult<RoomSig>> {
        return RetrofitHelper.service().getCallInfo(videoCall)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 1v1连接成功通知
     */
    fun notifyAccept(videoCall: VideoCall): Observable<HttpResult<IdT>> {
        // The request goes to the connectCall endpoint, and the IdT inside the HttpResult is
        // handed back as is.
        return RetrofitHelper.service().connectCall(videoCall)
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
     * 关注
     */
    fun follow(heart: Follow): Observable<HttpResult<Any>> {
        return RetrofitHelper.service().follow(heart)
                .compose(SchedulerUtils.ioToMain())
    }
}
