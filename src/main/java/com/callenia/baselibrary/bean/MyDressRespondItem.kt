package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Moshi maps these properties to JSON keys "a" to "d", so renaming them leaves the wire format
 * unchanged.
 */
data class MyDressRespondItem(
    @Json(name = "a")
    var firstText: String,
    @Json(name = "b")
    var secondText: String,
    @Json(name = "c")
    var thirdText: String,
    @Json(name = "d")
    var count: Int
) {
    // The dress-up page reads these under their names: a the frame's id and picture, b its tag,
    // c its background, d 1 when the user may use it.
    val tagName: String get() = secondText
    val bgName: String get() = thirdText
    val canUse: Int get() = count
}
