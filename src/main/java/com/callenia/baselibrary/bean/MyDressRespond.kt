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
    )
