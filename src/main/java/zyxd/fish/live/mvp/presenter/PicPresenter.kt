/*
 * Publishes posts, uploads or deletes images, and loads image lists through PicModel. Results go
 * either to the attached PicContract.View or to a caller's RequestBack. RetryWithDelay governs
 * resubscription for every request, and each disposable is handed to addSubscription. The field b
 * of UploadPersonImage picks the outcome: with 0 the view gets uploadPicSuccess, and with any
 * other value it gets deletePicSuccess.
 */
package zyxd.fish.live.mvp.presenter

import android.annotation.SuppressLint
import android.app.Activity

import com.callenia.baselibrary.bean.FindPicOrVideo
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.UploadPersonImage
import com.callenia.baselibrary.bean.publishDynamicRequest
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent

import io.reactivex.functions.Consumer

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.contract.PicContract
import zyxd.fish.live.mvp.model.PicModel
import zyxd.fish.live.request.RequestBack
import zyxd.fish.live.utils.AppUtil

class PicPresenter : BasePresenter<PicContract.View>(), PicContract.Presenter {

    private val model: PicModel by lazy { PicModel() }

    @SuppressLint("CheckResult")
    override fun publishDynamic(request: publishDynamicRequest) {
        LogUtil.logLogic("发布动态图片getImageList" + request.toString())
        val disposable = model.getpublishDynamic(request)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.let { it1 ->
                    LogUtil.d("getImageList" + it.toString())
                    // The whole result goes to the view without a code check, so a nonzero server
                    // code still reaches publishDynamicSuccess.
                    it1.publishDynamicSuccess(it)
                }
            }, Consumer<Throwable> {
                mView?.showError(0, 0, it.message.toString())
            })
        addSubscription(disposable)
    }

    @SuppressLint("CheckResult")
    override fun uploadImage(uploadPersonImage: UploadPersonImage, positon: Int) {
        // Loading is shown before the request and hidden in both consumers, but only while a view
        // is attached.
        mView?.showLoading()
        LogUtil.d("上传图片到后台" + uploadPersonImage.toString())
        val disposable = model.uploadImage(uploadPersonImage)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.let { it1 ->
                    LogUtil.d("上传图片到后台 成功1" + it.toString())
                    if (it.code != 0) {
                        // A nonzero code is reported twice: as a toast on ZyBaseAgent's current
                        // activity and through showError.
                        AppUtil.showToast(ZyBaseAgent.getActivity() as Activity, it.msg)
                        it1.showError(it.code, it.msgCode, it.msg)
                    } else {
                        if (uploadPersonImage.b == 0) {
                            it1.uploadPicSuccess()
                        } else {
                            // positon is used only here and is passed to deletePicSuccess
                            // unchanged.
                            it1.deletePicSuccess(positon)
                        }
                    }
                    it1.hideLoading()
                }
            }, Consumer<Throwable> {
                mView?.let { it1 ->
                    it1.hideLoading()
                    LogUtil.d("上传图片到后台 错误")
                    it1.showError(0, 0, it.message.toString())
                }
            })
        addSubscription(disposable)
    }

    @SuppressLint("CheckResult")
    fun uploadImage(uploadPersonImage: UploadPersonImage, back: RequestBack) {
        if (uploadPersonImage.b == 0) {
            LogUtil.d("开始上传图片:$uploadPersonImage")
        } else {
            LogUtil.d("开始删除图片:$uploadPersonImage")
        }
        val disposable = model.uploadImage(uploadPersonImage)
            .retryWhen(RetryWithDelay())
            .subscribe(
                Consumer { it: HttpResult<Any> ->
                    if (it.code != 0) {
                        back.onFail(it.msg, it.code, 0)
                    } else {
                        back.onSuccess(it.data, it.msg, it.code, 0)
                    }
                },
                Consumer<Throwable> {
                    back.onFail(it.message.toString(), 0, 0)
                }
            )
        addSubscription(disposable)
    }

    @SuppressLint("CheckResult")
    override fun getImageList(picOrVideo: FindPicOrVideo) {
        LogUtil.d("getImageList" + picOrVideo.toString())
        // A zero code passes the data to getImageListSuccess. Otherwise showError receives the
        // server code, msgCode and message.
        val disposable = model.getImageList(picOrVideo)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.let { it1 ->
                    LogUtil.d("getImageList" + it.toString())
                    if (it.code != 0) {
                        it1.showError(it.code, it.msgCode, it.msg)
                    } else {
                        it1.getImageListSuccess(it.data)
                    }
                }
            }, Consumer<Throwable> {
                mView?.let { it1 ->
                    LogUtil.d("getImageList 错误")
                    it1.showError(0, 0, it.message.toString())
                }
            })
        addSubscription(disposable)
    }
}
