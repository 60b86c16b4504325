/*
 * When the forbid-gift dialog's callback fires, builds a User whose a is the cached user id and
 * asks the call activity's presenter for the gift list.
 */
package zyxd.fish.live.ui.activity

import zyxd.fish.live.callback.Callback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.mvp.bean.User

/**
 * 禁止发礼物的回调
 */
class ForbidGiftCallback(private val owner: GiftClickListener) : Callback {

    override fun onCallback() {
        val user = User()
        user.a = CacheData.mUserId
        owner.activity.mPresenter.getGiftList(user)
    }
}
