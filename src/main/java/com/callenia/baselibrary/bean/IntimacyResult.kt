package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of core/intimacyCfg: the intimacy levels.
 */
data class IntimacyResult(
    @Json(name = "a") val a: MutableList<IntimacySub>
)
