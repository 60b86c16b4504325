package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of core/getIntimacy: the user's own id and the other user's id.
 */
data class IntimacyRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long
)
