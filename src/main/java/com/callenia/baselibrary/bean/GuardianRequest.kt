/*
 * Moshi maps anchorId, userId and guardDays to the JSON keys a, b and c.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class GuardianRequest(
    @Json(name = "a")
    val anchorId: Long,
    @Json(name = "b")
    val userId: Long,
    @Json(name = "c")
    val guardDays: Int,
)
