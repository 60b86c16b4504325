package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of core/getImageList: the first id, the target user's id and the kind of list (1).
 */
data class FindPicOrVideo(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long,
    @Json(name = "c") val c: Int
)
