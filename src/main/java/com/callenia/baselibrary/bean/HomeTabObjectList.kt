package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Only a must be present. b may be null and, like c, can be reassigned after parsing.
 */
data class HomeTabObjectList(@Json(name="a")
                             val a: List<HomeTabObject>,
                             @Json(name="b")
                             var b: List<SiftInfo>?,
                             @Json(name="c")
                             var c: Boolean)
