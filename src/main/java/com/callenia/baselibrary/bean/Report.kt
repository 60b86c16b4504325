/*
 * Moshi data class mapping a report's id, time, title, content, reason and code to JSON keys a
 * through f.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class Report(
    @Json(name = "a")
    val id: Long,
    @Json(name = "b")
    val time: Long,
    @Json(name = "c")
    val title: String,
    @Json(name = "d")
    val content: String,
    @Json(name = "e")
    val reason: String,
    @Json(name = "f")
    val code: Int,
)
