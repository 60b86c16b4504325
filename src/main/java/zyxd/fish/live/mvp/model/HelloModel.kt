/*
 * Forwards each request object unchanged to the like-named call on RetrofitHelper.service() and
 * returns that Observable after composing it with SchedulerUtils.ioToMain(). The class holds no
 * fields, so its calls share no state and need no set order. The service is fetched anew on every
 * call. Nothing here subscribes, so subscribing, reading results and handling errors are all left
 * to the caller.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.HelloContentAdviceList
import com.callenia.baselibrary.bean.HelloContentAdviceListRequest
import com.callenia.baselibrary.bean.HelloContentList
import com.callenia.baselibrary.bean.HelloContentListV2
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.QuickAccostToUserRequest
import com.callenia.baselibrary.bean.RequestUserInfo
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.addHelloContentRequest
import com.callenia.baselibrary.bean.delHelloContentRequest
import com.callenia.baselibrary.bean.editHelloContentRequest
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.refreshHello2

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils

class HelloModel : BaseModel() {


    /**
     * Returns the bare refreshHello type rather than an HttpResult wrapper, as the add, edit and
     * delete calls below also do, so callers read this reply without the HttpResult envelope.
     */
    fun getquickAccostToUser(json: QuickAccostToUserRequest): Observable<refreshHello> {
        return RetrofitHelper.service().getquickAccostToUser(json).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes a Test body, unlike getmyHelloContentList, which takes RequestUserInfo, and yields
     * HelloContentListV2 inside HttpResult.
     */
    fun getmyHelloContentListV2(json: Test): Observable<HttpResult<HelloContentListV2>> {
        return RetrofitHelper.service().getmyHelloContentListV2(json)
            .compose(SchedulerUtils.ioToMain())
    }

    fun getmyHelloContentList(json: RequestUserInfo): Observable<HttpResult<HelloContentList>> {
        return RetrofitHelper.service().getmyHelloContentList(json)
            .compose(SchedulerUtils.ioToMain())
    }

    fun getaddHelloContent(json: addHelloContentRequest): Observable<refreshHello> {
        return RetrofitHelper.service().getaddHelloContent(json).compose(SchedulerUtils.ioToMain())
    }

    fun geteditHelloContent(json: editHelloContentRequest): Observable<refreshHello> {
        return RetrofitHelper.service().geteditHelloContent(json).compose(SchedulerUtils.ioToMain())
    }

    fun getdelHelloContent(json: delHelloContentRequest): Observable<refreshHello> {
        return RetrofitHelper.service().getdelHelloContent(json).compose(SchedulerUtils.ioToMain())
    }

    fun getHelloContentAdviceList(json: HelloContentAdviceListRequest): Observable<HttpResult<HelloContentAdviceList>> {
        return RetrofitHelper.service().getHelloContentAdviceList(json)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes the same delHelloContentRequest body type as getdelHelloContent but yields
     * refreshHello2 wrapped in HttpResult.
     */
    fun getuploadVoiceSign(json: delHelloContentRequest): Observable<HttpResult<refreshHello2>> {
        return RetrofitHelper.service().getuploadVoiceSign(json).compose(SchedulerUtils.ioToMain())
    }


}
