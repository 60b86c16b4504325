/*
 * Backs the chat page with four remote calls: IM page info, sending a gift, loading the gift list,
 * and sending an IM message through the v2 endpoint. Each method forwards its request bean to
 * RetrofitHelper.service(), composes SchedulerUtils.ioToMain() and keeps no state.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.GiftList
import com.callenia.baselibrary.bean.Gold
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.LiveAct
import com.callenia.baselibrary.bean.QuickTipsRequest
import com.callenia.baselibrary.bean.SendGift
import com.callenia.baselibrary.bean.impageinfo
import com.callenia.baselibrary.bean.sendImMessageRequest

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils
import zyxd.fish.live.mvp.bean.User

class ChatModel : BaseModel() {
    fun getImPageInfo(videoCall: QuickTipsRequest): Observable<HttpResult<impageinfo>> {
        return RetrofitHelper.service().getImPageInfo(videoCall)
            .compose(SchedulerUtils.ioToMain())
    }

    fun sendGift(sendGift: SendGift): Observable<HttpResult<Gold>> {
        return RetrofitHelper.service().sendGift(sendGift)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取礼物列表
     */
    fun getGiftList(heart: User): Observable<HttpResult<GiftList>> {
        return RetrofitHelper.service().getGiftList(heart)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The IM send goes to the sendImMessageV2 endpoint and returns a LiveAct body inside
     * HttpResult, not an untyped one.
     */
    fun sendImMessageV2(videoCall: sendImMessageRequest): Observable<HttpResult<LiveAct>> {
        return RetrofitHelper.service().sendImMessageV2(videoCall)
            .compose(SchedulerUtils.ioToMain())
    }
}
