/*
 * Wraps a mutable list a of QuickAccostUserResult entries.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class QuickAccostUserResultlist(
    @Json(name = "a")
    val a: MutableList<QuickAccostUserResult>,
)
