/*
 * Sends the login request and, on success, copies the returned LoginResponse into the in-memory
 * caches, local storage and the IM setup. startLogin shows the loading view and uses the
 * second-login flag to choose between startLogin1 and ReLoginManager. startLogin1 subscribes to
 * the model call and reports the outcome to the caller's RequestBack. saveLoginParams runs before
 * onSuccess, so the caller already sees filled caches. startLoginByCheckServer puts a
 * configuration check in front of the same branch.
 */
package zyxd.fish.live.mvp.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log

import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.LoginRequest
import com.callenia.baselibrary.bean.LoginResponse
import com.callenia.baselibrary.loading.MyLoadViewManager
import com.callenia.baselibrary.utils.CacheData3
import com.callenia.baselibrary.utils.ConfigValue
import com.callenia.baselibrary.utils.LogUtil

import io.reactivex.functions.Consumer

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.manager.InitSdkPlat
import zyxd.fish.live.manager.ReLoginManager
import zyxd.fish.live.manager.StartAppManager
import zyxd.fish.live.mvp.contract.LoginContract
import zyxd.fish.live.mvp.model.LoginModel
import zyxd.fish.live.request.RequestBack
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DataUtil

class LoginPresenter : BasePresenter<LoginContract.View>() {

    private val model: LoginModel by lazy { LoginModel() }

    fun startLogin(context: Activity, json: LoginRequest, intType: Int, callback: RequestBack) {
        LogUtil.d("登录返回信息,请求:$json")
        // startLogin1 closes this loader when a server result or an error arrives. On the
        // ReLoginManager path, closing it is left to that manager.
        MyLoadViewManager.getInstance().show(context)
        // When the flag is set, the request and the callback go to ReLoginManager, and startLogin1
        // is not called.
        if (!ConfigValue.isLoginSecondTime()) {
            startLogin1(context, json, intType, callback)
        } else {  //二次登录
            ReLoginManager.getInstance().login(context, json, intType, callback)
        }
    }

    @SuppressLint("CheckResult")
    private fun startLoginByCheckServer(context: Activity, json: LoginRequest, intType: Int, callback: RequestBack) {
        InitConfig.isInit(context, object : MsgCallback {
            override fun onUpdate(msgType: Int) {
                if (msgType == 1) {
                    // msgType 1 means the check passed, and RetrofitHelper is reset before the
                    // login is sent. Any other value only shows a network error toast and sends
                    // nothing.
                    RetrofitHelper.reset()
                    if (!ConfigValue.isLoginSecondTime()) {
                        startLogin1(context, json, intType, callback)
                    } else {  //二次登录
                        ReLoginManager.getInstance().login(context, json, intType, callback)
                    }
                } else {
                    AppUtil.showToast(context, "网络异常，请稍后重试！")
                }
            }
        })
    }


    @SuppressLint("CheckResult")
    fun startLogin1(context: Activity, json: LoginRequest, intType: Int, callback: RequestBack) {
        // RetryWithDelay decides whether to resubscribe, so the consumers below see only the final
        // result or the final error.
        val disposable = model.newlogin(json)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer { it: HttpResult<LoginResponse> ->
                MyLoadViewManager.getInstance().close()
                LogUtil.logLogic("登录返回信息123:" + it.data)
                // A nonzero server code goes to onFail unchanged and nothing is cached. A thrown
                // error reports code 0, so an onFail with code 0 from this method always comes
                // from an exception.
                if (it.code != 0) {
                    callback.onFail(it.msg, it.code, 0)
                } else {
                    saveLoginParams(it.data, context, intType)
                    callback.onSuccess(it.data, it.msg, it.code, 0)
                }
            }, Consumer<Throwable> {
                MyLoadViewManager.getInstance().close()
                callback.onFail(it.message.toString(), 0, 0)
            })
        addSubscription(disposable)
    }

    /**
     * 登陆请求返回的参数保存
     */
    @SuppressLint("CheckResult")
    fun saveLoginParams(loginResponse: LoginResponse, context: Activity, intType: Int) {
        //  用户ID
        LogUtil.d("认证--登录authTag值：" + loginResponse.authTag + "--登录接口返回参数：$loginResponse")
        // The user id goes into both the app's and the base library's CacheData before
        // StartAppManager.init runs.
        CacheData.mUserId = loginResponse.a
        com.callenia.baselibrary.utils.CacheData.mUserId = loginResponse.a
        StartAppManager.getInstance().init("login after")
        // Each !! below throws NullPointerException on a null field and leaves the later fields
        // unwritten. Field j feeds both the OSS path and the base library's source domain.
        CacheData.mOssPath = loginResponse.j!!
        CacheData3.sourceDoMain = loginResponse.j!!
        CacheData.mToken = loginResponse.b!!
        CacheData.mSig = loginResponse.c!!
        CacheData.mAvatar = loginResponse.e!!
        CacheData.mNick = loginResponse.d!!
        CacheData.mSex = loginResponse.f
        CacheData.mUserLv = loginResponse.h
        CacheData.mUserAvatarLv = loginResponse.i
        CacheData.verifyType = loginResponse.authTag
        CacheData.videoVerifyState = loginResponse.m
        CacheData.realNameVerifyState = loginResponse.l
        //认证视频拒绝理由
        CacheData.realNameVerifyRefuse = loginResponse.n!!
        CacheData.videoVerifyRefuse = loginResponse.o!!
        CacheData.authUrl = loginResponse.authUrl!!
        CacheData.rgTime = loginResponse.rgTime
        CacheData.realName = loginResponse.d!!

        //保存配置到本地
        DataUtil.cacheConfig(context, loginResponse)
        //保存头像
        DataUtil.cacheIcon(context, loginResponse.e)
        //保存性别
        DataUtil.cacheGender(context, loginResponse.f)
        //保存用户Id
        DataUtil.cacheUserId(context, loginResponse.a)

        // The nickname d, id a, avatar e and sex f are copied a second time, under the customer
        // fields.
        CacheData.customerName = loginResponse.d!!
        CacheData.customerId = loginResponse.a
        CacheData.customerIcon = loginResponse.e!!
        CacheData.customerSex = loginResponse.f
        CacheData.loginVerifyState = loginResponse.k
        CacheData.checkCheatSwitch = loginResponse.checkCheatSwitch
        CacheData3.youngHome = loginResponse.teenModel
        //登陆IM
        InitSdkPlat.initIm(context)
        // With intType 1 the method stops after IM setup and skips AppUtil.loginAfterLogic. Any
        // other value runs it with the user id and verification state k.
        if (intType == 1) {
            return
        }
        Log.e("ZyDomestic_", "ZyDomestic_登录认证状态：${loginResponse.k}")
        AppUtil.loginAfterLogic(context, loginResponse.a, loginResponse.k)
    }
}
