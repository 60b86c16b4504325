package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of core/anchorApprove: the user id, then the uploaded picture's and video's names.
 */
data class AnchorApprove(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String
)
