package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Only this wrapper uses letter keys; each record is parsed with GuardRecordInfo's full-name keys.
 */
data class GuardRecordList(
    @Json(name = "a") val records: List<GuardRecordInfo>,
    @Json(name = "b")
    val total: Int,
    @Json(name = "c")
    val page: Int
) {
    // The guard page reads the list under its reply keys.
    val a: List<GuardRecordInfo> get() = records
    val c: Int get() = page
}
