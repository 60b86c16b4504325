package zyxd.fish.live.event

/**
 * EventBus event asking the home page to show the recharge dialog for a call.
 */
class callRoom()
