/*
 * Serves as the forbid-gift dialog callback. It builds a User with the cached CacheData.mUserId
 * and asks the activity's presenter to fetch the gift list for it.
 */
package zyxd.fish.live.ui.activity

import zyxd.fish.live.callback.Callback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.mvp.bean.User

class RefreshForbidGiftCallback(private val activity: RefreshAcceptClickListener) :
    Callback {
    override fun onCallback() {
        val user = User()
        user.userId = CacheData.mUserId
        activity.activity.mPresenter.getGiftList(user)
    }
}
