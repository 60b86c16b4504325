package zyxd.fish.live.event

/**
 * EventBus event asking the home page to check its state; type says which check.
 */
class CheckHomeHeart(var type: Int)
