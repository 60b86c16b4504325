package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * A friend's intimacy with the user as the conversation list shows it: a the friend's id, c the
 * intimacy level's name, e the guard state (above 0 when guarding), f the avatar frame's cover.
 */
data class IntimacyLevelInfo(
    @Json(name = "a") val a: Long,
    @Json(name = "c") val c: String?,
    @Json(name = "e") val e: Int,
    @Json(name = "f") val f: String?
)
