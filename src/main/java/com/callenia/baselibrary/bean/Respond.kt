package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * The single field travels under key "a".
 */
data class Respond(
    @Json(name = "a")
    val success: Boolean
) {
    // Read under its reply key.
    val a: Boolean get() = success
}
