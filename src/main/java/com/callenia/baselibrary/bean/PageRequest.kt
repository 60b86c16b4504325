/*
 * Carries a Long a and an Int b under keys a and b.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class PageRequest(
    @Json(name = "a")
    val a: Long,
    @Json(name = "b")
    val b: Int,
)
