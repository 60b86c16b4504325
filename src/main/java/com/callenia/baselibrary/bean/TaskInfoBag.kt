package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Keys "a", "b" and "c" are all required; none has a default.
 */
data class TaskInfoBag(
    @Json(name = "a")
    val key: String,
    @Json(name = "b")
    val value: String,
    @Json(name = "c")
    val count: Int,
) {
    // The reward dialogs read the bag under its reply keys; num is the amount (c).
    val b: String get() = value
    val c: Int get() = count
    val num: Int get() = count
}
