package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * One gift offered for sending: a its id (0 marks an empty slot), b its price (a number, or
 * "type:price"), c its name, d the counts that may be chosen, e its kind (2 plays an SVGA
 * animation), f the address that the id and ".png" or ".svga" are appended to, g the image
 * version appended after "?", h the name of its corner tag image, if any.
 */
data class Gift(
    @Json(name = "a") val a: Int,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: List<Int>,
    @Json(name = "e") val e: Int,
    @Json(name = "f") val f: String,
    @Json(name = "g") val g: String,
    @Json(name = "h") val h: String?
)
