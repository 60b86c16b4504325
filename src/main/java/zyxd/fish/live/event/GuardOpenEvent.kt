package zyxd.fish.live.event

//守护开通事件
class GuardOpenEvent(var pageType: Int //0代表 发送消息页面不用打开守护卡，1代表打开
) {}
