package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of core/follow and im/updateChatV2: the user's own id and the ids of the users concerned.
 */
data class Follow(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: List<Long>
)
