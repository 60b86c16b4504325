/*
 * Maps only the Boolean key b; Moshi skips any other key in the JSON.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class OrderStateRespond(
    @Json(name = "b")
    val b: Boolean,
)
