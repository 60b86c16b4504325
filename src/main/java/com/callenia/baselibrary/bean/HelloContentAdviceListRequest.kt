package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of im/getHelloContentAdviceList: user id and the kind of advice wanted.
 */
data class HelloContentAdviceListRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Int
)
