/*
 * Holds no state: each wrapper invokes its RetrofitHelper.service() method anew, so repeated calls
 * build independent requests, and the caller subscribes to and disposes each one. Several wrappers
 * carry a different name from the service method they call, and some body types are reused across
 * unrelated requests (Test, UserId, H5menuResult, OrderRequest). The service call, not the
 * argument type, therefore decides which endpoint is hit.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.ChangeContactData
import com.callenia.baselibrary.bean.DaySignResponse
import com.callenia.baselibrary.bean.H5menuResult
import com.callenia.baselibrary.bean.HtmlInfo
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.Location
import com.callenia.baselibrary.bean.NextUserList
import com.callenia.baselibrary.bean.OrderRequest
import com.callenia.baselibrary.bean.OrderResponds
import com.callenia.baselibrary.bean.OssRespond
import com.callenia.baselibrary.bean.PersonaRequest
import com.callenia.baselibrary.bean.PersonaRespond
import com.callenia.baselibrary.bean.QuickMatchCfg
import com.callenia.baselibrary.bean.RequestOnlineUserBean
import com.callenia.baselibrary.bean.ResetAccountRequest
import com.callenia.baselibrary.bean.RespondOnlineUserList
import com.callenia.baselibrary.bean.SayHelloInfo
import com.callenia.baselibrary.bean.TaskInfoRequest
import com.callenia.baselibrary.bean.TaskInfoResponds
import com.callenia.baselibrary.bean.TaskResponds
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.UploadUserAuthData
import com.callenia.baselibrary.bean.UrlRequest
import com.callenia.baselibrary.bean.UrlRespond
import com.callenia.baselibrary.bean.UserId
import com.callenia.baselibrary.bean.VersionCheck
import com.callenia.baselibrary.bean.VersionInfo
import com.callenia.baselibrary.bean.maplocation

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils

/**
 * Endpoints of the find pages and of the requests many screens share (server check, version,
 * switches, orders, tasks, sign-in). Each method passes its argument to the matching service call
 * and adds SchedulerUtils.ioToMain().
 */
class FindModel : BaseModel() {

    //检测服务器
    fun getCheckIos(request: UrlRequest): Observable<HttpResult<UrlRespond>> {
        return RetrofitHelper.service().getCheckIos(request).compose(SchedulerUtils.ioToMain())
    }

    //版本更新
    fun checkVersion(versionCheck: VersionCheck): Observable<HttpResult<VersionInfo>> {
        // The names are swapped here: checkVersion calls the service's versionCheck.
        return RetrofitHelper.service().versionCheck(versionCheck).compose(SchedulerUtils.ioToMain())
    }

    //打招呼、授权、定位等开关
    fun updateSayHello(request: SayHelloInfo): Observable<HttpResult<Any>> {
        // The reply data is typed Any, so a caller can only check the HttpResult code to learn
        // whether the switch change was accepted.
        return RetrofitHelper.service().updateSayHello(request).compose(SchedulerUtils.ioToMain())
    }

    //OSS配置
    fun getOssCfg(test: Test): Observable<HttpResult<OssRespond>> {
        // getOssCfg, getMatch and getNextUserList all send a Test body. Only the service call
        // picks the endpoint and the reply type.
        return RetrofitHelper.service().getOssCfg(test).compose(SchedulerUtils.ioToMain())
    }

    //速配配置
    fun getMatch(test: Test): Observable<HttpResult<QuickMatchCfg>> {
        // This calls the same getQuickMatchCfg service method as matchModel.getQuickMatchCfg. Both
        // wrappers therefore return the same QuickMatchCfg reply.
        return RetrofitHelper.service().getQuickMatchCfg(test).compose(SchedulerUtils.ioToMain())
    }

    //领取任务奖励
    fun sendTaskResult(request: TaskInfoRequest): Observable<HttpResult<TaskInfoResponds>> {
        return RetrofitHelper.service().sendTaskResult(request).compose(SchedulerUtils.ioToMain())
    }

    //任务列表
    fun requestTask(userId: UserId): Observable<HttpResult<TaskResponds>> {
        // requestTask and getHtmlUrl both send a UserId body and differ only in the service call
        // and in the reply (TaskResponds versus HtmlInfo).
        return RetrofitHelper.service().requestTask(userId).compose(SchedulerUtils.ioToMain())
    }

    //H5链接
    fun getHtmlUrl(userId: UserId): Observable<HttpResult<HtmlInfo>> {
        return RetrofitHelper.service().getHtmlUrl(userId).compose(SchedulerUtils.ioToMain())
    }

    //首页在线用户列表
    fun requestOnlineList(request: RequestOnlineUserBean): Observable<HttpResult<RespondOnlineUserList>> {
        // The wrapper name differs from the service method it calls, onlineUserList.
        return RetrofitHelper.service().onlineUserList(request).compose(SchedulerUtils.ioToMain())
    }

    //充值订单
    fun saveOrders(orderRequest: OrderRequest): Observable<HttpResult<OrderResponds>> {
        // saveOrders and saveOrderGift take the same OrderRequest and both return OrderResponds.
        // Choosing the wrapper is what selects the recharge or the gift-pack order endpoint.
        return RetrofitHelper.service().saveOrders(orderRequest).compose(SchedulerUtils.ioToMain())
    }

    //礼包订单
    fun saveOrderGift(orderRequest: OrderRequest): Observable<HttpResult<OrderResponds>> {
        return RetrofitHelper.service().saveOrderGift(orderRequest).compose(SchedulerUtils.ioToMain())
    }

    //个人主页
    fun requestPersonaHome(request: PersonaRequest): Observable<HttpResult<PersonaRespond>> {
        // Calls the service's getPersonaHome.
        return RetrofitHelper.service().getPersonaHome(request).compose(SchedulerUtils.ioToMain())
    }

    //注销账号
    fun resetAccount(request: ResetAccountRequest): Observable<HttpResult<Any>> {
        // Calls the service's requestReset. The data is typed Any, so success carries no payload
        // beyond the code.
        return RetrofitHelper.service().requestReset(request).compose(SchedulerUtils.ioToMain())
    }

    //签到
    fun requestDaySign(request: H5menuResult): Observable<HttpResult<DaySignResponse>> {
        // Sends an H5menuResult body, the same type EtcTwoModel uses for its verification
        // requests.
        return RetrofitHelper.service().requestDaySign(request).compose(SchedulerUtils.ioToMain())
    }

    //上传定位
    fun uploadLocation(location: Location): Observable<HttpResult<maplocation>> {
        // The reply data is a maplocation bean, not the Location object that was sent.
        return RetrofitHelper.service().uploadLocation(location).compose(SchedulerUtils.ioToMain())
    }

    //下一批用户
    fun getNextUserList(test: Test): Observable<HttpResult<NextUserList>> {
        return RetrofitHelper.service().getNextUserList(test).compose(SchedulerUtils.ioToMain())
    }

    //提交人脸比对照片
    fun uploadUserAuthData(request: UploadUserAuthData): Observable<HttpResult<Any>> {
        // The face-comparison upload and setContactDetails below both return HttpResult<Any>. A
        // caller learns the outcome only from the code.
        return RetrofitHelper.service().uploadUserAuthData(request).compose(SchedulerUtils.ioToMain())
    }

    //设置联系方式
    fun setContactDetails(request: ChangeContactData): Observable<HttpResult<Any>> {
        return RetrofitHelper.service().setContactDetails(request).compose(SchedulerUtils.ioToMain())
    }
}
