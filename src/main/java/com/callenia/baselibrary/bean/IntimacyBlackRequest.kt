package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of core/intimacyBlacklist: the user's own id, the action (1) and the ids concerned.
 */
data class IntimacyBlackRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: List<String>
)
