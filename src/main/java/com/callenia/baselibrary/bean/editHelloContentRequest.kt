package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of im/editHelloContent: user id, the id of the text greeting (UserHelloContentVo.a) and its
 * new text.
 */
data class editHelloContentRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String
)
