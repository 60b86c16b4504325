package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Only d and e are var, so they can change after decoding; the rest can't.
 */
data class ChatUpUser2(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String,
    @Json(name = "d") var d: String,
    @Json(name = "e") var e: Int
) {
    // The today's-fate dialog reads these under their names: a the user's id, e 0 when the user
    // is chosen, 1 when not.
    val userId: Long get() = a
    var status: Int
        get() = e
        set(value) {
            e = value
        }
}
