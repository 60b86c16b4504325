package zyxd.fish.live.event

/**
 * EventBus event: an incoming phone call interrupts the app's call.
 */
class laidian()
