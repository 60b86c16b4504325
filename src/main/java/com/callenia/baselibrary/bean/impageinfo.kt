package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of im/getImPageInfo: what the chat page and the call pages know about the user chatted
 * with and about the chat.
 *
 * c the user's gold balance as the recharge reminder compares it, d and e the gold a voice and a
 * video call cost per minute, f the user's balance, g the risk notice's text, h the other user's
 * gender (1 a woman, whose page offers hellos), k age, l city, o signature, p the line shown in
 * a call's message list, q whether the other user is blacklisted, r the intimacy now, t the
 * intimacy calls need (0 none), u the intimacy the album needs, w the reminder's second
 * threshold, x 1 when gifts are forbidden, y the other user's balance, z avatar, g1 whether to
 * show the address, h1 the gift icon's address, i1 1 when the user likes the other user.
 */
data class impageinfo(
    @Json(name = "c") val c: Long,
    @Json(name = "d") val d: Long,
    @Json(name = "e") val e: Long,
    @Json(name = "f") val f: Long,
    @Json(name = "g") val g: String?,
    @Json(name = "h") val h: Int,
    @Json(name = "k") val k: Int,
    @Json(name = "l") val l: String,
    @Json(name = "o") val o: String?,
    @Json(name = "p") val p: String,
    @Json(name = "q") var q: Boolean,
    @Json(name = "r") var r: Long,
    @Json(name = "t") val t: Long,
    @Json(name = "u") val u: Long,
    @Json(name = "w") val w: Long,
    @Json(name = "x") val x: Int,
    @Json(name = "y") val y: Long,
    @Json(name = "z") val z: String,
    @Json(name = "g1") val g1: Boolean,
    @Json(name = "h1") val h1: String?,
    @Json(name = "i1") var i1: Int,
    /** The other user's nickname. */
    @Json(name = "tName") val tName: String,
    /** Whether the call's streams are mixed. */
    @Json(name = "mixedFlow") val mixedFlow: Boolean,
    /** Seconds between a call's reports. */
    @Json(name = "callReportTime") val callReportTime: Int,
    /** Whether sending gifts asks first. */
    @Json(name = "isPayWarn") val isPayWarn: Boolean,
    /** Who pays for a call. */
    @Json(name = "payUserId") val payUserId: Long,
    /** Whether the two have chatted. */
    @Json(name = "isChat") val isChat: Boolean,
    @Json(name = "isOnline") val isOnline: Boolean,
    @Json(name = "isSuperUser") val isSuperUser: Boolean,
    /** The user's own SVIP state (translation is an SVIP feature). */
    @Json(name = "isSvipA") val isSvipA: Boolean,
    /** The other user's SVIP state. */
    @Json(name = "isSvipB") val isSvipB: Boolean,
    /** Whether the guard mark replaces the intimacy mark. */
    @Json(name = "guardLogo") val guardLogo: Boolean,
    @Json(name = "guardNum") val guardNum: Int,
    @Json(name = "guardInfo") val guardInfo: GuardInfo?,
    @Json(name = "intimacyLev") val intimacyLev: Int,
    /** Avatar frames of the user (A) and the other user (B). */
    @Json(name = "headboxA") val headboxA: String?,
    @Json(name = "headboxB") val headboxB: String?,
    /** Message bubbles of the user (A) and the other user (B). */
    @Json(name = "qipaoA") val qipaoA: String?,
    @Json(name = "qipaoB") val qipaoB: String?,
    @Json(name = "quickReplyTextList") val quickReplyTextList: List<String>?,
    @Json(name = "refutesRumors") val refutesRumors: String?,
    @Json(name = "reportH5") val reportH5: String?,
    @Json(name = "riskTipsUrl") val riskTipsUrl: String?,
    @Json(name = "province") val province: String?,
    @Json(name = "job") val job: String?,
    @Json(name = "character") val character: String?,
    @Json(name = "dynamicObj") val dynamicObj: DynamicObj?,
    /** The other user's app version, which calls compare against. */
    @Json(name = "tagVersion") val tagVersion: String?
) {
    /** The risk notice's text (g), under the name the call screens read it. */
    val riskTip: String? get() = g
}
