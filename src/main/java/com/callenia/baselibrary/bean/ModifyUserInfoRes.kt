package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Both fields are nullable and mutable, so callers must handle null.
 */
data class ModifyUserInfoRes(
        @Json(name ="a") var  a: Int?,
        @Json(name ="b") var  b: String?,
) {
    // The reward dialog reads the reward under these names: a the amount (0 when absent), b the
    // title.
    val rewardAmount: Int get() = a ?: 0
    val title: String? get() = b
}
