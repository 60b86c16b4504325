package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * An incoming IM message or call as the notification and call pages use it: who sent it, the
 * kind (msgType 1 text, 2 call, 3 system text with a link, 5 a call that ended), its text and
 * time stamp, and for calls the call type, event and invitation. Built empty and filled in with
 * setters.
 */
data class ImMsgInfo(
    @Json(name = "userId") var userId: String = "",
    @Json(name = "myselfId") var myselfId: Long = 0L,
    @Json(name = "msgType") var msgType: Int = 0,
    @Json(name = "msg") var msg: String = "",
    @Json(name = "senderName") var senderName: String = "",
    @Json(name = "icoUrl") var icoUrl: String = "",
    @Json(name = "gender") var gender: String = "",
    @Json(name = "url") var url: String = "",
    @Json(name = "callType") var callType: Int = 0,
    @Json(name = "eventType") var eventType: Int = 0,
    @Json(name = "inviteId") var inviteId: String = "",
    @Json(name = "msgTimeStamp") var msgTimeStamp: Long = 0L,
    @Json(name = "timeStamp") var timeStamp: Long = 0L
)
