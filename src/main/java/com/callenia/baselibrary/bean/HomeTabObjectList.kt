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
                             var c: Boolean) {
    // The home pages read the fields under these names: a the tabs, b the filters, c whether the
    // filter allows several choices (with an "all" entry).
    val tabs: List<HomeTabObject> get() = a
    var siftInfos: List<SiftInfo>?
        get() = b
        set(value) {
            b = value
        }
    var siftList: List<SiftInfo>?
        get() = b
        set(value) {
            b = value
        }
    var checkbox: Boolean
        get() = c
        set(value) {
            c = value
        }
    var siftEnabled: Boolean
        get() = c
        set(value) {
            c = value
        }
}
