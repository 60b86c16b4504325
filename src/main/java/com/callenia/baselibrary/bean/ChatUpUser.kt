package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * One user of the daily fate list: id, nickname and avatar.
 */
data class ChatUpUser(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String
)
