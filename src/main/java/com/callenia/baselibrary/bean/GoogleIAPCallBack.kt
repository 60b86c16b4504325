/*
 * Moshi reads JSON keys a to d into order and expiry times, order id and product id.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class GoogleIAPCallBack(
    @Json(name = "a") val orderTime: Long,
    @Json(name = "b") val expireTime: Long,
    @Json(name = "c") val orderId: String,
    @Json(name = "d") val productId: String,
)
