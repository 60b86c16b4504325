package zyxd.fish.live.event

/**
 * EventBus event asking the login screens to close.
 */
class Close()
