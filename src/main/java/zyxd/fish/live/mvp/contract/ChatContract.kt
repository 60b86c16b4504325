/*
 * Pairs a chat screen with its presenter through three requests (page info, message send and gift
 * send). Each request matches by name a View callback that receives the response bean.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter2
import com.callenia.baselibrary.base.IView2
import com.callenia.baselibrary.bean.Gold
import com.callenia.baselibrary.bean.LiveAct
import com.callenia.baselibrary.bean.QuickTipsRequest
import com.callenia.baselibrary.bean.SendGift
import com.callenia.baselibrary.bean.impageinfo
import com.callenia.baselibrary.bean.sendImMessageRequest

class ChatContract {

    interface View : IView2 {
        fun getImPageInfoSuccess(user: impageinfo)
        /**
         * A sent message is reported back with a LiveAct bean rather than a message-specific type.
         */
        fun sendImMessageV2Success(user: LiveAct)
        fun sendGiftSuccess(gold: Gold)
    }

    interface Presenter : IPresenter2<View> {
        fun getImPageInfo(user: QuickTipsRequest)
        fun sendImMessageV2(user: sendImMessageRequest)
        fun sendGift(sendGift: SendGift)
    }
}
