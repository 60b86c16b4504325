package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
* <p> 类说明：系统秘书消息 </p>
*/
data class SystemSecretaryRes(
   //标题
    @Json(name = "msgTitle")
    var msgTitle: String,

   //主要内容 正文
    @Json(name = "msgContent")
    var msgContent: String,

   //接收用户id
    @Json(name = "msgReceiveUserId")
    var msgReceiveUserId: Long,

   //画重点
    @Json(name = "highlightText")
    var highlightText: List<String>,

   //画重点map
    @Json(name = "highlightTextMap")
    var highlightTextMap:  Map<String, String>,

   //图片跳转地址
    @Json(name = "imgJumpUrl")
    var imgJumpUrl: String,

   //图片url地址
    @Json(name = "imgUrl")
    var imgUrl: String,

    //目标用户名，对应json字段 "msg"
    @Json(name = "msg")
    var targetUsername: String,

  //消息id
    @Json(name = "msgId")
    var msgId: Long,

    //时间戳
    @Json(name = "timeStamp")
    var timeStamp: Long,

    //是否已读
    @Json(name = "isRead")
    var isRead: Boolean




)
