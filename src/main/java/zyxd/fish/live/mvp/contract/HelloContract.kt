/*
 * Manages greeting content. The Presenter adds, lists, edits and deletes entries, sends a quick
 * accost, uploads a voice sign and fetches advice. The View gets one Success callback per request,
 * named after it. Add, delete, edit and accost results all arrive as refreshHello, so the callback
 * that fires tells them apart, not the bean type. The View also extends FollowView and
 * ExitRoomListener.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter2
import com.callenia.baselibrary.base.IView2
import com.callenia.baselibrary.bean.HelloContentAdviceList
import com.callenia.baselibrary.bean.HelloContentAdviceListRequest
import com.callenia.baselibrary.bean.HelloContentList
import com.callenia.baselibrary.bean.HelloContentListV2
import com.callenia.baselibrary.bean.QuickAccostToUserRequest
import com.callenia.baselibrary.bean.RequestUserInfo
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.addHelloContentRequest
import com.callenia.baselibrary.bean.delHelloContentRequest
import com.callenia.baselibrary.bean.editHelloContentRequest
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.refreshHello2

import zyxd.fish.live.utils.ExitRoomListener
import zyxd.fish.live.utils.FollowView

class HelloContract {

    interface View : IView2, FollowView, ExitRoomListener {
        fun getaddHelloContentSuccess(user: refreshHello)
        fun getmyHelloContentListSuccess(user: HelloContentList)
        fun getmyHelloContentListV2Success(user: HelloContentListV2)
        fun getdelHelloContentSuccess(user: refreshHello)
        fun geteditHelloContentSuccess(user: refreshHello)
        fun getquickAccostToUserSuccess(user: refreshHello)
        fun getuploadVoiceSignSuccess(user: refreshHello2)
        fun getHelloContentAdviceListSuccess(user: HelloContentAdviceList)
    }

    interface Presenter : IPresenter2<View> {
        fun getaddHelloContent(json: addHelloContentRequest)
        fun getmyHelloContentList(json: RequestUserInfo)
        /**
         * The V2 listing takes a Test bean instead of RequestUserInfo and returns
         * HelloContentListV2 through its own callback.
         */
        fun getmyHelloContentListV2(json: Test)
        fun getdelHelloContent(json: delHelloContentRequest)
        fun geteditHelloContent(json: editHelloContentRequest)
        fun getquickAccostToUser(json: QuickAccostToUserRequest)
        /**
         * Reuses delHelloContentRequest as its request type, and its result arrives as
         * refreshHello2 rather than refreshHello.
         */
        fun getuploadVoiceSign(json: delHelloContentRequest)
        fun getHelloContentAdviceList(json: HelloContentAdviceListRequest)
    }
}
