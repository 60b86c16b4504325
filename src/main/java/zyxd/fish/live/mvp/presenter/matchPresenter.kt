/*
 * Sends the quick-match and video-cover requests through the lazily built matchModel. Every public
 * method hands its Observable to one of two private helpers, which share the retry through
 * RetryWithDelay, the logging under one tag and addSubscription. wrapped serves the config,
 * start-match and cover-list requests, and bare serves cancelling a match and uploading, deleting
 * and choosing a cover. Each helper calls the given success lambda only while a view is attached,
 * and each lambda forwards to the matching view method.
 */
package zyxd.fish.live.mvp.presenter

import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.RequestUserInfo
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.startmatchRequest
import com.callenia.baselibrary.bean.uploadVideoCoverRequest
import com.callenia.baselibrary.utils.LogUtil

import io.reactivex.Observable

import zyxd.fish.live.base.BasePresenter2
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.contract.matchContract
import zyxd.fish.live.mvp.model.matchModel

/**
 * Presenter of quick matching and of the video covers. Replies wrapped in HttpResult report a
 * non-zero code through showError; the bare refreshHello replies go to the view as they are, and
 * the view reads their code.
 */
class matchPresenter : BasePresenter2<matchContract.View>(), matchContract.Presenter {

    private val model: matchModel by lazy { matchModel() }

    /**
     * On code 0, success gets result.data rather than the whole reply. Transport errors reach
     * showError with 0 for both codes.
     */
    private fun <T> wrapped(tag: String, observable: Observable<HttpResult<T>>, success: (T) -> Unit) {
        LogUtil.d("matchPresenter", tag)
        val disposable = observable
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    LogUtil.d("matchPresenter", "$tag 结果：$result")
                    if (result.code != 0) {
                        it.showError(result.code, result.msgCode, result.msg)
                    } else {
                        success(result.data)
                    }
                }
            }, { t ->
                mView?.showError(0, 0, t.message + "")
            })
        addSubscription(disposable)
    }

    /**
     * The refreshHello reply goes to success unchanged, whatever it holds. Only a transport error
     * takes the showError path.
     */
    private fun bare(tag: String, observable: Observable<refreshHello>, success: (refreshHello) -> Unit) {
        LogUtil.d("matchPresenter", tag)
        val disposable = observable
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    LogUtil.d("matchPresenter", "$tag 结果：$result")
                    success(result)
                }
            }, { t ->
                mView?.showError(0, 0, t.message + "")
            })
        addSubscription(disposable)
    }

    override fun getQuickMatchCfg(user: Test) {
        wrapped("getQuickMatchCfg $user", model.getQuickMatchCfg(user)) {
            mView?.getQuickMatchCfgSuccess(it)
        }
    }

    override fun getstartQuickMatch(user: startmatchRequest) {
        wrapped("startQuickMatch $user", model.getstartQuickMatch(user)) {
            mView?.getstartQuickMatchSuccess(it)
        }
    }

    override fun getcancelQuickMatch(user: Test) {
        // Cancelling uses bare, so a refused cancel still reaches getcancelQuickMatchSuccess, and
        // the view has to check the code itself.
        bare("cancelQuickMatch $user", model.getcancelQuickMatch(user)) {
            mView?.getcancelQuickMatchSuccess(it)
        }
    }

    override fun getmyVideoCoverList(videoCall: Test) {
        wrapped("myVideoCoverList $videoCall", model.getmyVideoCoverList(videoCall)) {
            mView?.getmyVideoCoverListSuccess(it)
        }
    }

    override fun getuploadVideoCover(user: uploadVideoCoverRequest) {
        // Uploading, deleting and choosing a cover all use bare as well, each forwarding to its
        // own success method.
        bare("uploadVideoCover $user", model.getuploadVideoCover(user)) {
            mView?.getuploadVideoCoverSuccess(it)
        }
    }

    override fun getdelVideoCover(user: RequestUserInfo) {
        bare("delVideoCover $user", model.getdelVideoCover(user)) {
            mView?.getdelVideoCoverSuccess(it)
        }
    }

    override fun getuseVideoCover(user: RequestUserInfo) {
        bare("useVideoCover $user", model.getuseVideoCover(user)) {
            mView?.getuseVideoCoverSuccess(it)
        }
    }
}
