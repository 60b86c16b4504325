/*
 * Gives the find pages and other screens one place to make many small requests. Most public
 * methods pass the model's Observable to send, together with a log tag, an optional activity and a
 * RequestCallback. That way retry, logging, the toast and the subscription are handled alike, and
 * the methods differ only in the request and in whether an activity is passed for the toast.
 * getLocation and getNextUserList instead report to the attached contract view through showError
 * and their own success methods. Every subscription goes to addSubscription, and the FindModel is
 * built on first use.
 */
package zyxd.fish.live.mvp.presenter

import android.app.Activity

import com.callenia.baselibrary.bean.H5menuResult
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.Location
import com.callenia.baselibrary.bean.OrderRequest
import com.callenia.baselibrary.bean.PersonaRequest
import com.callenia.baselibrary.bean.RequestOnlineUserBean
import com.callenia.baselibrary.bean.ResetAccountRequest
import com.callenia.baselibrary.bean.SayHelloInfo
import com.callenia.baselibrary.bean.TaskInfoRequest
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.UrlRequest
import com.callenia.baselibrary.bean.UserId
import com.callenia.baselibrary.bean.VersionCheck
import com.callenia.baselibrary.utils.LogUtil

import io.reactivex.Observable

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.callback.RequestCallback
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.contract.FindContract
import zyxd.fish.live.mvp.model.FindModel
import zyxd.fish.live.utils.AppUtil

/**
 * Presenter of the find pages, and the shared requests that screens and managers make without a
 * view: each of those hands its result to a RequestCallback, the data on code 0 and the server's
 * message and code otherwise. Transport errors reach onFail with -1.
 */
class FindPresenter : BasePresenter<FindContract.View>(), FindContract.Presenter {

    private val model: FindModel by lazy { FindModel() }

    /**
     * Runs one request and reports it to callback. With a context, a non-zero code is also shown
     * as a toast there.
     */
    private fun <T> send(
        tag: String,
        observable: Observable<HttpResult<T>>,
        context: Activity?,
        callback: RequestCallback?
    ) {
        // The tag carries the request's toString, so each log line shows what was sent. send
        // itself never reads the request.
        LogUtil.d("FindPresenter", "$tag 请求")
        val disposable = observable
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                LogUtil.d("FindPresenter", "$tag 结果：$result")
                // Code 0 is the only success. Any other code, for example 1 or -5, takes the
                // failure branch with the server's msg.
                if (result.code != 0) {
                    // isFinishing filters out activities already closing. The callback below is
                    // called either way.
                    if (context != null && !context.isFinishing) {
                        AppUtil.showToast(context, result.msg)
                    }
                    // The last argument is 0 on every path of send, and the callback receives msg
                    // before code.
                    callback?.onFail(result.msg, result.code, 0)
                } else {
                    // result.data is passed on without a null check, so callbacks that read it
                    // must allow for that.
                    callback?.onSuccess(result.data, result.msg, result.code, 0)
                }
            }, { t: Throwable? ->
                LogUtil.d("FindPresenter", "$tag 失败：${t?.message}")
                // A request that still fails after the retries ends here with code -1 and a
                // message such as 网络异常-timeout. No toast is shown on this path, even when an
                // activity was passed.
                callback?.onFail("网络异常-${t?.message}", -1, 0)
            })
        addSubscription(disposable)
    }

    /**
     * 检测服务器
     */
    fun getCheckIos(request: UrlRequest, callback: RequestCallback) {
        // No activity is given, so a non-zero code reaches only the callback.
        send("checkIOS $request", model.getCheckIos(request), null, callback)
    }

    /**
     * 检查新版本
     */
    fun checkVersion(context: Activity, versionCheck: VersionCheck, callback: RequestCallback) {
        // Here the activity is passed, so a rejected version check is also shown as a toast on it.
        send("versionCheck $versionCheck", model.checkVersion(versionCheck), context, callback)
    }

    /**
     * 更新打招呼、授权、定位等开关
     */
    fun updateSayHello(sayHelloInfo: SayHelloInfo, callback: RequestCallback) {
        send("updateSayHello $sayHelloInfo", model.updateSayHello(sayHelloInfo), null, callback)
    }

    /**
     * 获取OSS配置
     */
    fun getOssCfg(test: Test, callback: RequestCallback) {
        send("getOssCfg", model.getOssCfg(test), null, callback)
    }

    /**
     * 获取速配配置
     */
    fun getMatch(test: Test, callback: RequestCallback) {
        send("getQuickMatchCfg", model.getMatch(test), null, callback)
    }

    /**
     * 领取任务奖励
     */
    fun sendTaskResult(context: Activity, request: TaskInfoRequest, callback: RequestCallback) {
        send("sendTaskResult $request", model.sendTaskResult(request), context, callback)
    }

    /**
     * 获取任务列表
     */
    fun requestTask(context: Activity, userId: UserId, callback: RequestCallback) {
        send("requestTask $userId", model.requestTask(userId), context, callback)
    }

    /**
     * 获取H5链接
     */
    fun getHtmlUrl(context: Activity, userId: UserId, callback: RequestCallback) {
        send("getHtmlUrl $userId", model.getHtmlUrl(userId), context, callback)
    }

    /**
     * 首页在线用户列表
     */
    fun requestOnlineList(request: RequestOnlineUserBean, callback: RequestCallback) {
        send("onlineUserList $request", model.requestOnlineList(request), null, callback)
    }

    /**
     * 充值下单
     */
    fun saveOrders(context: Activity, orderRequest: OrderRequest, callback: RequestCallback) {
        send("saveOrders $orderRequest", model.saveOrders(orderRequest), null, callback)
    }

    /**
     * 礼包下单
     */
    fun saveOrderGift(context: Activity, orderRequest: OrderRequest, callback: RequestCallback) {
        send("saveOrderGift $orderRequest", model.saveOrderGift(orderRequest), null, callback)
    }

    /**
     * 个人主页资料
     */
    fun requestPersonaHome(request: PersonaRequest, callback: RequestCallback) {
        send("getPersonaHome $request", model.requestPersonaHome(request), null, callback)
    }

    /**
     * 注销账号
     */
    fun resetAccount(context: Activity, request: ResetAccountRequest, callback: RequestCallback) {
        send("resetAccount $request", model.resetAccount(request), null, callback)
    }

    /**
     * 签到
     */
    fun requestDaySign(context: Activity, request: H5menuResult, callback: RequestCallback) {
        send("requestDaySign $request", model.requestDaySign(request), context, callback)
    }

    /**
     * 上传定位，结果交给视图
     */
    override fun getLocation(location: Location) {
        // Unlike the send path, nothing is logged here. A reply that arrives while no view is
        // attached is dropped, on both the success and the error path.
        val disposable = model.uploadLocation(location)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    if (result.code != 0) {
                        it.showError(result.code, result.msgCode, result.msg)
                    } else {
                        it.getLocationSuccess(result.data)
                    }
                }
            }, { t ->
                mView?.showError(0, 0, t.message + "")
            })
        addSubscription(disposable)
    }

    /**
     * 下一批用户，结果交给视图
     */
    override fun getNextUserList(test: Test) {
        LogUtil.d("FindPresenter", "getNextUserList $test")
        val disposable = model.getNextUserList(test)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    // Server failures pass the server's code and msgCode, whereas the
                    // transport-error branch below passes 0 for both.
                    if (result.code != 0) {
                        it.showError(result.code, result.msgCode, result.msg)
                    } else {
                        it.getNextUserListSuccess(result.data)
                    }
                }
            }, { t ->
                mView?.showError(0, 0, t.message + "")
            })
        addSubscription(disposable)
    }
}
