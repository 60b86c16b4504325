package zyxd.fish.live.event

/**
 * EventBus event carrying a match message as JSON text (read into matchMsg by BaseActivity).
 */
class Baseevent(var string: String)
