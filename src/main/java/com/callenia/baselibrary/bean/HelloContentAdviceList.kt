package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of im/getHelloContentAdviceList: the suggested greeting texts.
 */
data class HelloContentAdviceList(
    @Json(name = "a") val a: List<String>
)
