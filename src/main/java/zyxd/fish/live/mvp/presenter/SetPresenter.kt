/*
 * Fetches the settings for a user through SetModel, with RetryWithDelay, and passes them to the
 * attached view or reports an error. No loading state is used.
 */
package zyxd.fish.live.mvp.presenter

import com.callenia.baselibrary.utils.LogUtil

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.mvp.contract.SetContract
import zyxd.fish.live.mvp.model.SetModel

/**
 * 设置信息
 */
class SetPresenter : BasePresenter<SetContract.View>(), SetContract.Presenter {

    private val model: SetModel by lazy { SetModel() }

    override fun getSettingInfo(user: User) {
        LogUtil.d("getSettingInfo", user.toString())
        val disposable = model.getSettingInfo(user)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    LogUtil.d("getSettingInfo", result.toString())
                    val data = result.data
                    // A reply with code 0 but no data also takes this branch, so the view gets
                    // showError(0, msgCode, msg). As a result, getSettingInfoSuccess only ever
                    // receives non-null data.
                    if (result.code != 0 || data == null) {
                        it.showError(result.code, result.msgCode, result.msg)
                    } else {
                        it.getSettingInfoSuccess(data)
                    }
                }
            }, { t ->
                mView?.showError(0, 0, t.message + "")
            })
        addSubscription(disposable)
    }
}
