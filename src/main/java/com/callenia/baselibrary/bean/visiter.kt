package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * One visitor row of the visitor list.
 */
data class visiter(
    @Json(name = "userId")
    val userId: Long,
    @Json(name = "nick")
    val nick: String,
    @Json(name = "avatar")
    val avatar: String,
    @Json(name = "age")
    val age: Int,
    @Json(name = "time")
    val time: String,
    @Json(name = "location")
    val location: String?,
    @Json(name = "job")
    val job: String?,
    @Json(name = "realMan")
    val realMan: Boolean,
    @Json(name = "paiPai")
    val paiPai: Boolean,
    @Json(name = "daSan")
    var daSan: Boolean,
)
