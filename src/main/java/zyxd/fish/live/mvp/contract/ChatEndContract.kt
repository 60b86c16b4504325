/*
 * Groups three call-ending requests that each take a VideoCall; the View adds no callbacks beyond
 * IView.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.VideoCall

class ChatEndContract {

    interface View : IView

    interface Presenter : IPresenter<View> {
        fun getrejectCall(user: VideoCall)
        fun getcancelCall(user: VideoCall)
        fun disconnectCall(user: VideoCall)
    }
}
