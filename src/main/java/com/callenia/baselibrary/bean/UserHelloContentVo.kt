package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * One of the user's hello texts or voice hellos. b is the content type (2 is text, else voice), c
 * the text or the voice file path, d the state (1 usable) and e the voice length in seconds. Some
 * lists read these under the names contentType, content, state and voiceTime. check is kept on
 * this side only: it marks the entry picked in a list.
 */
data class UserHelloContentVo(
    @Json(name = "a")
    val a: String,
    @Json(name = "b")
    val b: Int,
    @Json(name = "c")
    val c: String,
    @Json(name = "d")
    val d: Int,
    @Json(name = "e")
    val e: Int,
    @Json(name = "check")
    var check: Boolean = false,
) {
    val contentType: Int
        get() = b

    val content: String
        get() = c

    val state: Int
        get() = d

    val voiceTime: Int
        get() = e
}
