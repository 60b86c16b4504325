/*
 * Sends the three ways a video call can end: disconnect, reject and cancel. Each sends one
 * VideoCall request to the matching service method, with ioToMain applied.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.ModifyUserInfoRes
import com.callenia.baselibrary.bean.VideoCall

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils

/**
 * 对接口视频请求
 */
class ChatEndModel : BaseModel() {

    /**
     * Only disconnect returns a typed body, ModifyUserInfoRes. Reject and cancel return
     * HttpResult<Any>, so their body comes back untyped.
     */
    fun disconnectCall(videoCall: VideoCall): Observable<HttpResult<ModifyUserInfoRes>> {
        return RetrofitHelper.service().disconnectCall(videoCall)
                .compose(SchedulerUtils.ioToMain())
    }


    fun rejectCall(videoCall: VideoCall): Observable<HttpResult<Any>> {
        return RetrofitHelper.service().rejectCall(videoCall)
                .compose(SchedulerUtils.ioToMain())
    }


    /**
     * 取消拨打视频通话
     */
    fun cancelCall(videoCall: VideoCall): Observable<HttpResult<Any>> {
        return RetrofitHelper.service().cancelCall(videoCall)
            .compose(SchedulerUtils.ioToMain())
    }
}
