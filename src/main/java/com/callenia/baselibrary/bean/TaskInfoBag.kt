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
)
