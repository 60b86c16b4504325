package zyxd.fish.live.event

/**
 * EventBus event about a call with a user; isFinish 0 means the call ended, 5 that the line is busy.
 */
class VideoStart(var userId: String, var isFinish: Int)
