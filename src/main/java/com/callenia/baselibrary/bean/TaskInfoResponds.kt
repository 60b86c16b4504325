package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Parsing needs "a" plus a complete "b" object with every bag key.
 */
data class TaskInfoResponds(

    @Json(name = "a")
    val message: String,
    @Json(name = "b")
    val bag: TaskInfoBag,
) {
    val b: TaskInfoBag
        get() = bag
}
