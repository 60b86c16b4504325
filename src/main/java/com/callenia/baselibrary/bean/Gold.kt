package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of core/sendGift: a the gold left, b the user's new level, c the new avatar level, e the
 * gold the gift cost, f the intimacy with the receiver now, g a line to show in the call's
 * message list (empty or null for none).
 */
data class Gold(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int,
    @Json(name = "e") val e: Int,
    @Json(name = "f") val f: Long,
    @Json(name = "g") val g: String?
)
