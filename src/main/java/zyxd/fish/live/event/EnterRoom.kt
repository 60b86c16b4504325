package zyxd.fish.live.event

/**
 * EventBus event: the call room was entered, so the camera can open.
 */
class EnterRoom()
