/*
 * Sends the end-of-call requests for a ChatEndContract.View: hanging up, rejecting and cancelling
 * a call, each built from a VideoCall bean and passed to the lazily created ChatEndModel with
 * retries through RetryWithDelay. Only the hang-up reply acts on the UI, by showing a no-income
 * tip and sometimes a reward dialog. Rejection and cancellation only log their outcome, and no
 * failure in this presenter reaches the view as an error.
 */
package zyxd.fish.live.mvp.presenter

import com.callenia.baselibrary.bean.VideoCall
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.contract.ChatEndContract
import zyxd.fish.live.mvp.model.ChatEndModel
import zyxd.fish.live.ui.view.RewardBagDialog
import zyxd.fish.live.utils.DialogUtil

class ChatEndPresenter : BasePresenter<ChatEndContract.View>(), ChatEndContract.Presenter {

    private val model: ChatEndModel by lazy {
        ChatEndModel()
    }

    /**
     * 挂断接口
     */
    override fun disconnectCall(videoCall: VideoCall) {
        LogUtil.d("disconnectCall:${videoCall.toString()}")
        val disposable = model.disconnectCall(videoCall)
                .retryWhen(RetryWithDelay())
                .subscribe({ result ->
                    mView?.let {
                        LogUtil.d("挂断成功:${result.msg}")
                        // Runs before the code check, so the tipsMsg text is passed on for every
                        // reply, including replies with a non-zero code.
                        DialogUtil.remindNoIncome(result.tipsMsg)
                        if (result != null && result.code == 0) {
                            // a 大于 0 且 b 不为空时弹出奖励弹窗
                            if (result.data?.a!! > 0 && !android.text.TextUtils.isEmpty(
                                    result.data?.b
                                )
                            ) {
                                // The dialog is attached to the activity from
                                // ZyBaseAgent.getActivity(), not to the view, with the two checked
                                // values passed through and null as the last argument.
                                val dialog = RewardBagDialog()
                                dialog.showRewardBagDialog(
                                    ZyBaseAgent.getActivity(),
                                    result.data?.a!!,
                                    result.data?.b!!,
                                    null
                                )
                            }
                        }
                    }
                }, { e ->
                    mView?.let {
                        // Failures are only logged, and only while a view is attached; the view
                        // receives no error callback.
                        LogUtil.d("挂断失败:${e.message}")
                    }
                })
        addSubscription(disposable)
    }

    /**
     * 拒接接口
     */
    override fun getrejectCall(videoCall: VideoCall) {
        LogUtil.d("disconnectCall:${videoCall.toString()}")
        LogUtil.logLogic("电话拒接：aaaaa")
        // The reply is used only for the log line below, so neither the caller nor the view learns
        // whether the rejection succeeded.
        val disposable = model.rejectCall(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    LogUtil.d("拒绝成功:${result.msg}")
                }
            }, { e ->
                mView?.let {
                    LogUtil.d("拒绝失败:${e.message}")
                }
            })
        addSubscription(disposable)
    }

    /**
     * 取消呼叫接口
     */
    override fun getcancelCall(videoCall: VideoCall) {
        LogUtil.d("disconnectCall:${videoCall.toString()}")
        val disposable = model.cancelCall(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    LogUtil.d("取消成功:${result.msg}")
                }
            }, { e ->
                mView?.let {
                    LogUtil.d("取消失败:${e.message}")
                }
            })
        addSubscription(disposable)
    }


}
