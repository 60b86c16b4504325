package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of core/uploadImg: a the user's id, b 0 to add the album picture c or any other value to
 * delete it, c the picture's name (without the "<user id>_" prefix its address carries).
 */
data class UploadPersonImage(
    @Json(name = "a")
    val a: Long,
    @Json(name = "b")
    val b: Int,
    @Json(name = "c")
    val c: String,
)
