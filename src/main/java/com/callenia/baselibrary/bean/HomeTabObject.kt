package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class HomeTabObject(@Json(name="a")
                         val a: Int,
                         @Json(name="b")
                         val b: String,
                         @Json(name="c")
                         val c: Int,
                         @Json(name="d")
                         val d: Boolean) {
    // The home tab pages read the fields under these names: a the tab's id, b its title, c 1 for
    // the tab selected at start.
    val tabId: Int get() = a
    val tabName: String get() = b
    val title: String get() = b
    val defaultSelect: Int get() = c
    val checked: Int get() = c
}
