package zyxd.fish.live.event

//修改用户列表消息
class UpdateMsgNum(
    val msgNum: Long,
    val flagStr: String
)
