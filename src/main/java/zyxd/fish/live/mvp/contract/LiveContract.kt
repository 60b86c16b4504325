/*
 * The Presenter requests live info, while the View exposes a beauty setting that takes a state and
 * a value as integers.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.LiveInfoRequest

class LiveContract {

    interface View : IView {
        fun beauty(state: Int, beautyValue: Int)
    }

    interface Presenter : IPresenter<View> {
        fun getLiveInfo(live: LiveInfoRequest)
    }
}
