/*
 * Pairs an Int type with untyped data, which Moshi decodes as maps, lists, strings, doubles or
 * booleans.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class Msg(
    @Json(name = "type")
    val type: Int,
    @Json(name = "data")
    val data: Any,
)
