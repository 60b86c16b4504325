package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * f and g are lists of the same item type, and every field stays mutable after parsing.
 */
data class MyDressRespond(
    @Json(name = "a") var a: String,
    @Json(name = "b") var b: String,
    @Json(name = "c") var c: Int,
    @Json(name = "d") var d: Int,
    @Json(name = "e") var e: Int,
    @Json(name = "f") var f: List<MyDressRespondItem>,
    @Json(name = "g") var g: List<MyDressRespondItem>
    ) {
    // The dress-up page reads these under their names, in the reply's order: a the avatar frame
    // in use, b the message bubble in use, c d e 1 when bubbles 1-2, 3-4 and 6 are unlocked, f the
    // avatar frames.
    val usingId: String get() = a
    val usingMsgId: String get() = b
    val unlock12: Int get() = c
    val unlock34: Int get() = d
    val unlock6: Int get() = e
    val items: List<MyDressRespondItem> get() = f
}
