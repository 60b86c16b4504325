package zyxd.fish.live.utils

/**
 * The call screen's side of the hang-up dialog: the user confirmed leaving the room.
 */
interface ExitRoomListener {
    fun sureExitRoom()
}
