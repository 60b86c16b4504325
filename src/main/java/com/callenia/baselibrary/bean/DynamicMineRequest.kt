package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of core/dynamicPlaza and core/myDynamicList: user id, page number and list kind
 * (0 the square, 1 the posts of the users followed).
 */
data class DynamicMineRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int
)
