/*
 * Runs the call-screen network requests for a CallContract.View: a pre-call check, fetching the
 * room to dial, loading the gift list, sending a gift and following a user. Each method passes its
 * request bean to the lazily built CallModel, retries it through RetryWithDelay and routes the
 * reply to the view. A zero code calls the matching success method, and any other code goes to an
 * error method with the server's code and message. Replies are dropped while no view is attached,
 * and each subscription is handed to addSubscription. The Parcelable part writes no state and
 * rebuilds a bare presenter.
 */
package zyxd.fish.live.mvp.presenter

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.SendGift
import com.callenia.baselibrary.bean.VideoCall2
import com.callenia.baselibrary.bean.spjc
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent

import zyxd.fish.live.base.BasePresenter2
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.mvp.contract.CallContract
import zyxd.fish.live.mvp.model.CallModel
import zyxd.fish.live.trakerpoint.SensorsDataUtil

class CallPresenter() : BasePresenter2<CallContract.View>(), CallContract.Presenter ,Parcelable{

    /**
     * Built on first use, so a presenter that never sends a request never creates a CallModel;
     * each instance, including one rebuilt from a parcel, gets its own.
     */
    private val model: CallModel by lazy {
        CallModel()
    }


    /**
     * Reads nothing from the parcel and only delegates to the no-argument constructor, matching
     * writeToParcel, which writes nothing.
     */
    constructor(parcel: Parcel):this() {
    }


    /**
     * 获取视频通话检测
     */
    override fun getcheckVideoCall(videoCall: spjc){
        Log.i("getRoomId",""+videoCall.toString())
        // Errors pass through RetryWithDelay first, so the error branch below sees only the
        // failures that it stops retrying.
        val disposable = model.getcheckVideoCall(videoCall)
                .retryWhen(RetryWithDelay())
                .subscribe({result->
                    mView?.let {
                        Log.i("getRoomId",""+result.toString())
                        // Code and msgCode are forwarded unchanged so the view can choose the
                        // message; for example, code 3 reaches showError(3, msgCode, msg).
                        if (result.code != 0) {
                            it.showError(result.code, result.msgCode, result.msg)
                        } else {
                            it.getcheckVideoCallSuccess(result.data)
                        }
                    }
                },{ e ->
                    mView?.let {
                        // Transport failures are shown with the fixed codes 99, 99 and reported to
                        // SensorsDataUtil under core/checkVideoCall, but only while a view is
                        // attached.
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
     * 获取房间ID
     */
    override fun getRoomId(videoCall: VideoCall2) {
        // Loading is hidden again in both branches below, but only while a view is still attached
        // when the reply arrives.
        mView?.showLoading()
        LogUtil.logLogic("拨打进房参数："+videoCall.toString())
        val disposable = model.getRoomId(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    LogUtil.logLogic("拨打进房结果"+result.toString())
                    Log.e("yuebuzu",result.toString())
                    if (result.code != 0) {
                        // Server errors here go through showError2 without msgCode, while a
                        // success passes msgCode to getRoomIdSuccess alongside the data.
                        it.showError2(result.code, result.msg)
                    } else {
                        it.getRoomIdSuccess(result.data, result.msgCode)
                    }
                    it.hideLoading()
                }
            }, { e ->
                mView?.let {
                    it.hideLoading()
                    // Network failures here use 0, 0 rather than the 99 used by the check call,
                    // and are reported under core/callToUser.
                    it.showError(0, 0, e.message + "")
                    SensorsDataUtil.setCustomExceptionNoResult(
                        ZyBaseAgent.getApplication() as Context,
                        "core/callToUser",
                        "请求视频通话配置信息失败",
                        e.message.toString(),
                        0
                    )
                }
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
                    Log.i("获取礼物接口",""+result.toString())
                    if (result.code != 0) {
                        it.showError(result.code, result.msgCode, result.msg)
                    } else {
                        it.getGiftListSuccess(result.data)
                    }
                }
            }, {
                // Concatenating with an empty string turns a null exception message into the text
                // null rather than passing null to the view.
                mView?.showError(0, 0, it.message + "")
            })
        addSubscription(disposable)
    }

    /**
     * 送礼
     */
    override fun sendGift(sendGift: SendGift) {

        Log.i("sendGift",""+sendGift.toString())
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
                            // Success carries nothing to the view, so followSuccess takes no data
                            // from the reply.
                            it.followSuccess()
                        }
                    }
                }, {
                    mView?.showError(0, 0, it.message + "")
                })
        addSubscription(disposable)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    /**
     * Named CREATOR so the Android framework can find it; createFromParcel always builds a fresh
     * presenter through the parcel constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    companion object CREATOR : Parcelable.Creator<CallPresenter> {
        override fun createFromParcel(parcel: Parcel): CallPresenter {
            return CallPresenter(parcel)
        }

        override fun newArray(size: Int): Array<CallPresenter?> {
            return arrayOfNulls(size)
        }
    }

}
