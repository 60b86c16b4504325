package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Custom IM call message read by CallComing with Gson: the call type and the action type.
 * A key that is missing reads as -1, which CallComing drops.
 */
data class CallBaseInfo(
    @Json(name = "imCallType") val imCallType: Int = -1,
    @Json(name = "imActionType") val imActionType: Int = -1
)
