package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * One dynamic shown on a personal page or a card: its kind (3 a video, else a picture) and the
 * address of its picture or video.
 */
data class DynamicInfo(
    @Json(name = "a") val a: Int,
    @Json(name = "b") val b: String
)
