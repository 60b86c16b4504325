package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of im/getHelloRecommend: the users, and whether voice (f) and text (g) greetings of the
 * user's own exist to choose from.
 */
data class ChatUpUserList(
    @Json(name = "a") val a: List<ChatUpUser>,
    @Json(name = "f") val f: Boolean,
    @Json(name = "g") val g: Boolean
)
