package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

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
    // The call records list reads the fields under these names. b and c are the other user's id
    // and nickname (the records page calls and chats with b, naming c); the rest follow the
    // fields' order and types.
    /** The other user's id. */
    val id: Long get() = b
    val nickName: String get() = c
    val avatar: String get() = d
    /** When the call started, as the list shows it. */
    val startTime: String get() = e
    val online: Boolean get() = f
    /** 1 mine unanswered, 2 theirs unanswered, 3 theirs answered, 4 mine answered. */
    val type: Int get() = g
    /** Seconds the call lasted. */
    val duration: Long get() = i
    val vip: Boolean get() = j
    val superVip: Boolean get() = k
}
