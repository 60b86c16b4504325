package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.FindPicOrVideo
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.PicOrVideoList
import com.callenia.baselibrary.bean.UploadPersonImage
import com.callenia.baselibrary.bean.publishDynamicRequest
import com.callenia.baselibrary.bean.refreshHello

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils

/**
 * Picture endpoints: album list, upload or delete, and publishing a dynamic.
 */
class PicModel : BaseModel() {

    fun getImageList(findPicOrVideo: FindPicOrVideo): Observable<HttpResult<PicOrVideoList>> {
        return RetrofitHelper.service().getImageList(findPicOrVideo)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Upload and delete share core/uploadImg; b of the body tells them apart.
     */
    fun uploadImage(uploadPersonImage: UploadPersonImage): Observable<HttpResult<Any>> {
        return RetrofitHelper.service().uploadImg(uploadPersonImage)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The reply is a bare refreshHello, not wrapped in HttpResult.
     */
    fun getpublishDynamic(request: publishDynamicRequest): Observable<refreshHello> {
        return RetrofitHelper.service().getpublishDynamic(request)
            .compose(SchedulerUtils.ioToMain())
    }
}
