/*
 * Sends greeting-content requests (list, add, edit, delete, advice list, quick accost, voice-sign
 * upload) through HelloModel and routes each reply to a HelloContract.View or, in one overload, to
 * a RequestCallback. Every method follows the same path: it takes the model's stream, wraps it in
 * retryWhen(RetryWithDelay()), subscribes with a success and an error Consumer, and passes the
 * resulting Disposable to addSubscription from BasePresenter2. A reply with a non-zero code is
 * treated as a failure and goes to showError2 with that code and message, while code 0 goes to the
 * matching success method. An error that reaches the subscriber goes to showError with zero codes,
 * or to onFail with -1. The view-based methods check mView for null before using it, so a reply
 * that arrives while mView is null is dropped.
 */
package zyxd.fish.live.mvp.presenter

import android.app.Activity
import android.util.Log

import com.callenia.baselibrary.bean.QuickAccostToUserRequest
import com.callenia.baselibrary.bean.RequestUserInfo
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.HelloContentAdviceListRequest
import com.callenia.baselibrary.bean.addHelloContentRequest
import com.callenia.baselibrary.bean.delHelloContentRequest
import com.callenia.baselibrary.bean.editHelloContentRequest
import com.callenia.baselibrary.utils.LogUtil

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import zyxd.fish.live.base.BasePresenter2
import zyxd.fish.live.callback.RequestCallback
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.contract.HelloContract
import zyxd.fish.live.mvp.model.HelloModel

class HelloPresenter : BasePresenter2<HelloContract.View>(), HelloContract.Presenter {

    /**
     * Created on first use by lazy, so one HelloModel instance serves every request this presenter
     * makes.
     */
    private val model: HelloModel by lazy { HelloModel() }

    override fun getmyHelloContentList(json: RequestUserInfo) {
        val disposable: Disposable = model!!.getmyHelloContentList(json)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer {
                    if (mView != null) {
                        Log.i("myHelloContentList", it.toString())
                        // Code 0 means success; any other value, for example 1 or -1, is sent to
                        // showError2 together with the server's message.
                        if (it!!.code != 0) {
                            mView!!.showError2(it.code, it.msg);
                        } else {
                            // Only it.data reaches the view here, not the whole response.
                            mView!!.getmyHelloContentListSuccess(it.data);
                        }
                    }
                }, Consumer {
                    if (mView != null)
                        // Concatenating onto "" turns a null throwable message into the text
                        // "null", so showError never receives null as its message.
                        mView!!.showError(0, 0, "" + it.message)
                })
        addSubscription(disposable)
    }

    override fun getquickAccostToUser(userInfo: QuickAccostToUserRequest) {
        LogUtil.logWendy("搭讪或快捷回复请求参数--"+userInfo )
        val disposable: Disposable = model!!.getquickAccostToUser(userInfo)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer {
                    if (mView != null) {
                        Log.i("getquickAccostToUser", it.toString())
                        if (it!!.code != 0) {
                            mView!!.showError2(it.code, it.msg);
                        } else {
                            // Unlike the list methods, this passes the whole response object to
                            // the view, so the view can read code and msg as well as data.
                            mView!!.getquickAccostToUserSuccess(it);
                        }
                    }
                }, Consumer {
                    if (mView != null)
                        mView!!.showError(0, 0, "" + it.message)
                })
        addSubscription(disposable)
    }

    override fun getmyHelloContentListV2(json: Test) {
        val disposable: Disposable = model!!.getmyHelloContentListV2(json)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer {
                    if (mView != null) {
                        Log.i("myHelloContentList", it.toString())
                        if (it!!.code != 0) {
                            mView!!.showError2(it.code, it.msg);
                        } else {
                            mView!!.getmyHelloContentListV2Success(it.data);
                        }
                    }
                }, Consumer {
                    if (mView != null)
                        mView!!.showError(0, 0, "" + it.message)
                })
        addSubscription(disposable)
    }

    /**
     * This overload serves callers that have no bound view: it never checks mView, and it passes
     * flag back unchanged in every onSuccess and onFail call. It subscribes to the same model call
     * as the view-based getmyHelloContentListV2.
     */
    fun getmyHelloContentListV2(context: Activity, test: Test, flag: Int, callback: RequestCallback) {
        LogUtil.logWendy("今日缘分页选择招呼列表请求参数_myHelloContentList_"+test )
        val disposable: Disposable = model!!.getmyHelloContentListV2(test)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer {
                    LogUtil.logWendy("今日缘分页选择招呼列表请求回调_myHelloContentList_"+it.toString())
                            // A non-zero code calls onFail with the server message and code. Code
                            // 0 calls onSuccess with data, message, code and flag.
                            if (it!!.code != 0) {
                                callback.onFail(it.msg, it.code, flag)
                            } else {
                                callback.onSuccess(it.data, it.msg, it.code, flag)
                            }
                }, Consumer {
                    // An error that reaches the subscriber is reported with code -1, and the
                    // throwable message is appended to a fixed prefix.
                    callback.onFail("任务未知错误-" + it.message, -1, flag)
                })
        addSubscription(disposable)
    }

    override fun getaddHelloContent(json: addHelloContentRequest) {
        val disposable: Disposable = model!!.getaddHelloContent(json)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer {
                    if (mView != null) {
                        Log.i("myHelloContentList", it.toString())
                        if (it!!.code != 0) {
                            mView!!.showError2(it.code, it.msg);
                        } else {
                            mView!!.getaddHelloContentSuccess(it);
                        }
                    }
                }, Consumer {
                    if (mView != null)
                        mView!!.showError(0, 0, "" + it.message)
                })
        addSubscription(disposable)
    }

    override fun geteditHelloContent(json: editHelloContentRequest) {
        // The request object is logged before it is sent, unlike the other write methods, which
        // log only the reply.
        Log.i("myHelloContentList", json.toString())
        val disposable: Disposable = model!!.geteditHelloContent(json)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer {
                    if (mView != null) {
                        Log.i("myHelloContentList", it.toString())
                        if (it!!.code != 0) {
                            mView!!.showError2(it.code, it.msg);
                        } else {
                            // Edit replies reuse getaddHelloContentSuccess, so one view method
                            // handles both add and edit results.
                            mView!!.getaddHelloContentSuccess(it);
                        }
                    }
                }, Consumer {
                    if (mView != null)
                        mView!!.showError(0, 0, "" + it.message)
                })
        addSubscription(disposable)
    }

    override fun getdelHelloContent(json: delHelloContentRequest) {
        val disposable: Disposable = model!!.getdelHelloContent(json)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer {
                    if (mView != null) {
                        Log.i("myHelloContentList", it.toString())
                        if (it!!.code != 0) {
                            mView!!.showError2(it.code, it.msg);
                        } else {
                            // Delete replies also go to getaddHelloContentSuccess, so the view
                            // cannot tell add, edit and delete results apart by callback.
                            mView!!.getaddHelloContentSuccess(it);
                        }
                    }
                }, Consumer {
                    if (mView != null)
                        mView!!.showError(0, 0, "" + it.message)
                })
        addSubscription(disposable)
    }

    override fun getHelloContentAdviceList(json: HelloContentAdviceListRequest) {
        val disposable: Disposable = model!!.getHelloContentAdviceList(json)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer {
                    if (mView != null) {
                        Log.i("myHelloContentList", it.toString())
                        if (it!!.code != 0) {
                            mView!!.showError2(it.code, it.msg);
                        } else {
                            // Only it.data is forwarded, in the same way as the list methods.
                            mView!!.getHelloContentAdviceListSuccess(it.data);
                        }
                    }
                }, Consumer {
                    if (mView != null)
                        mView!!.showError(0, 0, "" + it.message)
                })
        addSubscription(disposable)
    }

    /**
     * The request body type is delHelloContentRequest, the same type getdelHelloContent sends.
     */
    override fun getuploadVoiceSign(json: delHelloContentRequest) {
        val disposable: Disposable = model!!.getuploadVoiceSign(json)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer {
                    if (mView != null) {
                        // This log runs only when mView is non-null, so replies that arrive while
                        // mView is null are not logged.
                        LogUtil.logLogic("任务奖励--语音签名= "+it.toString())
                        if (it!!.code != 0) {
                            mView!!.showError2(it.code, it.msg);
                        } else {
                            mView!!.getuploadVoiceSignSuccess(it.data);
                        }
                    }
                }, Consumer {
                    if (mView != null)
                        mView!!.showError(0, 0, "" + it.message)
                })
        addSubscription(disposable)
    }

}
