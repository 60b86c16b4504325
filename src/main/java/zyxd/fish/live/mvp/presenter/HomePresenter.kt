/*
 * Connects a home-screen view to HomeModel's network calls. Every request subscribes to the
 * matching HomeModel stream through retryWhen(RetryWithDelay()) and registers the resulting
 * disposable with addSubscription. Most methods deliver results through mView: code 0 calls that
 * endpoint's success method, any other code calls showError (often after uploadHeartFail), and a
 * stream error that survives the retries calls showError(0, 0, message). The chat-up methods skip
 * the view and answer through a RequestCallback instead. getrefreshHello reads and writes
 * sayHelloUploadState on the StartAppManager instance to decide whether its request waits one
 * second.
 */
package zyxd.fish.live.mvp.presenter

import android.app.Activity
import android.util.Log

import com.callenia.baselibrary.bean.DynamicMineRequest
import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.VersionCheck
import com.callenia.baselibrary.bean.bannerRequest
import com.callenia.baselibrary.bean.likeDynamicRequest
import com.callenia.baselibrary.bean.refreshHelloRequest
import com.callenia.baselibrary.bean.sendchatupHttpResult
import com.callenia.baselibrary.bean.sendchatupHttpResultV2
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.callback.RequestCallback
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.manager.StartAppManager
import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.mvp.contract.HomeContract
import zyxd.fish.live.mvp.model.HomeModel
import zyxd.fish.live.trakerpoint.SensorsDataUtil
import zyxd.fish.live.utils.AppUtil

class HomePresenter : BasePresenter<HomeContract.View>(),
    HomeContract.Presenter {
    /**
     * Created on first access and then shared by every request of this presenter. Kotlin's default
     * lazy is synchronized, so concurrent first calls still build only one HomeModel.
     */
    private val model by lazy {
        HomeModel()
    }

    override fun followUser(follow: Follow) {
        // retryWhen hands each upstream error to RetryWithDelay, which decides whether to
        // resubscribe, so the error lambda runs only after that policy stops retrying. If mView is
        // null when a result arrives, mView?.run skips the block and the result is dropped with no
        // callback.
        val disposable = model.follow(follow)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.run {
                    if (result.code != 0) {//接口未知异常
                        // Passes the server code and msgCode as the two numeric arguments; code 0
                        // alone counts as success.
                        showError(result.code!!, result.msgCode!!, result.msg)
                    } else {
                        followSuccess()
                    }
                }
            }, { t: Throwable? ->
                mView?.showError(0, 0, "${t?.message}")
            })
        addSubscription(disposable)
    }

    override fun getsyncUserStartApp(te: Test) {

        // The request body is not logged here; only the result is logged, before the branch.
        val disposable = model.getsyncUserStartApp(te)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.run {
                    Log.i("getsyncUserStartApp",  result.toString())
                    if (result.code != 0) {//接口未知异常
                        // Passes result.code in both numeric slots, where followUser passes
                        // msgCode as the second. A throwable with no message reaches the view as
                        // the text "null" because of the string template.
                        showError(result.code!!, result.code!!, result.msg)
                    } else {
                       // The success handler receives the whole result wrapper, not only its data.
                       getsyncUserStartAppSuccess(result)
                    }
                }
            }, { t: Throwable? ->
                mView?.showError(0, 0, "${t?.message}")
            })
        addSubscription(disposable)
    }

    override fun getQuickAccostUser(te: Test) {
        LogUtil.logLogic("搭讪助手女号 请求参数：$te")
        val disposable = model.getQuickAccostUser(te)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.run {
                    LogUtil.d("getQuickAccostUser", result.toString())
                    LogUtil.logLogic("搭讪助手女号 请求结果：$result")
                    if (result.code != 0) {//接口未知异常
                        // Adds a fixed suffix to msg; a null msg renders as "null" followed by the
                        // suffix. The error lambda adds the same suffix to the throwable message,
                        // so both failure paths read alike.
                        showError(result.code!!, result.msgCode!!, "${result.msg}获取搭讪配置失败")
                    } else {
                        // Only result.data reaches the view.
                        getQuickAccostUserSuccess(result.data)
                    }
                }
            }, { t: Throwable? ->
                mView?.showError(0, 0, "${t?.message}获取搭讪配置失败")
            })
        addSubscription(disposable)
    }

    override fun getrefreshVideoEffect(te: Test) {

        Log.i("getrefreshVideoEffect",  te.toString())
        val disposable = model.getrefreshVideoEffect(te)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.run {
                    Log.i("getrefreshVideoEffect",  result.toString())
                    if (result.code != 0) {//接口未知异常
                        // Same handling as getsyncUserStartApp: code in both slots, and the full
                        // result goes to the success method.
                        showError(result.code!!, result.code!!, result.msg)
                    } else {
                        getrefreshVideoEffectSuccess(result)
                    }
                }
            }, { t: Throwable? ->
                mView?.showError(0, 0, "${t?.message}")
            })
        addSubscription(disposable)
    }

    override fun getVideoEffectCfg(te: Test) {

        Log.i("getVideoEffectCfg",  te.toString())
        val disposable = model.getVideoEffectCfg(te)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.run {
                    Log.i("getVideoEffectCfg",  result.toString())
                    if (result.code != 0) {//接口未知异常
                        showError(result.code!!, result.code!!, result.msg)
                    } else {
                        // Only result.data reaches the view here, unlike getrefreshVideoEffect.
                        getVideoEffectCfgSuccess(result.data)
                    }
                }
            }, { t: Throwable? ->
                mView?.run {
                    showError(0, 0, "${t?.message}")
                    // This analytics report sits inside mView?.run, so a stream error that arrives
                    // after the view is gone is neither shown nor reported. The text argument is
                    // t?.message.toString(), which yields "null" when t or its message is null.
                    SensorsDataUtil.setCustomExceptionNoResult(ZyBaseAgent.application, "im/getVideoEffectCfg", "获取视频特效配置失败",
                        t?.message.toString(), 0)
                }
            })
        addSubscription(disposable)
    }

    override fun getlikeDynamic(versionCheck: likeDynamicRequest) {

        Log.i("getdynamic",  versionCheck.toString())
        val disposable = model.getlikeDynamic(versionCheck)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.run {
                    Log.i("getdynamic",  result.toString())
                    if (result.code != 0) {//接口未知异常
                        // On a non-zero code the view receives uploadHeartFail first and then
                        // showError, in that order. The error lambda calls only showError.
                        uploadHeartFail()
                        showError(result.code!!, result.code!!, result.msg)
                    } else {
                        getlikeDynamicSuccess(result)
                    }
                }
            }, { t: Throwable? ->
                mView?.showError(0, 0, "${t?.message}")
            })
        addSubscription(disposable)
    }

    override fun getbannerList(banner: bannerRequest) {
        LogUtil.d("动态页--请求 banner 参数= $banner")
        val disposable = model.getBannerlist(banner)
            .retryWhen(RetryWithDelay())
            .subscribe({result ->
                mView?.run {
                    LogUtil.d("动态页--请求--getbannerList 结果= ", result.toString())
                    if (result.code != 0) {//接口未知异常
                        showError(result.code!!, result.msgCode!!, result.msg)
                    } else {
                        // The second argument is always 0 in this call.
                        getbannerListSuccess(result.data, 0)
                    }
                }
            }, { t: Throwable? ->
                mView?.showError(0, 0, "${t?.message}")
            })
        addSubscription(disposable)
    }

    fun sendChatUpListV2(test: sendchatupHttpResultV2, callback: RequestCallback) {

        LogUtil.logWendy("今日缘分一键打招呼发送女sendChatUpListV2_参数_$test")

        val disposable = model.sendchatuplistV2(test)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                LogUtil.logWendy("今日缘分一键打招呼发送女sendChatUpListV2_结果_${result.toString()}")
                // onSuccess fires for every emitted result, whatever its code, so the callback
                // must check the code itself. Only a stream error after the retries reaches
                // onFail, with code -1 and a fixed prefix before the throwable message.
                callback.onSuccess(result, result.msg,
                    result.code!!, 0
                )
            }, { t: Throwable? ->
                callback.onFail("任务未知错误-${t?.message}", -1, 0)
            })
        addSubscription(disposable)
    }

    fun sendChatUpList(test: sendchatupHttpResult, callback: RequestCallback) {

        LogUtil.logWendy("今日缘分一键打招呼发送男sendChatUpList_参数_${test.toString()}")

        val disposable = model.sendchatuplist(test)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                LogUtil.logWendy("今日缘分一键打招呼发送男sendChatUpList_结果_${result.toString()}")
                // Same contract as sendChatUpListV2: every result goes to onSuccess with its code,
                // and stream errors go to onFail with -1.
                callback.onSuccess(result, result.msg,
                    result.code!!, 0
                )
            }, { t: Throwable? ->
                callback.onFail("任务未知错误-${t?.message}", -1, 0)
            })
        addSubscription(disposable)
    }

    fun getChatUpList(context: Activity, test: Test, callback: RequestCallback) {

        LogUtil.logWendy("请求今日缘分一键招呼用户列表参数_getChatUpList $test")

        val disposable = model.getchatuplist(test)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                LogUtil.logWendy("请求今日缘分一键招呼用户列表结果_getChatUpList $result")
                // Unlike the two send methods, a non-zero code counts as failure here. The server
                // msg is shown as a toast on the passed Activity and then forwarded to onFail with
                // the server code. No mView is involved, so this works without an attached view.
                if (result.code != 0) {
                    AppUtil.showToast(context, result.msg)
                    callback.onFail(result.msg, result.code!!, 0)
                } else {
                    // On code 0 only result.data is handed over.
                    callback.onSuccess(result.data, result.msg,
                        result.code!!, 0
                    )
                }
            }, { t: Throwable? ->
                callback.onFail("任务未知错误-${t?.message}", -1, 0)
            })
        addSubscription(disposable)
    }

    override fun getImSig(user: User) {

        Log.i("getImSig",  user.toString())
        val disposable = model.getImSig(user)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.run {
                    Log.i("getImSig",  result.toString())
                    if (result.code != 0) {//接口未知异常
                        // Failure handling matches getlikeDynamic, except that msgCode rather than
                        // code fills the second slot of showError.
                        uploadHeartFail()
                        showError(result.code!!, result.msgCode!!, result.msg)
                    } else {
                        getImSigSuccess(result.data)
                    }
                }
            }, { t: Throwable? ->
                mView?.showError(0, 0, "${t?.message}")
            })
        addSubscription(disposable)
    }

    override fun getHelloCfgV2(te: Test) {
        LogUtil.d("getHelloCfgV2--请求参数--$te")
        val disposable = model.getHelloCfgV2(te)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.run {
                    LogUtil.d("getImSig---getHelloCfgV2--",  result.toString())
                    if (result.code != 0) {//接口未知异常
                        uploadHeartFail()
                        showError(result.code!!, result.msgCode!!, result.msg)
                    } else {
                        // The success lambda logs under a "getImSig" label, which is shared with
                        // several other methods, so log lines from these requests are mixed.
                        getHelloCfgV2Success(result.data)
                    }
                }
            }, { t: Throwable? ->
                mView?.run {
                    // The error lambda logs, then shows the error, then reports to analytics, all
                    // only while mView is non-null.
                    LogUtil.d("getImSig---getHelloCfgV2--t--",  t?.message)
                    showError(0, 0, "${t?.message}")
                    SensorsDataUtil.setCustomExceptionNoResult(ZyBaseAgent.application, "im/getHelloCfgV2", "获取打招呼配置失败",
                        t?.message.toString(), 0)
                }

            })
        addSubscription(disposable)
    }

    override fun getHelloCfg(te: Test) {

        // Same handling as getHelloCfgV2 on results, but a stream error is only shown, not logged
        // or reported to analytics.
        val disposable = model.getHelloCfg(te)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.run {
                    Log.i("getImSig",  result.toString())
                    if (result.code != 0) {//接口未知异常
                        uploadHeartFail()
                        showError(result.code!!, result.msgCode!!, result.msg)
                    } else {
                        getHelloCfgSuccess(result.data)
                    }
                }
            }, { t: Throwable? ->
                mView?.showError(0, 0, "${t?.message}")
            })
        addSubscription(disposable)
    }

    override fun getrefreshHello(te: refreshHelloRequest) {
        // State 1 is the only value that delays the request; any other value, including 2,
        // requests at once. Example: state 1 becomes 2 and the request goes out after 1000 ms with
        // tag 1; a call made while the state is 2 requests immediately with tag 2. Because the
        // state changes before the post, a second call during the wait sends its own request right
        // away.
        val startInstance = StartAppManager.getInstance()
        // 首次打招呼上传中时，标记状态并延迟一秒再请求
        if (startInstance.sayHelloUploadState == 1) {
            startInstance.sayHelloUploadState = 2
            // Posts to ZyBaseAgent.HANDLER, so the request is built and subscribed only when the
            // runnable runs, with the captured te.
            ZyBaseAgent.HANDLER.postDelayed({
                startSayHello(te, 1)
            }, 1000)
            return
        }
        startSayHello(te, 2)
    }

    /**
     * tag appears only in the log line, where it tells the delayed path (1) from the immediate one
     * (2).
     */
    private fun startSayHello(te: refreshHelloRequest, tag: Int) {
        val disposable = model.getrefreshHello(te)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.run {
                    Log.i("getImSig", "refreshHello" + result.toString())
                    LogUtil.logLogic("应用启动初始化 hello: ${tag}")
                    if (result.code != 0) {//接口未知异常
                        // A non-zero code calls only uploadHeartFail and never showError, unlike
                        // the other view methods. A stream error does call showError and is also
                        // reported to analytics.
                        uploadHeartFail()
                    } else {
                        getrefreshHelloSuccess(result)
                    }
                }
            }, { t: Throwable? ->
                mView?.run {
                    showError(0, 0, "${t?.message}")
                    SensorsDataUtil.setCustomExceptionNoResult(ZyBaseAgent.application, "im/refreshHello", "请求触发打招呼失败",
                        t?.message.toString(), 0)
                }
            })
        addSubscription(disposable)
    }

    override fun getVersionInfo(versionCheck: VersionCheck) {

        Log.i("getVersionInfo", versionCheck.toString())
        // Failure handling matches getdynamicPlaza: uploadHeartFail, then showError with msgCode.
        // On success only result.data reaches getVersionInfoSuccess.
        val disposable = model.getVersionInfo(versionCheck)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.run {
                    Log.i("getVersionInfo", result.toString())
                    if (result.code != 0) {//接口未知异常
                        uploadHeartFail()
                        showError(result.code!!, result.msgCode!!, result.msg)
                    } else {
                        getVersionInfoSuccess(result.data)
                    }
                }
            }, { t: Throwable? ->
                mView?.showError(0, 0, "${t?.message}")
            })
        addSubscription(disposable)
    }

    override fun getVersionInfo2(versionCheck: VersionCheck) {

        Log.i("getVersionInfo", versionCheck.toString())
        // Sends the same model.getVersionInfo request under the same log tag as getVersionInfo.
        // Only the success target differs, getVersionInfoSuccess2, so the view can tell which of
        // the two checks answered.
        val disposable = model.getVersionInfo(versionCheck)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.run {
                    Log.i("getVersionInfo", result.toString())
                    if (result.code != 0) {//接口未知异常
                        uploadHeartFail()
                        showError(result.code!!, result.msgCode!!, result.msg)
                    } else {
                        getVersionInfoSuccess2(result.data)
                    }
                }
            }, { t: Throwable? ->
                mView?.showError(0, 0, "${t?.message}")
            })
        addSubscription(disposable)
    }

    override fun getdynamicPlaza(versionCheck: DynamicMineRequest) {

        LogUtil.d("请求动态广场列表请求参数：", versionCheck.toString())
        // Logs both the request and the result through LogUtil.d. A stream error only calls
        // showError, without uploadHeartFail or analytics.
        val disposable = model.getdynamicPlaza(versionCheck)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.run {
                    LogUtil.d("请求动态广场列表请求结果：", result.toString())
                    if (result.code != 0) {//接口未知异常
                        uploadHeartFail()
                        showError(result.code!!, result.msgCode!!, result.msg)
                    } else {
                        getdynamicPlazaSuccess(result.data)
                    }
                }
            }, { t: Throwable? ->
                mView?.showError(0, 0, "${t?.message}")
            })
        addSubscription(disposable)
    }

}
