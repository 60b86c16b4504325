/*
 * Moshi-mapped wrapper holding a list of myVideoCoverListdate under JSON key a.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class myVideoCoverList(
    @Json(name = "a")
    val a: List<myVideoCoverListdate>,
)
