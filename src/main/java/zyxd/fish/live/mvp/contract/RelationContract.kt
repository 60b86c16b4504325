package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.AddBlack
import com.callenia.baselibrary.bean.RelationList
import com.callenia.baselibrary.bean.RelationRequest

/**
 * Contract for the relation lists (follows, fans, black list).
 */
class RelationContract {

    interface View : IView {
        fun getRelationListSuccess(relationList: RelationList)
        /**
         * position is the list entry the removal was asked for.
         */
        fun removeBlackListSuccess(position: Int)
    }

    interface Presenter : IPresenter<View> {
        fun getRelationList(relationRequest: RelationRequest)
        fun removeBlackList(addBlack: AddBlack, position: Int)
    }
}
