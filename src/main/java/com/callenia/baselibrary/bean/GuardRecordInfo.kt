/*
 * Holds one guard record that Moshi maps from JSON keys named the same as its properties.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Remaining days, start and end times and birth day arrive as strings, while age, guard days and
 * userId are numeric.
 */
data class GuardRecordInfo(
    @Json(name = "age") val age: Int,
    @Json(name = "city") val city: String,
    @Json(name = "endTime") val endTime: String,
    @Json(name = "guardDays") val guardDays: Int,
    @Json(name = "guardSurplusDays") val guardSurplusDays: String,
    @Json(name = "icon") val icon: String,
    @Json(name = "job") val job: String,
    @Json(name = "name") val name: String,
    @Json(name = "startTime") val startTime: String,
    @Json(name = "userId") val userId: Long,
    @Json(name = "birthDay") val birthDay: String
)
