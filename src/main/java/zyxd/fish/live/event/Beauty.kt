package zyxd.fish.live.event

/**
 * EventBus event: the beauty settings changed.
 */
class Beauty()
