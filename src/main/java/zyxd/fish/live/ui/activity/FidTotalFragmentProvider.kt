/*
 * Supplies a FindTotalFragment each time it is invoked, built and then passed through
 * getFragment(0).
 */
package zyxd.fish.live.ui.activity

import kotlin.jvm.functions.Function0
import zyxd.fish.live.ui.fragment.FindTotalFragment

// HomeActivity.fidTotalFragmentHome 的 fragment 工厂
internal object FidTotalFragmentProvider : Function0<FindTotalFragment> {

    override fun invoke(): FindTotalFragment {
        return FindTotalFragment().getFragment(0)
    }
}
