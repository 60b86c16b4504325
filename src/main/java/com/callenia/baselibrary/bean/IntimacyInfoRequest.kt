package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of core/batchUserInfo: the user's own id and the ids whose intimacy levels are wanted.
 */
data class IntimacyInfoRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: List<String>
)
