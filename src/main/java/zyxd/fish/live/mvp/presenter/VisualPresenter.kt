/*
 * Fetches the video settings for a user through VisualModel, with RetryWithDelay, and reports them
 * to the attached view between showLoading and hideLoading.
 */
package zyxd.fish.live.mvp.presenter

import com.callenia.baselibrary.utils.LogUtil

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.mvp.contract.VisualContract
import zyxd.fish.live.mvp.model.VisualModel

/**
 * 视频设置信息
 */
class VisualPresenter : BasePresenter<VisualContract.View>(), VisualContract.Presenter {

    private val model: VisualModel by lazy { VisualModel() }

    override fun getVisualConfigInfo(user: User) {
        mView?.showLoading()
        LogUtil.d("getVisualConfigInfo", user.toString())
        val disposable = model.getVisualConfigInfo(user)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    LogUtil.d("getVisualConfigInfo", result.toString())
                    if (result.code != 0) {
                        it.showError(result.code, result.msgCode, result.msg)
                    } else {
                        // result.data is passed without a null check. This differs from the
                        // settings presenter, which turns code 0 with no data into an error.
                        it.getVisualConfigSuccess(result.data)
                    }
                    // hideLoading runs after either branch. On a transport error it runs before
                    // showError instead.
                    it.hideLoading()
                }
            }, { t ->
                mView?.let {
                    it.hideLoading()
                    it.showError(0, 0, t.message + "")
                }
            })
        addSubscription(disposable)
    }
}
