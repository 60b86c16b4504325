package zyxd.fish.live.event

/**
 * Event raised when userid gets a new message, along with its isPinned flag.
 */
class addmsg(
    //新增一条消息的用户 id
    var userid: String, var isPinned: Boolean
)
