/*
 * Each method passes its argument straight to one RetrofitHelper.service() call and composes the
 * result with SchedulerUtils.ioToMain(). No fields are kept, so calls are independent and their
 * order is up to the caller. Replies come in two shapes: some methods yield the plain refreshHello
 * type and others wrap their payload in HttpResult, and callers must handle each shape
 * accordingly. Several methods share a request type, most often Test.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.ChatUpUserList
import com.callenia.baselibrary.bean.DynamicMineRequest
import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.Heart
import com.callenia.baselibrary.bean.HeartTime
import com.callenia.baselibrary.bean.HelloCfgList
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.ImSig
import com.callenia.baselibrary.bean.PersonaDynamicRespondList
import com.callenia.baselibrary.bean.QuickAccostUserResult
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.VersionCheck
import com.callenia.baselibrary.bean.VersionInfo
import com.callenia.baselibrary.bean.bannerList
import com.callenia.baselibrary.bean.bannerRequest
import com.callenia.baselibrary.bean.likeDynamicRequest
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.refreshHelloRequest
import com.callenia.baselibrary.bean.sendchatupHttpResult
import com.callenia.baselibrary.bean.sendchatupHttpResultV2

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils
import zyxd.fish.live.mvp.bean.User

class HomeModel : BaseModel() {

    //启动app后，主动调用一下
    fun getsyncUserStartApp(user: Test): Observable<refreshHello> {
        // Returns bare refreshHello, so this sync gives the caller no HttpResult envelope.
        return RetrofitHelper.service().getsyncUserStartApp(user).compose(SchedulerUtils.ioToMain())
    }


    /**
     * Sends a Test body and receives QuickAccostUserResult inside HttpResult.
     */
    fun getQuickAccostUser(user: Test): Observable<HttpResult<QuickAccostUserResult>> {
        return RetrofitHelper.service().getQuickAccostUser(user).compose(SchedulerUtils.ioToMain())
    }

    // 重新请求视频效果
    fun getrefreshVideoEffect(user: Test): Observable<refreshHello> {
        return RetrofitHelper.service().getrefreshVideoEffect(user).compose(SchedulerUtils.ioToMain())
    }
    
     //视频效果配置
    fun getVideoEffectCfg(user:  Test): Observable<HttpResult<HelloCfgList>> {
        // Shares the HelloCfgList result type with getHelloCfg and getHelloCfgV2.
        return RetrofitHelper.service().getVideoEffectCfg(user).compose(SchedulerUtils.ioToMain())
    }

    //心跳
    fun uploadHeart(heart: Heart): Observable<HttpResult<HeartTime>> {
        // Forwards to the service method named userHeart, not uploadHeart; the reply carries a
        // HeartTime value inside HttpResult.
        return RetrofitHelper.service().userHeart(heart).compose(SchedulerUtils.ioToMain())
    }

    //IM签名
    fun getImSig(user: User): Observable<HttpResult<ImSig>> {
        // Takes the app's own User bean from zyxd.fish.live.mvp.bean rather than a baselibrary
        // request type.
        return RetrofitHelper.service().getImSig(user).compose(SchedulerUtils.ioToMain())
    }

    //版本更新
    fun getVersionInfo(versionCheck: VersionCheck): Observable<HttpResult<VersionInfo>> {
        // Delegates to the service's versionCheck call, and the VersionInfo result arrives wrapped
        // in HttpResult.
        return RetrofitHelper.service().versionCheck(versionCheck).compose(SchedulerUtils.ioToMain())
    }


    //打招呼列表
    fun getHelloCfg(versionCheck: Test): Observable<HttpResult<HelloCfgList>> {
        return RetrofitHelper.service().getHelloCfg(versionCheck).compose(SchedulerUtils.ioToMain())
    }
    //打招呼列表
    fun getHelloCfgV2(versionCheck: Test): Observable<HttpResult<HelloCfgList>> {
        // Has the same argument and result types as getHelloCfg and differs only in calling the
        // service's getHelloCfgV2.
        return RetrofitHelper.service().getHelloCfgV2(versionCheck).compose(SchedulerUtils.ioToMain())
    }
    //刷新打招呼
    fun getrefreshHello(versionCheck: refreshHelloRequest): Observable<refreshHello> {
        return RetrofitHelper.service().getrefreshHello(versionCheck).compose(SchedulerUtils.ioToMain())
    }



    /**
     * Takes Test and yields ChatUpUserList inside HttpResult.
     */
    fun getchatuplist(versionCheck: Test): Observable<HttpResult<ChatUpUserList>> {
        return RetrofitHelper.service().getchatuplist(versionCheck).compose(SchedulerUtils.ioToMain())
    }

    fun sendchatuplist(versionCheck: sendchatupHttpResult): Observable<refreshHello> {
        return RetrofitHelper.service().sendchatuplist(versionCheck).compose(SchedulerUtils.ioToMain())
    }

    /**
     * V2 and V3 share the sendchatupHttpResultV2 body and the refreshHello result and differ only
     * in which service call they reach, while the original sendchatuplist takes
     * sendchatupHttpResult.
     */
    fun sendchatuplistV2(versionCheck: sendchatupHttpResultV2): Observable<refreshHello> {
        return RetrofitHelper.service().sendchatuplistV2(versionCheck).compose(SchedulerUtils.ioToMain())
    }

    fun sendchatuplistV3(versionCheck: sendchatupHttpResultV2): Observable<refreshHello> {
        return RetrofitHelper.service().sendchatuplistV3(versionCheck).compose(SchedulerUtils.ioToMain())
    }


    /**
     * Takes DynamicMineRequest and yields PersonaDynamicRespondList inside HttpResult.
     */
    fun getdynamicPlaza(versionCheck: DynamicMineRequest): Observable<HttpResult<PersonaDynamicRespondList>> {
        return RetrofitHelper.service().getdynamicPlaza(versionCheck).compose(SchedulerUtils.ioToMain())
    }


    fun getlikeDynamic(versionCheck: likeDynamicRequest): Observable<refreshHello> {
        return RetrofitHelper.service().getlikeDynamic(versionCheck).compose(SchedulerUtils.ioToMain())
    }

    //bannerList
    fun getBannerlist(location: bannerRequest): Observable<HttpResult<bannerList>> {
        // Uses the same service call, request type and result type as MsgModel.getBannerlist, so
        // both models reach one endpoint through separate methods.
        return RetrofitHelper.service().getBannerList(location).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The payload is typed Any, so the caller gets no typed body from a follow.
     */
    fun follow(heart: Follow): Observable<HttpResult<Any>> {
        return RetrofitHelper.service().follow(heart).compose(SchedulerUtils.ioToMain())
    }

}
