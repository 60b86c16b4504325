/*
 * Sends the answering side's call requests through AcceptModel and routes each reply to the
 * attached view. Every request runs with retryWhen(RetryWithDelay()) and is passed to
 * addSubscription. Each follows one rule: code 0 hands result.data to a success callback, and any
 * other code goes to showError, or to showError2 for getCallInfo. Replies and failures are dropped
 * when no view is attached, since every handler goes through mView.
 */
package zyxd.fish.live.mvp.presenter

import android.content.Context
import android.util.Log

import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.SendGift
import com.callenia.baselibrary.bean.VideoCall
import com.callenia.baselibrary.bean.spjc
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent

import zyxd.fish.live.base.BasePresenter2
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.mvp.contract.AcceptContract
import zyxd.fish.live.mvp.model.AcceptModel
import zyxd.fish.live.trakerpoint.SensorsDataUtil

/**
 * Presenter of the answering side of a call: room info, the connect notice, gifts and follow.
 */
class AcceptPresenter : BasePresenter2<AcceptContract.View>(), AcceptContract.Presenter {

    /**
     * Created on first use, so a presenter that never sends a request never builds its model.
     */
    private val model: AcceptModel by lazy {
        AcceptModel()
    }

    /**
     * 获取视频通话检测
     */
    override fun getcheckVideoCall(videoCall: spjc) {
        Log.i("getcheckVideoCall", "" + videoCall.toString())
        // An error reaches the error lambda only after RetryWithDelay stops retrying and passes it
        // on. A null e.message becomes the text "null" through the string concatenation.
        val disposable = model.getcheckVideoCall(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    if (result.code != 0) {
                        it.showError(result.code, result.msgCode, result.msg)
                    } else {
                        it.getcheckVideoCallSuccess(result.data)
                    }
                }
            }, { e ->
                mView?.let {
                    // This handler passes 99 where the other handlers pass 0. It sends the
                    // analytics event only while a view is attached.
                    it.showError(99, 99, e.message + "")
                    SensorsDataUtil.setCustomExceptionNoResult(
                        ZyBaseAgent.getApplication() as Context,
                        "core/checkVideoCall",
                        "视频通话检测失败",
                        e.message.toString(),
                        99
                    )
                }
            })
        addSubscription(disposable)
    }

    /**
     * 获取接听房间信息
     */
    override fun getCallInfo(videoCall: VideoCall) {
        // Loading is shown before the request and hidden in both the success and error paths, but
        // only if a view is still attached when the reply or error arrives.
        mView?.showLoading()
        LogUtil.logLogic("接听进房参数：" + videoCall.toString())
        val disposable = model.getCallInfo(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    LogUtil.logLogic("接听进房结果" + result.toString())
                    if (result.code != 0) {
                        // A non-zero code goes to showError2, which takes no msgCode, unlike the
                        // other handlers in this presenter.
                        it.showError2(result.code, result.msg)
                    } else {
                        it.getCallInfoSuccess(result.data)
                    }
                    it.hideLoading()
                }
            }, { e ->
                mView?.let {
                    it.hideLoading()
                    it.showError(0, 0, e.message + "")
                    SensorsDataUtil.setCustomExceptionNoResult(
                        ZyBaseAgent.getApplication() as Context,
                        "core/getCallInfo",
                        "请求接听房间信息失败",
                        e.message.toString(),
                        0
                    )
                }
            })
        addSubscription(disposable)
    }

    /**
     * 1v1连接成功通知，成功后把通话记录id交给视图
     */
    override fun notifyAccept(videoCall: VideoCall) {
        LogUtil.logLogic("接听连接通知：" + videoCall.toString())
        val disposable = model.notifyAccept(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    LogUtil.logLogic("接听连接通知结果：" + result.toString())
                    if (result.code != 0) {
                        it.showError(result.code, result.msgCode, result.msg)
                    } else {
                        // Only the a field of the reply data reaches the view.
                        it.connectSuccess(result.data.a)
                    }
                }
            }, { e ->
                mView?.showError(0, 0, e.message + "")
            })
        addSubscription(disposable)
    }

    /**
     * 拉取礼物列表
     */
    override fun getGiftList(user: User) {
        val disposable = model.getGiftList(user)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    if (result.code != 0) {
                        it.showError(result.code, result.msgCode, result.msg)
                    } else {
                        it.getGiftListSuccess(result.data)
                    }
                }
            }, {
                // Failures here, as in sendGift and followUser, are reported with code 0 and send
                // no analytics event.
                mView?.showError(0, 0, it.message + "")
            })
        addSubscription(disposable)
    }

    /**
     * 送礼
     */
    override fun sendGift(sendGift: SendGift) {
        Log.i("sendGift", "" + sendGift.toString())
        val disposable = model.sendGift(sendGift)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    if (result.code != 0) {
                        it.showError(result.code, result.msgCode, result.msg)
                    } else {
                        it.sendGiftSuccess(result.data)
                    }
                }
            }, {
                mView?.showError(0, 0, it.message + "")
            })
        addSubscription(disposable)
    }

    /**
     * 关注用户
     */
    override fun followUser(follow: Follow) {
        val disposable = model.follow(follow)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    if (result.code != 0) {
                        it.showError(result.code, result.msgCode, result.msg)
                    } else {
                        // followSuccess gets no reply data; code 0 alone confirms the follow.
                        it.followSuccess()
                    }
                }
            }, {
                mView?.showError(0, 0, it.message + "")
            })
        addSubscription(disposable)
    }
}
