package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * A dynamic notice (like or tips) that arrives as a custom IM message and is read with Gson:
 * its command, and the display time that the reader fills in from the message's time stamp.
 */
data class DynamicNotifyMsg(
    @Json(name = "CMD") val CMD: String = "",
    @Json(name = "time") var time: String = ""
)
