/*
 * The Presenter requests visual configuration for a User, and the View receives it as
 * VideoConfigInfo.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.VideoConfigInfo

import zyxd.fish.live.mvp.bean.User

class VisualContract {

    interface View : IView {
        fun getVisualConfigSuccess(videoConfigInfo: VideoConfigInfo)
    }

    interface Presenter : IPresenter<View> {
        fun getVisualConfigInfo(user: User)
    }
}
