package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Serialized under keys a and b, not under the property names.
 */
data class SiftInfo(
	@Json(name = "a")
	val sortType: Int,
	@Json(name = "b")
	val sortName: String
) {
    /** The filter's id (a), which the home list requests send. */
    val id: Int get() = sortType
}
