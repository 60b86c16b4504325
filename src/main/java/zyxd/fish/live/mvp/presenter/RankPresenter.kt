/*
 * Visitor footprint, call record, guard list and IM page requests each show the global loading
 * overlay, run the matching RankModel observable through retryWhen(RetryWithDelay()) and send the
 * reply on to the view. A reply with a non-zero code goes to showError with its code, msgCode and
 * msg. Code 0 hands it.data to the matching ...Success method. An error that survives the retry
 * reaches showError with codes 0, 0. getImPageInfo is the exception: it shows no overlay and
 * reports through the RequestCallback it is given rather than the view.
 */
package zyxd.fish.live.mvp.presenter

import android.app.Activity

import com.callenia.baselibrary.bean.GuardRequest
import com.callenia.baselibrary.bean.HomeFollow
import com.callenia.baselibrary.bean.QuickTipsRequest
import com.callenia.baselibrary.loading.MyLoadViewManager
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.callback.RequestCallback
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.contract.RankContract
import zyxd.fish.live.mvp.model.RankModel

/**
 *  描 述：Rank</p>
 */
class RankPresenter : BasePresenter<RankContract.View>(), RankContract.Presenter {

    /**
     * Built on first use, so a presenter that never sends a request creates no RankModel.
     */
    private val model: RankModel by lazy { RankModel() }

    /*排行--我的足迹*/
    override fun getvisiterList(userInfoRequest: HomeFollow) {
        // Needs a current activity from ZyBaseAgent, because the as cast throws if it returns
        // null.
        MyLoadViewManager.getInstance().show(ZyBaseAgent.getActivity() as Activity)
        LogUtil.d("rankper", userInfoRequest.toString())
        var disposable1: Disposable = model
            .getvisiterList(userInfoRequest)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                // The reply reaches the view only while mView is non-null.
                mView?.apply {
                    LogUtil.d("rankper", it.toString())
                    // Success and server-side failure are told apart by code alone: 0 means data,
                    // any other value is an error.
                    if (it.code != 0) {
                        showError(it.code, it.msgCode, it.msg)
                    } else {
                        getvisiterListSuccess(it.data)
                    }
                    // The overlay is closed after the view has been updated, on both branches of
                    // the code check.
                    MyLoadViewManager.getInstance().close()
                }
            }, Consumer {
                mView?.apply {
                    MyLoadViewManager.getInstance().close()
                    // it.message is nullable, and + "" turns a null message into the text "null".
                    showError(0, 0, it.message + "")
                }
            })
        addSubscription(disposable1)
    }

    /*通话记录--会话列表条目*/
    override fun getCallRecordList(homeFollow: HomeFollow) {
        MyLoadViewManager.getInstance().show(ZyBaseAgent.getActivity() as Activity)
        LogUtil.d("通话记录请求参数：", homeFollow.toString())
        var disposable1: Disposable = model
            .getCallRecordList(homeFollow)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.apply {
                    LogUtil.d("通话记录请求结果：", it.toString())
                    if (it.code != 0) {
                        showError(it.code, it.msgCode, it.msg)
                    } else {
                        getCallRecordListSuccess(it.data)
                    }
                    MyLoadViewManager.getInstance().close()
                }
            }, Consumer {
                mView?.apply {
                    MyLoadViewManager.getInstance().close()
                    showError(0, 0, it.message + "")
                }
            })
        addSubscription(disposable1)
    }

    /*获取IM页面信息，结果交给回调*/
    fun getImPageInfo(videoCall: QuickTipsRequest, requestCallback: RequestCallback) {
        LogUtil.d("通话记录--getImPageInfo 请求参数：", videoCall.toString())
        var disposable1: Disposable = model
            .getImPageInfo(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                // Unlike the other requests, this reply is logged through logLogic.
                LogUtil.logLogic("通话记录--getImPageInfo 请求结果" + it.toString())
                if (it.code != 0) {
                    // Failure passes msg, the server code and a fixed 0 as the last argument,
                    // while success passes data, msg, code and 0.
                    requestCallback.onFail(it.msg, it.code, 0)
                } else {
                    requestCallback.onSuccess(it.data, it.msg, it.code, 0)
                }
            }, Consumer {
                // A thrown error passes its raw message, which may be null, with code 0.
                requestCallback.onFail(it.message, 0, 0)
            })
        addSubscription(disposable1)
    }

    //请求守护列表接口
    override fun getGuardList(guardRequest: GuardRequest) {
        MyLoadViewManager.getInstance().show(ZyBaseAgent.getActivity() as Activity)
        LogUtil.d("守护列表请求参数：", guardRequest.toString())
        // The guard list is fetched through startRequestGuard, whose name differs from the
        // contract method's.
        var disposable1: Disposable = model
            .startRequestGuard(guardRequest)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.apply {
                    LogUtil.d("守护列表请求结果：", it.toString())
                    if (it.code != 0) {
                        showError(it.code, it.msgCode, it.msg)
                    } else {
                        getGuardListSuccess(it.data)
                    }
                    MyLoadViewManager.getInstance().close()
                }
            }, Consumer {
                mView?.apply {
                    MyLoadViewManager.getInstance().close()
                    showError(0, 0, it.message + "")
                }
            })
        addSubscription(disposable1)
    }
}
