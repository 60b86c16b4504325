package zyxd.fish.live.event

/**
 * EventBus event: a call was refused twice; the call records page shows its tip once.
 */
class calltolog()
