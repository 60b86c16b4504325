/*
 * Exposes the JSON keys a and b as the Kotlin properties id and name.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class QuickAccostUserbean(
    @Json(name = "a")
    val id: Long,
    @Json(name = "b")
    val name: String,
)
