/*
 * Loads banner lists, system message status and the user's package from MsgModel and passes the
 * results to the attached MsgContract.View. Each method follows the same path: RetryWithDelay
 * governs resubscription, a zero code goes to the matching success method, a nonzero code goes to
 * showError with code, msgCode and message, and a thrown error goes to showError with zeros.
 * Results that arrive when no view is attached are dropped.
 */
package zyxd.fish.live.mvp.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log

import com.callenia.baselibrary.bean.UserId
import com.callenia.baselibrary.bean.bannerRequest
import com.callenia.baselibrary.loading.MyLoadViewManager
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent

import io.reactivex.functions.Consumer

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.mvp.contract.MsgContract
import zyxd.fish.live.mvp.model.MsgModel
import zyxd.fish.live.trakerpoint.SensorsDataUtil

class MsgPresenter : BasePresenter<MsgContract.View>(), MsgContract.Presenter {


    private val model: MsgModel by lazy { MsgModel() }

    @SuppressLint("CheckResult")
    override fun getbannerList(banner: bannerRequest) {
        val disposable = model.getBannerlist(banner)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.let { it1 ->
                    Log.i("getbannerList", it.toString())
                    if (it.code != 0) {
                        it1.showError(it.code, it.msgCode, it.msg)
                    } else {
                        it1.getbannerListSuccess(it.data, 0)
                    }
                }
            }, Consumer<Throwable> {
                mView?.showError(0, 0, it.message.toString())
            })
        addSubscription(disposable)
    }

    @SuppressLint("CheckResult")
    override fun getSystemMsgStatus(user: User) {
        // The loader is shown on whatever ZyBaseAgent.getActivity returns, cast to Activity. Both
        // consumers below close it, but only inside the view check.
        MyLoadViewManager.getInstance().show(ZyBaseAgent.getActivity() as Activity)
        Log.i("getSystemMsgStatus", user.toString())
        val disposable = model.getSystemMsgStatus(user)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.let { it1 ->
                    Log.i("getSystemMsgStatus", it.toString())
                    if (it.code != 0) {
                        it1.showError(it.code, it.msgCode, it.msg)
                    } else {
                        it1.getSystemMsgStatusSuccess(it.data)
                    }
                    MyLoadViewManager.getInstance().close()
                }
            }, Consumer<Throwable> {
                mView?.let { it1 ->
                    MyLoadViewManager.getInstance().close()
                    it1.showError(0, 0, it.message.toString())
                    // Only this method reports a failure to SensorsDataUtil, labelled with
                    // core/getMsgStatus and code 0, and only when a view is attached.
                    SensorsDataUtil.setCustomExceptionNoResult(
                        ZyBaseAgent.getApplication() as Context,
                        "core/getMsgStatus",
                        "获取系统消息状态失败",
                        it.message.toString(), 0
                    )
                }
            })
        addSubscription(disposable)
    }

    @SuppressLint("CheckResult")
    override fun userPackage(user: UserId) {
        // This method logs through LogUtil instead of android.util.Log and shows no loader.
        LogUtil.d("userPackage", user.toString())
        val disposable = model.getUserPackage(user)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.let { it1 ->
                    LogUtil.d("userPackage", it.toString())
                    if (it.code != 0) {
                        it1.showError(it.code, it.msgCode, it.msg)
                    } else {
                        it1.userPackageSuccess(it.data)
                    }
                }
            }, Consumer<Throwable> {
                mView?.showError(0, 0, it.message.toString())
            })
        addSubscription(disposable)
    }

}
