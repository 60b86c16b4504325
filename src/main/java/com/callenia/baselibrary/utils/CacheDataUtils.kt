/*
 * Every var here is delegated with `by`, so each read and write goes through the Preference or
 * PreferenceTwo instance built from its key string and second argument. The object only declares
 * these named values for the rest of the app to use.
 */
package com.callenia.baselibrary.utils

object CacheDataUtils {
    // 当前时间戳
    var timestamp by Preference("timestamp", 0L)

    var mUserId by Preference("user_id", 0L)

    var showCustomerPermission by Preference("showCustomerPermission", false)

    var mSex by Preference("sex", 0)

    // 邀请信息
    var inviteInfo by Preference("inviteInfo", "")

    var reRunKey by Preference("reRunKey", "")

    var channelKey by Preference("channelKey", "")

    // 记录app是在前台还是在后台
    var isAppFront by PreferenceTwo("isAppFront", true)

    var appOnFrontPage by PreferenceTwo("appOnFrontPage", "")

    var appOnBackGroundPage by PreferenceTwo("appOnBackGroundPage", "")

    // app在后台来电信息
    var notifyCallingInfo by PreferenceTwo("notifyCallingInfo", "")

    // 登录状态
    var loginState by Preference("loginState", false)

    // 记录线路繁忙时的信息
    var lineBusyData by PreferenceTwo("lineBusyData", "")

    var dynamicIdList by PreferenceTwo("dynamicIdList", "")
    var forbidSendGift by Preference("forbidSendGift", false)
}
