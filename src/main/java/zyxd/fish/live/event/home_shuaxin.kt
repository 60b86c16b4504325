package zyxd.fish.live.event

/**
 * EventBus event asking the lists to refresh; type 1 reloads them.
 */
class home_shuaxin(var type: Int)
