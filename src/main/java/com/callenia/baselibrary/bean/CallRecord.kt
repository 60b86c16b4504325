package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * One row of the call records (core/callRecord). The list screen reads the fields under the names
 * below: b is the other user's id, c the nick, d the avatar, e the start time, f whether the other
 * user is online, g the record type (1 to 4), h the talk time in seconds, j vip and k super vip.
 */
data class CallRecord(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: String,
    @Json(name = "e") val e: String,
    @Json(name = "f") val f: Boolean,
    @Json(name = "g") val g: Int,
    @Json(name = "h") val h: Int,
    @Json(name = "i") val i: Long,
    @Json(name = "j") val j: Boolean,
    @Json(name = "k") val k: Boolean
) {
    val id: Long
        get() = b

    val nickName: String
        get() = c

    val avatar: String
        get() = d

    val startTime: String
        get() = e

    val online: Boolean
        get() = f

    val type: Int
        get() = g

    val duration: Long
        get() = h.toLong()

    val vip: Boolean
        get() = j

    val superVip: Boolean
        get() = k
}
