package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * u and accost have defaults: the list screens build a blank placeholder entry from the first
 * twenty values alone.
 */
data class PersonaDynamicRespond(
    @Json(name = "a")
    val a: String,
    @Json(name = "b")
    val b: Int,
    @Json(name = "c")
    val c: String,
    @Json(name = "d")
    val d: List<String>?,
    @Json(name = "e")
    val e: String,
    @Json(name = "f")
    val f: Int,
    @Json(name = "g")
    val g: List<String>?,
    @Json(name = "h")
    var h: String,
    @Json(name = "i")
    val i: String,
    @Json(name = "j")
    val j: Int,
    @Json(name = "k")
    val k: String?,
    @Json(name = "l")
    val l: String?,
    @Json(name = "m")
    val m: String,
    @Json(name = "n")
    var n: Boolean,
    @Json(name = "o")
    val o: String,
    @Json(name = "p")
    val p: Long,
    @Json(name = "q")
    val q: Boolean,
    @Json(name = "r")
    val r: Boolean,
    @Json(name = "s")
    val s: Boolean,
    @Json(name = "t")
    val t: Boolean,
    @Json(name = "u")
    val u: Boolean = false,
    @Json(name = "accost")
    var accost: Boolean = false,
)
