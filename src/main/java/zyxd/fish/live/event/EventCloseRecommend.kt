package zyxd.fish.live.event

/**
 * EventBus event: the user switched off being recommended.
 */
class EventCloseRecommend()
