/*
 * Serves list screens for guard records, visitors and call records. Each list is fetched by a
 * Presenter method and delivered to the View callback named after it.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.CallRecordList
import com.callenia.baselibrary.bean.GuardRecordList
import com.callenia.baselibrary.bean.GuardRequest
import com.callenia.baselibrary.bean.HomeFollow
import com.callenia.baselibrary.bean.visiterList

class RankContract {

    interface View : IView {
        fun getGuardListSuccess(rankList: GuardRecordList)
        fun getvisiterListSuccess(rankList: visiterList)
        fun getCallRecordListSuccess(callLogList: CallRecordList)
    }

    interface Presenter : IPresenter<View> {
        fun getGuardList(guardRequest: GuardRequest)
        /**
         * The visitor and call record requests both take a HomeFollow bean, while the guard list
         * uses its own GuardRequest.
         */
        fun getvisiterList(guardRequest: HomeFollow)
        fun getCallRecordList(callLogRequest: HomeFollow)
    }
}
