package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of core/connectCall and core/heartbeat1v1: a the call record's id (0 for none), b the
 * user's gold balance, c the call's state as the server counts it.
 */
data class IdT(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long,
    @Json(name = "c") val c: Int
)
