package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of im/myHelloContentListV2: the user's own text greetings (a) and voice greetings (b).
 */
data class HelloContentListV2(
    @Json(name = "a") val a: MutableList<UserHelloContentVo>,
    @Json(name = "b") val b: MutableList<UserHelloContentVo>
)
