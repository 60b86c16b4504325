package zyxd.fish.live.event

/**
 * EventBus event: all messages were marked read.
 */
class allread()
