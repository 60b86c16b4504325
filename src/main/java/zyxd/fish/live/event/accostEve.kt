package zyxd.fish.live.event

/**
 * EventBus event: greet the users in userlist; uid names the greeting.
 */
class accostEve(var userlist: List<Long>, var uid: String)
