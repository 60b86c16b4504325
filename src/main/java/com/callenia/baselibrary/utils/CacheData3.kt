/*
 * Groups app-wide settings into one singleton object, and every property in it is read and written
 * through a Preference3 delegate that is given a key string and a default value. Callers just get
 * or set the properties, and what happens with each key is left to Preference3.
 */
package com.callenia.baselibrary.utils

object CacheData3 {
    var intimacyToastInfo by Preference3("intimacyToastInfo", "")
    var isOpenMsgNotify by Preference3("isOpenMsgNotify", true)
    var showGuardSureDialog by Preference3("showGuardSureDialog", "")
    /**
     * The key string here differs from the property name, and only the key, not the name, is
     * passed to Preference3.
     */
    var systemMsgInfo by Preference3("newSystemInfoData", "")
    var dailyBoyHello by Preference3("dailyBoyHello", "")


    //再次欢迎
    var isRemindGirlHelloOnChat by Preference3("isRemindGirlHelloOnChat", false)
    var isRemindGirlHelloOnConversation by Preference3("isRemindGirlHelloOnConversation", false)


    // 推送
    var isOpenAppPush by Preference3("isOpenAppPush", true)
    var offLinePushId by Preference3("offLinePushId", "")
    /**
     * The default is 0L rather than 0, so it is a Long, not an Int.
     */
    var offLinePushBid by Preference3("offLinePushBid", 0L)

    // 青少年模式
    var youngModelKey by Preference3("youngModelKey", "")
    var youngModelTempKey by Preference3("youngModelTempKey", "")
    var youngHome by Preference3("youngHome", false)
    var youngSetting by Preference3("youngSetting", false)
    var youngHomeShow by Preference3("youngHomeShow", false)



    var isSecondLogin by Preference3("isSecondLogin", false)

    // 二次登录状态，默认 -1
    var isNeedSecondLoginState by Preference3("isNeedSecondLoginState", -1)
    var sourceDoMain by Preference3("sourceDoMain", "")

    //秘书
    var secretaryInfo by Preference3("secretaryInfo", "")

    var hasRemindLocationDialog by Preference3("hasRemindLocationDialog", false)
    // 是否缓存弹出过关闭首页提示
    var hasShowCloseTips by Preference3("hasShowCloseTips", false)

    //闪屏页
    var splashUrl by Preference3("splashUrl", "")

    var CHANNEL by Preference3("CHANNEL", "")

    //初始化接口
    var appInitData by Preference3("appInitData", "")

}
