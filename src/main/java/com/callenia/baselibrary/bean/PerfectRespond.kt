/*
 * Maps the single Int key authTag.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class PerfectRespond(
    @Json(name = "authTag")
    val authTag: Int,
)
