/*
 * Sends a user report through the service's reportUser call and adds SchedulerUtils.ioToMain();
 * the caller subscribes.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.Report

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils

/**
 * 举报
 */
class ReportModel : BaseModel() {

    fun report(report: Report): Observable<HttpResult<Any>> {
        // The data is typed Any, so only the HttpResult code tells whether the report succeeded.
        return RetrofitHelper.service().reportUser(report).compose(SchedulerUtils.ioToMain())
    }
}
