package zyxd.fish.live.utils

/**
 * A screen that can follow the user it shows.
 */
interface FollowView {
    fun followOther(userId: Long)
}
