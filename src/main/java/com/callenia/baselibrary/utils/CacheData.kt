/*
 * Keeps user and app settings as properties of one singleton, each delegating reads and writes to
 * a Preference built from a string key and a default value. Callers read and assign the properties
 * directly, and each default's type sets its property's type.
 */
package com.callenia.baselibrary.utils

object CacheData {
    var mOssPath: String by Preference("oss_path", "")
    var timestamp: Long by Preference("timestamp", 0L)
    var mUserId: Long by Preference("user_id", 0L)
    var showCustomerPermission: Boolean by Preference("showCustomerPermission", false)
    var mSex: Int by Preference("sex", 0)
    var inviteInfo: String by Preference("inviteInfo", "")
    var reRunKey: String by Preference("reRunKey", "")
    var channelKey: String by Preference("channelKey", "")
    var isMixVideo: Boolean by Preference("isMixVideo", true)
    var numberData: String by Preference("numberData", "")
    var showSetRemindDialog: Boolean by Preference("showSetRemindDialog", false)
    /**
     * The key comes from Constants, so changing that constant changes which stored entry this
     * property reads.
     */
    var mSig: String by Preference(Constants.USER_IM_SIG, "")
    var mAvatar: String by Preference("user_avatar", "")
    var mNick: String by Preference("user_nick", "")
    var mUserLv: Int by Preference(Constants.USER_LEVEL, 0)
    var mUserAvatarLv: Int by Preference(Constants.AVATAR_LEVEL, 0)
    var checkCheatSwitch: Boolean by Preference("checkCheatSwitch", false)
    /**
     * No type is declared, so it is inferred as String from the default "1".
     */
    var chat_img_tag by Preference("chat_img_tag","1")

    var weekBean: String by Preference("weekBean", "")

    /**
     * Defaults to -1, unlike the other Int properties here, which default to 0.
     */
    var verifyType: Int by Preference("verifyType", -1)
}
