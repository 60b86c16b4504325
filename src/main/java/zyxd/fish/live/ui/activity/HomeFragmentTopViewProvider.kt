/*
 * Supplies a ChatTabFragment each time it is invoked, built and then passed through
 * getFragment(2).
 */
package zyxd.fish.live.ui.activity

import kotlin.jvm.functions.Function0
import zyxd.fish.live.ui.fragment.ChatTabFragment

// HomeActivity.homeFragmentTopView 的 fragment 工厂
internal object HomeFragmentTopViewProvider : Function0<ChatTabFragment> {

    override fun invoke(): ChatTabFragment {
        return ChatTabFragment().getFragment(2)
    }
}
