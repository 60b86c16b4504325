package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of core/batchUserInfo: the intimacy levels of the users asked about.
 */
data class IntimacyInfoRespond(
    @Json(name = "a") val a: List<IntimacyLevelInfo>
)
