/*
 * Handles quick matching and video covers. The Presenter fetches match config, starts and cancels
 * matching, and lists, uploads, deletes and selects video covers, with one Success callback per
 * request on the View. Cancel, upload, delete and use results all arrive as refreshHello, so only
 * the callback distinguishes them. The View also extends FollowView and ExitRoomListener.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter2
import com.callenia.baselibrary.base.IView2
import com.callenia.baselibrary.bean.QuickMatchCfg
import com.callenia.baselibrary.bean.RequestUserInfo
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.myVideoCoverList
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.startmatch
import com.callenia.baselibrary.bean.startmatchRequest
import com.callenia.baselibrary.bean.uploadVideoCoverRequest

import zyxd.fish.live.utils.ExitRoomListener
import zyxd.fish.live.utils.FollowView

class matchContract {

    interface View : IView2, FollowView, ExitRoomListener {
        fun getQuickMatchCfgSuccess(userInfo: QuickMatchCfg)
        fun getstartQuickMatchSuccess(userInfo: startmatch)
        fun getcancelQuickMatchSuccess(userInfo: refreshHello)
        fun getmyVideoCoverListSuccess(userInfo: myVideoCoverList)
        fun getuploadVideoCoverSuccess(userInfo: refreshHello)
        fun getdelVideoCoverSuccess(userInfo: refreshHello)
        fun getuseVideoCoverSuccess(userInfo: refreshHello)
    }

    interface Presenter : IPresenter2<View> {
        fun getQuickMatchCfg(user: Test)
        fun getcancelQuickMatch(user: Test)
        fun getmyVideoCoverList(videoCall: Test)
        /**
         * Deleting and using a cover both take RequestUserInfo, so the request bean alone does not
         * say which action is meant.
         */
        fun getdelVideoCover(user: RequestUserInfo)
        fun getuseVideoCover(user: RequestUserInfo)
        fun getuploadVideoCover(user: uploadVideoCoverRequest)
        fun getstartQuickMatch(user: startmatchRequest)
    }
}
