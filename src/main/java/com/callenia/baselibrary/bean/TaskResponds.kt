/*
 * Gathers a SignInfo, two TaskInfoList values and a VideoGiftPackInfo, each nullable, with five
 * Booleans and two strings.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * c and e share the TaskInfoList type, so they are told apart only by key; there is no key f.
 */
data class TaskResponds(
    @Json(name = "a")
    val a: Boolean,
    @Json(name = "b")
    val b: SignInfo?,
    @Json(name = "c")
    val c: TaskInfoList?,
    @Json(name = "d")
    val d: VideoGiftPackInfo?,
    @Json(name = "e")
    val e: TaskInfoList?,
    @Json(name = "g")
    val g: Boolean,
    @Json(name = "h")
    val h: Boolean,
    @Json(name = "i")
    val i: Boolean,
    @Json(name = "j")
    val j: Boolean,
    @Json(name = "k")
    val k: String,
    @Json(name = "l")
    val l: String,
)
