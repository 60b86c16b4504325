package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of core/checkVideoCall: a the seconds between screen checks (0 keeps the last), b whether
 * the video may be shown uncovered.
 */
data class callvideoJP(
    @Json(name = "a") val a: Int,
    @Json(name = "b") val b: Boolean
)
