package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.AddBlack
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.RelationList
import com.callenia.baselibrary.bean.RelationRequest

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils

/**
 * Relation endpoints.
 */
class RelationModel : BaseModel() {

    fun getRelationList(relationRequest: RelationRequest): Observable<HttpResult<RelationList>> {
        return RetrofitHelper.service().getRelationList(relationRequest)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * core/blacklist switches the black-list state of b for user a, so sending it for a user who
     * is on the list takes them off.
     */
    fun removeBlackList(addBlack: AddBlack): Observable<HttpResult<Any>> {
        return RetrofitHelper.service().addBlackList(addBlack)
            .compose(SchedulerUtils.ioToMain())
    }
}
