/*
 * Only the list fetch is a Presenter request. The View also exposes upload and deletion callbacks,
 * and the deletion callback reports the affected position.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.FindPicOrVideo
import com.callenia.baselibrary.bean.PicOrVideoList

class VideoContract {

    interface View : IView {
        fun getVideoListSuccess(picOrVideoList: PicOrVideoList)
        fun uploadVideoSuccess()
        fun deleteVideoCallback(position: Int)
    }

    interface Presenter : IPresenter<View> {
        fun getVideoList(findPicOrVideo: FindPicOrVideo)
    }
}
