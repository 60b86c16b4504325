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
    // Read as b (unit), c and num (amount) by the reward screens.
    val b: String
        get() = value

    val c: Int
        get() = count

    val num: Int
        get() = count
}
