/*
 * The Presenter requests setting info for a User, and the result comes back as SettingInfo through
 * the View's single callback.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.SettingInfo

import zyxd.fish.live.mvp.bean.User

class SetContract {

    interface View : IView {
        fun getSettingInfoSuccess(settingInfo: SettingInfo)
    }

    interface Presenter : IPresenter<View> {
        fun getSettingInfo(user: User)
    }
}
