/*
 * Backs the chat screen of a ChatContract.View with three requests through a lazily created
 * ChatModel: loading the page info for a conversation, sending a gift, and sending a text or image
 * message. Each request is retried through RetryWithDelay. Its reply is delivered only while a
 * view is attached, and its subscription is handed to addSubscription. Page-info replies also
 * store the other side's app version in the CallGame singleton.
 */
package zyxd.fish.live.mvp.presenter

import android.util.Log

import com.callenia.baselibrary.bean.QuickTipsRequest
import com.callenia.baselibrary.bean.SendGift
import com.callenia.baselibrary.bean.sendImMessageRequest
import com.callenia.baselibrary.utils.LogUtil

import zyxd.fish.live.base.BasePresenter2
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.manager.CallGame
import zyxd.fish.live.mvp.contract.ChatContract
import zyxd.fish.live.mvp.model.ChatModel

class ChatPresenter : BasePresenter2<ChatContract.View>(), ChatContract.Presenter {

    private val model: ChatModel by lazy {
        ChatModel()
    }

    /**
     * 用户信息.
     */
    override fun getImPageInfo(videoCall: QuickTipsRequest){
    LogUtil.d("getImPageInfo", ""+videoCall.toString())
    val disposable =
        model.getImPageInfo(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->

                mView?.let {
                    LogUtil.d("getImPageInfo", "" + result.toString())
                    // A non-zero code shows no error; the view only has its loading state hidden.
                    if (result.code == 0) {

                        //对方app版本号
                        if (result != null && result.data != null) {
                            // Stored before getImPageInfoSuccess runs, so code in that callback
                            // can already read the friend's version.
                            CallGame.getInstance().setFriendAppVer(result.data.tagVersion)
                        }

                        it.getImPageInfoSuccess(result.data)
                    }
                    it.hideLoading()
                }
            }, { t ->
                // Network errors hide the loading state and are reported as 0, 0.
                mView?.let {
                    it.hideLoading()
                    it.showError(0, 0, t.message + "")
                }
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
                        // Unlike CallPresenter.sendGift, server errors here go to showError2
                        // without msgCode.
                        it.showError2(result.code, result.msg)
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
     * 发送聊天消息（文字+图片）
     */
    override fun sendImMessageV2(userVideoInfo: sendImMessageRequest) {
        val disposable = model.sendImMessageV2(userVideoInfo)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    LogUtil.d("sendImMessageV2: ", "" + result.toString())
                    if (result.code != 0) {
                        // Code 2 keeps the three-part error; every other non-zero code puts
                        // msgCode in showError2's first slot, so code 5 with msgCode 1003 becomes
                        // showError2(1003, msg).
                        if (result.code == 2) {
                            it.showError(result.code, result.msgCode, result.msg)
                        } else {
                            it.showError2(result.msgCode, result.msg)
                        }
                    } else {
                        it.sendImMessageV2Success(result.data)
                    }
                }
            }, { t ->
                mView?.let {
                    // Both message forms are logged before the view receives t.message as the
                    // error text with codes 0, 0.
                    LogUtil.d("sendImMessageV2: ", "" + t.message + "     " + t.localizedMessage)
                    it.showError(0, 0, t.message + "")
                }

            })
        addSubscription(disposable)

    }

}
