package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of core/getIntimacy: the intimacy with the other user now (a) and the intimacy that
 * calls need (b).
 */
data class IntimacyInfo(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long
)
