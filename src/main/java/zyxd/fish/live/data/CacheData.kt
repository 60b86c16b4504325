/*
 * Keeps app-wide cached values as properties of one Kotlin object, each delegated to a Preference
 * built from a string key and a default value whose type matches the property. Every read or write
 * goes through the delegate's getValue or setValue, so CacheData holds no backing fields of its
 * own. Because it is an object declaration, it is created on first access, and all of its
 * delegates and their default values are constructed once at that point. Property types include
 * Boolean, Int, Long, String, a nullable Int and a list of banner objects.
 */
package zyxd.fish.live.data

import com.callenia.baselibrary.bean.banner
import zyxd.fish.live.utils.Preference

//全局缓存
object CacheData {

    /**
     * The default passed here is true, as it is for ischattag, isremarktip, firstintimacy,
     * isFirstindexbg, isFirstsend, hasNetwork and showVerifyGirlDialog. Most other Boolean fields
     * in this object default to false.
     */
    var issendgiftip: Boolean by Preference(
        "issendgiftip",
        true
    )

    var isBindForeground2: Boolean by Preference(
        "isBindForeground2",
        false
    )

    var ischattag: Boolean by Preference(
        "ischattag",
        true
    )

    var isremarktip: Boolean by Preference(
        "isremarktip",
        true
    )

    var login_phone: String by Preference(
        "login_phone",
        ""
    )

    var isfirstshowaccost: Boolean by Preference(
        "isfirstshowaccost",
        false
    )

    /**
     * The useranim_ fields form a group: a String message plus two Int counters, each with its own
     * key and a default of empty or 0.
     */
    var useranim_msg: String by Preference(
        "useranim_msg",
        ""
    )

    var useranim_num: Int by Preference(
        "useranim_num",
        0
    )

    var useranim_page: Int by Preference(
        "useranim_page",
        0
    )

    var accost_num: Int by Preference(
        "accost_num",
        0
    )

    var accost_msg: String by Preference(
        "accost_msg",
        ""
    )

    var wxlogin: Int by Preference(
        "wxlogin",
        0
    )

    var loginstate: Int by Preference(
        "loginstate",
        0
    )

    /**
     * The string literal, not the property name, is what the delegate receives. isLogin uses
     * "login_status", mUserId uses "user_id" and mToken uses "user_token". Renaming a property
     * keeps the same key, while editing the literal points the property at a different key.
     */
    var isLogin: Boolean by Preference(
        "login_status",
        false
    )

    var mUserId: Long by Preference(
        "user_id",
        0L
    )

    var mToken: String by Preference(
        "user_token",
        ""
    )

    var mSig: String by Preference(
        "user_im_sig",
        ""
    )

    var mAvatar: String by Preference(
        "user_avatar",
        ""
    )

    var mSex: Int by Preference(
        "sex",
        0
    )

    var mNick: String by Preference(
        "user_nick",
        ""
    )

    var mOssPath: String by Preference(
        "oss_path",
        ""
    )

    var mUserLv: Int by Preference(
        "user_level",
        0
    )

    var mUserAvatarLv: Int by Preference(
        "avatar_level",
        0
    )

    /**
     * The default is -1, as for videoVerifyState, realNameVerifyState and verifyType. A check such
     * as loginType == 0 is therefore false until a value has been written.
     */
    var loginType: Int by Preference(
        "loginType",
        -1
    ) //登录方式

    var account: String by Preference(
        "account",
        ""
    ) //保存登录账号

    var loginAppId: String by Preference(
        "loginAppId",
        ""
    ) //账号登陆接口返回的appid

    var realNameVerifyRefuse: String by Preference(
        "realNameVerifyRefuse",
        ""
    )

    var videoVerifyRefuse: String by Preference(
        "videoVerifyRefuse",
        ""
    )

    var videoVerifyState: Int by Preference(
        "videoVerifyState",
        -1
    )

    var realNameVerifyState: Int by Preference(
        "realNameVerifyState",
        -1
    )

    var myOrderJson: String by Preference(
        "myOrderJson",
        ""
    )

    /**
     * The balance and the unread counters (Dynamic_unreadNum, unReadMsg) are typed Long with 0L
     * defaults, so callers that expect Int must convert.
     */
    var mUserBalance: Long by Preference(
        "user_balance",
        0L
    )

    var Dynamic_unreadNum: Long by Preference(
        "Dynamic_unreadNum",
        0L
    )

    /**
     * This is the only String field here whose default is not empty: it starts as "1" rather than
     * "".
     */
    var chat_img_tag: String by Preference(
        "chat_img_tag",
        "1"
    )

    var order_matchid: String by Preference(
        "order_matchid",
        ""
    )

    var isanswer: Boolean by Preference(
        "isanswer",
        false
    )

    var iscall: Boolean by Preference(
        "iscall",
        false
    )

    var iswindow: Boolean by Preference(
        "iswindow",
        false
    )

    /**
     * These three start at 100. Their ...Man counterparts further down use keys ending in _man and
     * start at 50, so the two sets are kept under separate keys.
     */
    var beautyLevel: Int by Preference(
        "beauty_level",
        100
    )

    var beautyWhite: Int by Preference(
        "beauty_white",
        100
    )

    var beautyRuddy: Int by Preference(
        "beauty_ruddy",
        100
    )

    var firstintimacy: Boolean by Preference(
        "firstintimacy",
        true
    )

    var isFirstindexbg: Boolean by Preference(
        "isFirstindexbg",
        true
    )

    var msg_topnew: String by Preference(
        "msg_topnew",
        ""
    )

    var dynamicid: String by Preference(
        "dynamicid",
        ""
    )

    var isFirstsend: Boolean by Preference(
        "isFirstsend",
        true
    )

    /**
     * This holds a list of banner objects rather than a scalar. The default ArrayList is built
     * once, when CacheData is first initialized, and is handed to the delegate.
     */
    var chat_banner: MutableList<banner> by Preference(
        "chat_banner",
        ArrayList<banner>()
    )

    var timestamp: Long by Preference(
        "timestamp",
        0L
    )

    var isclosepush: Boolean by Preference(
        "isclosepush",
        false
    )

    /**
     * The key "INVITEURL" is upper case, unlike the property name and the other keys here, so any
     * other spelling of it is a different string.
     */
    var inviteUrl: String by Preference(
        "INVITEURL",
        ""
    )

    var helpCenterUrl: String by Preference(
        "helpCenterUrl",
        ""
    )

    var mShareUrl: String by Preference(
        "share_url",
        ""
    )

    /**
     * Twelve numbered values use keys beauty_1 through beauty_12. Their defaults, in order, are
     * 60, 80, 45, 40, 34, 12, 60, 30, 60, 60, 0 and 0. The keys contain an underscore and the
     * property names do not.
     */
    var beauty1: Int by Preference(
        "beauty_1",
        60
    )

    var beauty2: Int by Preference(
        "beauty_2",
        80
    )

    var beauty3: Int by Preference(
        "beauty_3",
        45
    )

    var beauty4: Int by Preference(
        "beauty_4",
        40
    )

    var beauty5: Int by Preference(
        "beauty_5",
        34
    )

    var beauty6: Int by Preference(
        "beauty_6",
        12
    )

    var beauty7: Int by Preference(
        "beauty_7",
        60
    )

    var beauty8: Int by Preference(
        "beauty_8",
        30
    )

    var beauty9: Int by Preference(
        "beauty_9",
        60
    )

    var beauty10: Int by Preference(
        "beauty_10",
        60
    )

    var beauty11: Int by Preference(
        "beauty_11",
        0
    )

    var beauty12: Int by Preference(
        "beauty_12",
        0
    )

    var goidlogH5: String by Preference(
        "goidlogH5",
        ""
    )

    var payH5: String by Preference(
        "payH5",
        ""
    )

    var loginNumber: String by Preference(
        "loginNumber",
        ""
    )

    var userPhoneNumber: String by Preference(
        "userPhoneNumber",
        ""
    )

    var unReadMsg: Long by Preference(
        "unReadMsg",
        0L
    )

    var isAgree: Boolean by Preference(
        "isAgree",
        false
    )

    var isShowGetMoneyDialog: Boolean by Preference(
        "isShowGetMoneyDialog",
        false
    )

    /**
     * The key drops the m prefix that the property name has, and the value is kept as a String.
     */
    var mInviteUserId: String by Preference(
        "InviteUserId",
        ""
    )

    /**
     * The age is stored as a String, so numeric comparisons need a conversion first.
     */
    var mAge: String by Preference(
        "mAge",
        ""
    )

    var hasNetwork: Boolean by Preference(
        "has_network",
        true
    )

    var verifyType: Int by Preference(
        "verifyType",
        -1
    )

    var realName: String by Preference(
        "realName",
        ""
    )

    var authUrl: String by Preference(
        "authUrl",
        ""
    )

    var verifyPhotoPathUrl: String by Preference(
        "verifyPhotoPathUrl",
        ""
    )

    var nowPhotoPathUrl: String by Preference(
        "nowPhotoPathUrl",
        ""
    )

    /**
     * 允许展示获取信息完成的弹窗
     */
    var showVerifyGirlDialog: Boolean by Preference(
        "showVerifyGirlDialog",
        true
    )

    /**
     * 标记通过女神认证时拿设备本地的头像
     * */
    var newVerifyGirlHeadLocal: Boolean by Preference(
        "newVerifyGirlHeadLocal",
        false
    )

    var rgTime: Long by Preference(//注册时间
        "rgTime",
        0L
    )

    var incomeUrl: String by Preference(//收益地址
        "incomeUrl",
        ""
    )

    var setPhoneNumber: String by Preference(//联系电话
        "setPhoneNumber",
        ""
    )

    var setWeChatId: String by Preference(//微信号
        "setWeChatId",
        ""
    )

    /**
     * isVip and isSVip are separate Boolean flags with separate Long expiry fields, so each pair
     * must be updated on its own.
     */
    var isVip: Boolean by Preference(
        "isVip",
        false
    )

    /**
     * The expiry is kept as a Long with a 0L default, which can be compared numerically without
     * parsing.
     */
    var vipExpirationTime: Long by Preference( //vip到期时间
        "vipExpirationTime",
        0L
    )

    /**
     * 充值vip是否成功
     * */
    var isRechargeVipSuccess: Boolean by Preference(
        "isRechargeVipSuccess",
        false
    )

    var videoConverUrl: String by Preference(//视频封面地址
        "videoConverUrl",
        ""
    )

    var vipAgreement: String by Preference(//vip协议
        "vipAgreement",
        ""
    )

    var userCharmLevel: Int by Preference(//魅力等级
        "userCharmLevel",
        0
    )

    var showRemindDialog: Boolean by Preference(
        "showRemindDialog",
        false
    )

    var remindChatDialog: Boolean by Preference(
        "remindChatDialog",
        false
    )

    /**
     * Unlike vipExpirationTime and svipExpirationTime, this expiry is a String with an empty
     * default, so time comparisons need parsing, and the empty default has to be handled before
     * any parse.
     */
    var advertiseExpirationTime: String by Preference(
        "advertiseExpirationTime",
        ""
    )//广告时间
    var advertisePictureUrl: String by Preference(
        "advertisePictureUrl",
        ""
    )//广告地址

    var advertiseJumpUrl: String by Preference(
        "advertiseJumpUrl",
        ""
    )//广告路由


    /**
     * 弹框界面控制字段  Start
     * */
    //七夕活动显示的值
    var activityQiXiValue: Long by Preference(
        "activityQiXiValue",
        0L
    )

    //七夕活动显示的图片地址
    var actDialogPicUrl: String by Preference(
        "actDialogPicUrl",
        ""
    )

    //七夕活动显示的图片路径
    var actDialogPicJumpUrl: String by Preference(
        "actDialogPicJumpUrl",
        ""
    )

    //七夕活动是否显示
    var activityQiXiShow: Boolean by Preference(
        "activityQiXiShow",
        false
    )

    //七夕活动图片下载地址
    var actDownloadPictureUrl: String by Preference(
        "actDownloadPictureUrl",
        ""
    )
    /**
     * 弹框界面控制字段  End
     * */

    var isSVip: Boolean by Preference(
        "isSVip",
        false
    )
    /**
     * Like vipExpirationTime, this starts at 0L and is independent of isSVip.
     */
    var svipExpirationTime: Long by Preference(
        "svipExpirationTime",
        0L
    ) //SVip到期时间
    /**
     * This is the only nullable property in the object. Its type is Int?, so every read must deal
     * with null even though the default given is 0.
     */
    var svipDisturbSwitch: Int? by Preference(
        "svipDisturbSwitch",
        0
    )

    var uploadRecharge: Boolean by Preference(//上报充值
        "uploadRecharge",
        false
    )

    var customerName: String by Preference(//客服名字
        "customerName",
        ""
    )

    /**
     * The customer id is a Long, while customerSex below is an Int. The customer fields are
     * separate keys, and each must be written on its own.
     */
    var customerId: Long by Preference(//客服id
        "customerId",
        0L
    )

    var customerSex: Int by Preference(
        "customerSex",
        0
    )//客服性别
    var customerIcon: String by Preference(
        "customerIcon",
        ""
    )//客服头像


    /**
     * The default is 0 here, whereas videoVerifyState, realNameVerifyState and verifyType default
     * to -1, so an unset value looks different across these fields.
     */
    var loginVerifyState: Int by Preference(
        "loginVerifyState",
        0
    )

    var qualityGoddessUrl:String by Preference(
        "qualityGoddessUrl",
        ""
    )

    /**
     * 权限相关开关
     */
    var permissionHomeStatus:Boolean by Preference(
        "permissionHomeStatus",
        false
    )

    /**
     * Each permission flag below has its own key and defaults to false, so a true value appears
     * only after a write.
     */
    var permissionHomeLocalStatus:Boolean by Preference(
        "permissionHomeLocalStatus",
        false
    )

    var permissionLoginStatus:Boolean by Preference(
        "permissionLoginStatus",
        false
    )

    var permissionFindTotalStatus:Boolean by Preference(
        "permissionFindTotalStatus",
        false
    )

    var checkCheatSwitch:Boolean by Preference(
        "checkCheatSwitch",
        false
    )

    var showHomeOnlineNotify:Boolean by Preference(
        "showHomeOnlineNotify",
        false
    )

    var forbidSendGift:Boolean by Preference(
        "forbidSendGift",
        false
    )

    /**
     * Device data is held as one String with an empty default, so a caller reading it before any
     * write gets "".
     */
    var myDeviceData:String by Preference(
        "myDeviceData",
        ""
    )

    var usefulCallCoins:Long by Preference(
        "usefulCallCoins",
        0L
    )

    /**
     * 是否关闭推荐
     */
    var isCloseRecommend:Boolean by Preference(
        "isCloseRecommend",
        false
    )

    /**
     * 显示华为节点信息
     */
    var showHuaWeiAuthorInfo:String by Preference(
        "showHuaWeiAuthorInfo",
        ""
    )

    /**
     * 美颜相关数据
     * Begin
     */
    var beautyLevelMan: Int by Preference(
        "beauty_level_man",
        50
    )

    /**
     * The default is 50, half of the 100 used by beautyWhite above.
     */
    var beautyWhiteMan: Int by Preference(
        "beauty_white_man",
        50
    )

    var beautyRuddyMan: Int by Preference(
        "beauty_ruddy_man",
        50
    )
    /**
     * 美颜相关数据
     * End
     */

    /**
     * 控制是否展示手机登录
     */
    var showPhoneLogin:Boolean by Preference(
        "showPhoneLogin",
        false
    )

    /**
     * 是否检查im服务器连接
     * */
    var isCheckServer:Boolean by Preference(
        "isCheckServer",
        false
    )

    /**
     * 是否同步个人资料
     * */
    var isUpdateSelfInfo:Boolean by Preference(
        "isUpdateSelfInfo",
        false
    )

    /**
     * 用户个人资料缓存
     * */
    var selfInfo:String by Preference(
        "selfInfo",
        ""
    )

    /**
     * The default is 0, which a reader cannot tell apart from a stored value of 0.
     */
    var videoTime:Int by Preference(
        "videoTime",
        0
    )
    /**
     * callInfo is a single String with an empty default, so any structure inside it has to be
     * encoded and decoded by the callers.
     */
    var callInfo:String by Preference(
        "callInfo",
        ""
    )

    /**
     * This delegate comes from com.callenia.baselibrary.utils rather than the zyxd.fish.live.utils
     * Preference imported above, so this key is read and written through a different class than
     * every other field here.
     */
    var hasAgreeConnect:String by com.callenia.baselibrary.utils.Preference(//连接协议
        "hasAgreeConnect",
        ""
    )
}
