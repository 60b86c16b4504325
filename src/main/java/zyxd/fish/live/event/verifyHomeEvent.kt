package zyxd.fish.live.event

/**
 * EventBus event: verification finished, the home page asks for the overlay permission.
 */
class verifyHomeEvent()
