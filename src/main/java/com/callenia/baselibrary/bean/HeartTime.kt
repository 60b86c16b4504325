package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of core/heartbeat: seconds until the next heartbeat.
 */
data class HeartTime(
    @Json(name = "a") val a: Int
)
