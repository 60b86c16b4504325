package zyxd.fish.live.event

import com.tencent.imsdk.v2.V2TIMMessage

//守护开通事件
class GuardCardOpenEvent(var pageType: Int, //0代表 发送消息页面不用打开守护卡，1代表打开
                         var timMessage: V2TIMMessage //消息体
) {}
