/*
 * Covers two flows: the quick-match configuration with start and cancel, and the video-cover list
 * with upload, delete and use. Replies come in two shapes. The config, start and cover-list
 * replies are wrapped in HttpResult, while cancel and the three cover changes return a bare
 * refreshHello, so subscribers read the result code from different objects.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.QuickMatchCfg
import com.callenia.baselibrary.bean.RequestUserInfo
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.myVideoCoverList
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.startmatch
import com.callenia.baselibrary.bean.startmatchRequest
import com.callenia.baselibrary.bean.uploadVideoCoverRequest

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils

/**
 * Quick-match and video-cover endpoints. Each method forwards its argument and adds
 * SchedulerUtils.ioToMain().
 */
class matchModel : BaseModel() {

    //速配配置
    fun getQuickMatchCfg(request: Test): Observable<HttpResult<QuickMatchCfg>> {
        // This is the same service call as FindModel.getMatch, so both wrappers yield the same
        // QuickMatchCfg reply.
        return RetrofitHelper.service().getQuickMatchCfg(request).compose(SchedulerUtils.ioToMain())
    }

    //开始速配
    fun getstartQuickMatch(request: startmatchRequest): Observable<HttpResult<startmatch>> {
        // The service method is startQuickMatch, and its startmatch reply comes wrapped in
        // HttpResult.
        return RetrofitHelper.service().startQuickMatch(request).compose(SchedulerUtils.ioToMain())
    }

    //取消速配，回复是不带HttpResult的refreshHello
    fun getcancelQuickMatch(request: Test): Observable<refreshHello> {
        return RetrofitHelper.service().getcancelQuickMatch(request).compose(SchedulerUtils.ioToMain())
    }

    //我的视频封面列表
    fun getmyVideoCoverList(request: Test): Observable<HttpResult<myVideoCoverList>> {
        return RetrofitHelper.service().getmyVideoCoverList(request).compose(SchedulerUtils.ioToMain())
    }

    //上传视频封面
    fun getuploadVideoCover(request: uploadVideoCoverRequest): Observable<refreshHello> {
        // Upload takes its own uploadVideoCoverRequest body. Delete and use below both send a
        // RequestUserInfo, so only the chosen wrapper tells those two apart.
        return RetrofitHelper.service().getuploadVideoCover(request).compose(SchedulerUtils.ioToMain())
    }

    //删除视频封面
    fun getdelVideoCover(request: RequestUserInfo): Observable<refreshHello> {
        return RetrofitHelper.service().getdelVideoCover(request).compose(SchedulerUtils.ioToMain())
    }

    //使用视频封面
    fun getuseVideoCover(request: RequestUserInfo): Observable<refreshHello> {
        return RetrofitHelper.service().getuseVideoCover(request).compose(SchedulerUtils.ioToMain())
    }
}
