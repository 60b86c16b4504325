package zyxd.fish.live.event

/**
 * EventBus event: the network became connected or lost.
 */
class NetworkChangeEvent(var isConnected: Boolean)
