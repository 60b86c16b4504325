package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * A dynamic notice (like or tips) that arrives as a custom IM message and is read with Gson:
 * its command, and the display time that the reader fills in from the message's time stamp; the
 * notice's list (DynamicNotifyAdapter) also shows who it is from (nickName, avatar) and its text
 * (content), each empty when the notice carries none.
 */
data class DynamicNotifyMsg(
    @Json(name = "CMD") val CMD: String = "",
    @Json(name = "time") var time: String = "",
    @Json(name = "nickName") val nickName: String? = "",
    @Json(name = "avatar") val avatar: String? = "",
    @Json(name = "content") val content: String? = ""
)
