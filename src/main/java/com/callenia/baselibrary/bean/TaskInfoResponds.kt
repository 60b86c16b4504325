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
    // The daily reward page reads the bag under its reply key.
    val b: TaskInfoBag get() = bag
}
