package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of im/getHelloCfg, im/getHelloCfgV2 and im/getVideoEffectCfg: the schedule's steps.
 */
data class HelloCfgList(
    @Json(name = "a") val a: List<HelloCfg<Any?>>
)
