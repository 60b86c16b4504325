package zyxd.fish.live.event

/**
 * EventBus event: the quick match is over, the match page closes.
 */
class matcheve()
