/*
 * Followed-user list and blacklist removal requests run RelationModel observables through
 * retryWhen(RetryWithDelay()) and use the view's own showLoading and hideLoading instead of the
 * global overlay. A non-zero reply code goes to showError, and code 0 calls the matching success
 * method. An error that survives the retry hides the loading and calls showError with codes 0, 0.
 * For the list request only, it also records a custom exception event through SensorsDataUtil.
 */
package zyxd.fish.live.mvp.presenter

import android.util.Log

import com.callenia.baselibrary.bean.AddBlack
import com.callenia.baselibrary.bean.RelationRequest
import com.callenia.baselibrary.utils.ZyBaseAgent

import io.reactivex.functions.Consumer

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.contract.RelationContract
import zyxd.fish.live.mvp.model.RelationModel
import zyxd.fish.live.trakerpoint.SensorsDataUtil

class RelatinPresenter : BasePresenter<RelationContract.View>(), RelationContract.Presenter {

    private val model: RelationModel by lazy { RelationModel() }

    /**
     * 描述：请求我关注的接口
     */
    override fun getRelationList(relationRequest: RelationRequest) {
        // Loading is shown only when a view is attached, matching the hide calls, which also need
        // mView.
        mView?.apply { showLoading() }
        Log.i("getRelationList", relationRequest.toString())
        val disposable1 = model
            .getRelationList(relationRequest)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.apply {
                    Log.i("getRelationList", it.toString())
                    if (it.code != 0) {
                        showError(it.code, it.msgCode, it.msg)
                    } else {
                        getRelationListSuccess(it.data)
                    }
                    // Hidden after the view has been updated, on both branches.
                    hideLoading()
                }
            }, Consumer {
                mView?.apply {
                    hideLoading()
                    showError(0, 0, it.message + "")
                    // Tags the failure with the endpoint path core/myFollowList.
                    // it.message.toString() gives "null" when the throwable has no message.
                    SensorsDataUtil.setCustomExceptionNoResult(ZyBaseAgent.getApplication(),
                        "core/myFollowList", "请求关系列表失败", it.message.toString(), 0
                    )
                }
            })
        addSubscription(disposable1)
    }

    /**
     * 描述：请求移除黑名单
     */
    override fun removeBlackList(addBlack: AddBlack,position:Int) {
        mView?.apply { showLoading() }
        Log.i("removeBlackList", addBlack.toString())
        val disposable1 = model
            .removeBlackList(addBlack)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.apply {
                    Log.i("removeBlackList", it.toString())
                    if (it.code != 0) {
                        showError(it.code, it.msgCode, it.msg)
                    } else {
                        // The reply's data is not used here. Only the position the caller passed
                        // in is handed back to the view.
                        removeBlackListSuccess(position)
                    }
                    hideLoading()
                }
            }, Consumer {
                mView?.apply {
                    hideLoading()
                    showError(0, 0, it.message + "")
                }
            })
        addSubscription(disposable1)
    }
}
