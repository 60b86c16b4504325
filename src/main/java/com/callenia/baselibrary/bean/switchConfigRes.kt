/*
 * Moshi-mapped single Boolean carried under JSON key a.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class switchConfigRes(
    @Json(name = "a")
    val a: Boolean,
)
