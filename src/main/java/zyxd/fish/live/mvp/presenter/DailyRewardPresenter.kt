/*
 * Sends three requests through a lazily built FindModel (the face-comparison photo upload, the
 * task reward claim and the contact details change) and turns each response into a view callback.
 * Every method follows the same sequence: log the request, show the shared loading overlay on
 * ZyBaseAgent's current activity, subscribe with retryWhen(RetryWithDelay()), then, while mView is
 * non-null, close the overlay and branch on the response code, where 0 means success. Each
 * subscription is passed to addSubscription from BasePresenter.
 */
package zyxd.fish.live.mvp.presenter

import android.app.Activity
import android.view.View

import com.callenia.baselibrary.bean.ChangeContactData
import com.callenia.baselibrary.bean.TaskInfoRequest
import com.callenia.baselibrary.bean.UploadUserAuthData
import com.callenia.baselibrary.loading.MyLoadViewManager
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent

import io.reactivex.functions.Consumer

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.contract.DailyRewardContract
import zyxd.fish.live.mvp.model.FindModel
import zyxd.fish.live.utils.SettingUtil

class DailyRewardPresenter : BasePresenter<DailyRewardContract.View>(), DailyRewardContract.Presenter {

    /**
     * Built on first use, so no FindModel exists until one of the request methods runs.
     */
    private val model: FindModel by lazy {
        FindModel()
    }

    /**
     * 提交人脸对比照片
     */
    override fun uploadUserAuthData(context: Activity, uploadUserAuthData: UploadUserAuthData, clickView: View) {
        LogUtil.d("真人认证-提交人脸比对照片请求：${uploadUserAuthData}")
        MyLoadViewManager.getInstance().show(ZyBaseAgent.getActivity())
        // RetryWithDelay sees each upstream error first and decides whether to resubscribe; only
        // an error it passes on reaches the second Consumer.
        val disposable = model.uploadUserAuthData(uploadUserAuthData).retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                LogUtil.d("真人认证-提交人脸比对照片请求结果:${it.code} msg:${it.msg}\n数据：${it.data}")
                mView?.apply {
                    MyLoadViewManager.getInstance().close()
                    // Any non-zero code is a failure. clickView is made clickable again only on
                    // failure paths, so after success it keeps whatever state the caller left it
                    // in.
                    if (it.code != 0) {
                        clickView.apply {
                            isClickable = true
                        }
                        // Code 2 goes to SettingUtil.dealWithError instead of showError, with the
                        // code given for both of its first two arguments.
                        if (it.code == 2) {
                            LogUtil.d("真人认证-提交人脸比对照片请求重试")
                            SettingUtil.dealWithError(it.code, it.code, context, it.msg)
                        } else {
                            showError(it.code, it.msgCode, it.msg)
                        }
                    } else {
                        uploadUserAuthDataSuccess(it.code, it.msg)
                    }
                }
            }, Consumer { t ->
                mView?.apply {
                    MyLoadViewManager.getInstance().close()
                    clickView.apply {
                        isClickable = true
                    }
                    // A Throwable maps to showError with code and msgCode 0; a null message
                    // becomes the text "null" because of the string concatenation.
                    showError(0, 0, t.message + "")
                }
            })
        addSubscription(disposable)
    }

    /**
     * 领取任务结果
     */
    override fun sendTaskReward(context: Activity, request: TaskInfoRequest) {
        LogUtil.d("开始领取任务结果：${request}")
        MyLoadViewManager.getInstance().show(ZyBaseAgent.getActivity())
        val disposable = model.sendTaskResult(request).retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                LogUtil.d("领取任务结果:${it.code}")
                mView?.apply {
                    MyLoadViewManager.getInstance().close()
                    // Same code split as the upload: 0 passes it.data to sendTaskRewardSuccess, 2
                    // goes to SettingUtil.dealWithError and any other value goes to showError; no
                    // view is re-enabled here.
                    if (it.code != 0) {
                        if (it.code == 2) {
                            SettingUtil.dealWithError(it.code, it.code, context, it.msg)
                        } else {
                            showError(it.code, it.msgCode, it.msg)
                        }
                    } else {
                        sendTaskRewardSuccess(it.data)
                    }
                }
            }, Consumer { t ->
                mView?.apply {
                    MyLoadViewManager.getInstance().close()
                    showError(0, 0, t.message + "")
                }
            })
        addSubscription(disposable)
    }

    /**
     * Unlike the other two requests, code 2 gets no special handling here: every non-zero code
     * goes straight to showError.
     */
    override fun setContactDetails(context: Activity, changeContactData: ChangeContactData) {
        LogUtil.d("设置联系方式-请求：${changeContactData}")
        MyLoadViewManager.getInstance().show(ZyBaseAgent.getActivity())
        val disposable = model.setContactDetails(changeContactData).retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                LogUtil.d("设置联系方式-请求结果:${it.code} msg:${it.msg}\n数据：${it.data}")
                mView?.apply {
                    MyLoadViewManager.getInstance().close()
                    if (it.code != 0) {
                        showError(it.code, it.msgCode, it.msg)
                    } else {
                        setContactDetailsSuccess(it.code, it.msg)
                    }
                }
            }, Consumer { t ->
                mView?.apply {
                    MyLoadViewManager.getInstance().close()
                    showError(0, 0, t.message + "")
                }
            })
        addSubscription(disposable)
    }
}
