package zyxd.fish.live.event

/**
 * EventBus event: send the text typed on the call screen.
 */
class chat_send()
