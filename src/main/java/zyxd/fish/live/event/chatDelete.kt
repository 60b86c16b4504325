package zyxd.fish.live.event

/**
 * EventBus event: delete the conversation at item (its index).
 */
class chatDelete(var item: Int)
