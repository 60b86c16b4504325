/*
 * Moshi data class for one relation entry. Each constructor property maps to a one-letter or named
 * JSON key, and the single-letter getters give the same values back under those key names.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class Relation(
    @Json(name = "a")
    var id: Long,
    @Json(name = "b")
    var name: String,
    @Json(name = "c")
    val code: String,
    @Json(name = "d")
    val type: Int,
    @Json(name = "e")
    val level: Int,
    @Json(name = "f")
    val status: Int,
    @Json(name = "g")
    val nickname: String,
    @Json(name = "h")
    val timestamp: Long,
    @Json(name = "i")
    val enabled: Boolean,
    @Json(name = "k")
    val visible: Boolean,
    @Json(name = "j")
    val locked: Boolean,
    @Json(name = "count")
    var count: Long,
    @Json(name = "msg")
    var msg: String,
    @Json(name = "l")
    var muted: Boolean,
    @Json(name = "m")
    var blocked: Boolean,
    @Json(name = "n")
    var remark: String,
) {
    // The relation list reads the fields under their reply keys.
    val a: Long get() = id
    var b: String
        get() = name
        set(value) {
            // Writing b changes name, so the edited value is the one serialized under key b.
            name = value
        }
    /**
     * Both c and icon below return code.
     */
    val c: String get() = code
    val f: Int get() = status
    val g: String get() = nickname
    val i: Boolean get() = enabled
    val j: Boolean get() = locked
    val k: Boolean get() = visible
    /** The avatar's address (c), as the chat page takes it. */
    val icon: String get() = code
}
