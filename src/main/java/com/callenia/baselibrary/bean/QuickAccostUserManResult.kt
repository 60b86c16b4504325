/*
 * Wraps a list c of QuickAccostUserManBean entries.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class QuickAccostUserManResult(
    @Json(name = "c")
    val c: List<QuickAccostUserManBean>,
)
