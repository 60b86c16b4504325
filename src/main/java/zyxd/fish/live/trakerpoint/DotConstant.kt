/*
 * Holds event keys for the points that the comments call 打点 and 埋点, along with one duration, all
 * as compile-time constants on a single object that has no state or methods. Most keys use the
 * constant's own name as their string, but not all of them: from the login keys onward the strings
 * use lower camel-case, as in newUser_register, and a few others differ too, so the string is what
 * identifies an event, not the Kotlin name. Because every member is a const val, the compiler
 * copies each literal into the code that reads it, so code compiled elsewhere keeps an old value
 * until it is rebuilt. The one non-string member is a Long of 180000 ms, which is 3 × 60 × 1000,
 * or three minutes. Keys are grouped by screen, and many come in families that differ only by a
 * page or gender suffix.
 */
package zyxd.fish.live.trakerpoint

/**
 * A singleton that serves only as a namespace; it holds nothing mutable, so reading any key has no
 * call order or threading requirement.
 */
object DotConstant {
    //自升级打点
    const val DAOT = "DAOT"

    /**
     * Each key from here down to SuccessApplyQualityNextWeek uses exactly the constant's name as
     * its string value.
     */
    const val ACTIVATE_DEVICE_NUM = "ACTIVATE_DEVICE_NUM"  //设备激活次数


    /**
     * Homepage cover clicks and homepage like clicks are two separate strings, so the two actions
     * are never recorded under one key.
     */
    const val CLICK_HOMEPAGE_COVER = "CLICK_HOMEPAGE_COVER"  //首页封面点击次数


    const val CLICK_HOMEPAGE_LIKEBT = "CLICK_HOMEPAGE_LIKEBT"  //首页点赞点击次数


    /**
     * The tab key and the list key are distinct, so tapping the tab and tapping a row in the list
     * are kept apart.
     */
    const val CLICK_NEWS_TAB = "CLICK_NEWS_TAB" //消息tab点击次数
    const val CLICK_NEWS_LIST = "CLICK_NEWS_LIST" //消息列表点击次数

    /**
     * Voice and video calls have separate keys, and nothing here chooses between them, so a caller
     * must pick the one that matches the call type.
     */
    const val MAKE_VOICE_CALL_PEOPLE_NUM = "MAKE_VOICE_CALL_PEOPLE_NUM"  //发起语音通话人数
    const val MAKE_VIDEO_CALL_PEOPLE_NUM = "MAKE_VIDEO_CALL_PEOPLE_NUM"   //发起视频通话人数

    const val SEND_MESSAGE_PEOPLE_NUM = "SEND_MESSAGE_PEOPLE_NUM"   //发起聊天人数

    const val HOMEPAGE_DEFAULT_TAB = "HOMEPAGE_DEFAULT_TAB"   //首页默认tab项

    const val UPLOAD_AVATAR_AND_JUMP = "UPLOAD_AVATAR_AND_JUMP"    //上传头像跳过次数

    const val FILL_NICKNAME_AND_AGE = "FILL_NICKNAME_AND_AGE"   //填写nickname和年龄

    const val FILL_GENDER = "FILL_GENDER"   //填写性别


    const val RECHARGE_PAGE = "RECHARGE_PAGE"  //进入充值页面

    const val RECHARGE_SUCCESS = "RECHARGE_SUCCESS"  //充值成功
    const val PLACE_ORDER = "PLACE_ORDER"  //确认下单
    //三分钟（毫秒）
    const val THREE_MINUTES = 180000L

    //发送了验证码，并且展开验证码界面，则记录
    const val Send_PhoneNub_Fail = "Send_PhoneNub_Fail"
    //页面停留时长
    const val HOMEPAGE_STAY_TIME = "HOMEPAGE_STAY_TIME"
    /**
     * Matches HOMEPAGE_STAY_TIME except for the page prefix. Each page reports under its own key,
     * and these constants hold only key text, not any time value.
     */
    const val NEWSPAGE_STAY_TIME = "NEWSPAGE_STAY_TIME"

    /**
     * Mixed case, like Send_PhoneNub_Fail above. Kotlin string equality is case-sensitive, so the
     * casing is part of the key and must be kept.
     */
    const val SuccessApplyQualityNextWeek = "SuccessApplyQualityNextWeek"

    /**
     * 以下是埋点统计口径的key
     */

    /*<!--登录注册-->*/
    // 用户从未登陆身份激活并登陆，记为1个新用户
    const val NEWUSER_REGISTER = "newUser_register"
    // 用户从已注册身份正常登陆，记为1个老用户
    const val OLDUSER_LOGIN = "oldUser_login"

    /*<!--开屏-->*/
    /*<!--启动app-->*/
    const val click_SplashScreen = "click_SplashScreen"
    /*<!--启动页跳过-->*/
    const val click_SplashScreen_JumpBT = "click_SplashScreen_JumpBT"
    /*<!--banner点击-->*/
    const val click_Banner = "click_Banner"

    /*<!--平台事件-->*/
    /*<!--每日签到-->*/
    const val click_SignInBT = "click_SignInBT"
    /*<!--VIP签到-->*/
    const val click_SignInBT_VIP = "click_SignInBT_VIP"
    /*<!--SVIP签到-->*/
    const val click_SignInBT_SVIP = "click_SignInBT_SVIP"
    /*<!--每日签到-关闭-->*/
    const val click_Close_InSignInBox = "click_Close_InSignInBox"
    /*<!--活动弹框-->*/
    const val click_ActiveBoxBT = "click_ActiveBoxBT"
    /*<!--关闭活动弹窗-->*/
    const val click_ActiveBox_CloseBT = "click_ActiveBox_CloseBT"

    /*<!--不再弹出活动弹窗-->*/
    const val click_ActiveBox_NoLongerPopUp = "click_ActiveBox_NoLongerPopUp"

    /*<!--活动页面-->*/
    /*<!--悬浮窗-->*/
    const val click_FloatingScreen = "click_FloatingScreen"
    /**
     * Sits in the floating-window group next to click_FloatingScreen, but it is a separate string;
     * the two are not aliases.
     */
    const val click_OnTV = "click_OnTV"

    /*<1. 首页>*/
    /* 添加状态*/
    const val click_AddMonmentBT_InMainStateHP = "click_AddMonmentBT_InMainStateHP"
    /*<!--编辑相册-->*/
    const val click_AddPhotoAlbumBT_InMainStateHP = "click_AddPhotoAlbumBT_InMainStateHP"
    /*<!--绑定联系方式-->*/
    const val click_SetContactDetails_InMyPage_Female = "click_SetContactDetails_InMyPage_Female"
    /**
     * The contact-details action has a Female key and a Male key. Nothing here chooses between
     * them, so the caller must pick by gender.
     */
    const val click_SetContactDetails_InMyPage_Male = "click_SetContactDetails_InMyPage_Male"


    /*<!--更多资料-->*/
    const val click_MoreInfoBT_InMainStateHP = "click_MoreInfoBT_InMainStateHP"
    /*<!--编辑-->*/
    const val click_EditBT_InMainStateHP = "click_EditBT_InMainStateHP"

    /*<!--录制视频封面-->*/
    const val click_RecordVideoCoverBT_InMainStateHP = "click_RecordVideoCoverBT_InMainStateHP"
    /* 录制声音签名*/
    const val click_RecordVoiceSignatureBT_InMainStateHP =
        "click_RecordVoiceSignatureBT_InMainStateHP"

    /*首页筛选、翻页、举报*/
    const val click_Filter_Male_InHomepage = "click_Filter_Male_InHomepage"
    /**
     * Next, previous and think on the homepage each have their own key. These use HP in the string
     * where other keys spell out Homepage, and the two spellings give different keys.
     */
    const val click_NextBT_InHP = "click_NextBT_InHP"
    const val click_PreviousBT_InHP = "click_PreviousBT_InHP"
    const val click_ThinkBT_InHP = "click_ThinkBT_InHP"
    /**
     * Reporting from the homepage and reporting from the message page are separate strings.
     */
    const val click_Report_InHP = "click_Report_InHP"
    const val click_Report_InMsgPage = "click_Report_InMsgPage"

    /**
     * The value sits on the next line only to keep the line short; it is still one literal, equal
     * to the name.
     */
    const val click_OnlineNotification_Female_InHomepage =
        "click_OnlineNotification_Female_InHomepage"

    /*<!--打招呼点击-->*/
    const val click_SayHelloBT = "click_SayHelloBT"

    ///打完招呼
    const val click_SayHiBT_InHP_Male = "click_SayHiBT_InHP_Male"
    /**
     * Browse-page female variant. Its male counterpart, click_SayHiBT_Male_InBrowsePage, is in the
     * message group below and also puts the gender before the page, whereas
     * click_SayHiBT_InHP_Male puts it at the end.
     */
    const val click_SayHiBT_Female_InBrowsePage = "click_SayHiBT_Female_InBrowsePage"

    /*2. 消息*/
    /*HI助手*/
    const val click_HiAssistant_InMsgListPage_Male = "click_HiAssistant_InMsgListPage_Male"
    /**
     * Differs from the line above only in lacking the _Male suffix. Both strings exist, so the
     * suffix decides which key a caller gets.
     */
    const val click_HiAssistant_InMsgListPage = "click_HiAssistant_InMsgListPage"
    /*HI助手  免打扰模式*/
    const val click_DonotDisturbMode_InMsgListPage = "click_DonotDisturbMode_InMsgListPage"
    /*HI助手  上线通知页*/
    const val click_HiAssistant_InOnlineNotificationPage =
        "click_HiAssistant_InOnlineNotificationPage"

    ////点击打招呼
    const val click_SayHiBT_InNewComerpage_Male = "click_SayHiBT_InNewComerpage_Male"
    const val click_SayHiBT_Male_InBrowsePage = "click_SayHiBT_Male_InBrowsePage"
    const val click_SayHiBT_InNearbypage_Male = "click_SayHiBT_InNearbypage_Male"
    const val click_SayHiBT_InMoment_Male = "click_SayHiBT_InMoment_Male"
    const val click_SayHiBT_OnlineNotification_Male = "click_SayHiBT_OnlineNotification_Male"
    /**
     * This key and click_SayHiBT_InHP_Male both refer to the homepage, yet their strings differ,
     * and nothing in this object maps one to the other.
     */
    const val click_SayHiBT_InHomepage_Male = "click_SayHiBT_InHomepage_Male"

    /*设置联系方式*/
    const val click_SubmitPhoneNum_InSetContactDetails_Male =
        "click_SubmitPhoneNum_InSetContactDetails_Male"
    /**
     * Male phone-number success uses the SuccessSubmitPhoneNum pattern, while the female key
     * further down uses SuccessPhoneNum. The female key therefore cannot be built from this one by
     * swapping the gender suffix.
     */
    const val click_SuccessSubmitPhoneNum_InSetContactDetails_Male =
        "click_SuccessSubmitPhoneNum_InSetContactDetails_Male"
    const val click_SubmitPhoneNum_InSetContactDetails_Female =
        "click_SubmitPhoneNum_InSetContactDetails_Female"
    const val click_SaveWevhat_InSetContactDetails_Male =
        "click_SaveWevhat_InSetContactDetails_Male"
    const val click_SaveWevhat_InSetContactDetails_Female =
        "click_SaveWevhat_InSetContactDetails_Female"
    const val click_SuccessSaveWevhat_InSetContactDetails_Male =
        "click_SuccessSaveWevhat_InSetContactDetails_Male"
    const val click_SuccessSaveWevhat_InSetContactDetails_Female =
        "click_SuccessSaveWevhat_InSetContactDetails_Female"
    /**
     * Female phone success key; note the different stem from the male one above, which includes
     * Submit.
     */
    const val click_SuccessPhoneNum_InSetContactDetails_Female =
        "click_SuccessPhoneNum_InSetContactDetails_Female"

    /*快捷打招呼-添加快捷问候语 发送快捷问候语*/
    const val click_AddQuickMessageBT_InMsgPage = "click_AddQuickMessageBT_InMsgPage"
    /**
     * Adding a quick message and sending one are two keys, so a send does not also count as an
     * add.
     */
    const val click_SendQuickMessageBT_InMsgPage = "click_SendQuickMessageBT_InMsgPage"
    /*快捷回复*/
    const val click_QuickReply_Male_InMsgPage = "click_QuickReply_Male_InMsgPage"
    /*<!--发送文字问候语-->*/
    const val click_TranstextBT = "click_TranstextBT"
    /* 打招呼-发送图片*/
    const val click_Picture_InMomentsTab = "click_Picture_InMomentsTab"
    /* 打招呼-发送视频*/
    const val click_Video_InMomentsTab = "click_Video_InMomentsTab"
    /* 打招呼-长按录制语音问候语*/
    const val click_HoldToSpeakBT_InMsgPage = "click_HoldToSpeakBT_InMsgPage"
    /*<!--通话记录页-视频通话-->*/
    const val click_VedioCall_Male_InCallRecordsPage = "click_VedioCall_Male_InCallRecordsPage"
    /**
     * In these call keys the gender comes before the page (Male_InCallRecordsPage) rather than at
     * the end, as it does in many other keys.
     */
    const val click_VedioCall_Female_InCallRecordsPage = "click_VedioCall_Female_InCallRecordsPage"
    /* 视频通话中点击游戏*/
    const val click_GameBT_Male_InVedioCall = "click_GameBT_Male_InVedioCall"
    /**
     * The game-button key inside a video call has male and female forms, and they differ only in
     * the gender segment.
     */
    const val click_GameBT_Female_InVedioCall = "click_GameBT_Female_InVedioCall"
    /* 视频通话小窗*/
    const val click_LittleWindow_VideoCall = "click_LittleWindow_VideoCall"

    /*<!--设置提醒-->*/
    const val click_OnlineReminder_Female = "click_OnlineReminder_Female"
    /**
     * Online and new-message reminders each have Female and Male forms, which makes four keys in
     * this run.
     */
    const val click_OnlineReminder_Male = "click_OnlineReminder_Male"
    const val click_NewMsgReminder_Female = "click_NewMsgReminder_Female"
    const val click_NewMsgReminder_Male = "click_NewMsgReminder_Male"

    /* 心动按钮*/
    const val click_PatBT_InMoment_Female = "click_PatBT_InMoment_Female"
    /**
     * The heart button has female keys for the moments and homepage screens. The MoreBT key that
     * follows has no gender suffix.
     */
    const val click_PatBT_InHP_Female = "click_PatBT_InHP_Female"
    const val click_MoreBT_InHP = "click_MoreBT_InHP"
    /*<!--查看联系方式-->*/
    const val click_ViewContactDetails_InHP = "click_ViewContactDetails_InHP"
    /**
     * Viewing, topping up and copying inside the contact-details dialogs are each separate keys.
     */
    const val click_ViewNowBT_InViewBoxOfContactDetails = "click_ViewNowBT_InViewBoxOfContactDetails"
    const val click_TopUpBT_InTopUpBoxOfContactDetails = "click_TopUpBT_InTopUpBoxOfContactDetails"
    const val click_CopyContactDetails_InViewBox_InHP = "click_CopyContactDetails_InViewBox_InHP"
    const val click_ExchangeContactDetailsServiceAgreement_InTopUpBox =
        "click_ExchangeContactDetailsServiceAgreement_InTopUpBox"
    /**
     * The same agreement click appears in two dialogs, the top-up box and the view box, and each
     * has its own key.
     */
    const val click_ExchangeContactDetailsServiceAgreement_InViewBox =
        "click_ExchangeContactDetailsServiceAgreement_InViewBox"
    /*<!--交换联系方式-->*/
    const val click_AgreeExchange_ExchangeContactDetails_InMsgPage =
        "click_AgreeExchange_ExchangeContactDetails_InMsgPage"
    /**
     * Agreeing, copying and viewing within a contact-details exchange in the message page are
     * three separate strings.
     */
    const val click_CopyContactDetails_ExchangeContactDetails_InMsgPage =
        "click_CopyContactDetails_ExchangeContactDetails_InMsgPage"
    const val click_ViewContactDetailsBT_ExchangeContactDetails_InMsgPage =
        "click_ViewContactDetailsBT_ExchangeContactDetails_InMsgPage"
    /*<!--联系方式收费设置-->*/
    const val click_ContactDetailsChargeSetting_InChargeSetting_Female =
        "click_ContactDetailsChargeSetting_InChargeSetting_Female"
    /**
     * Male counterpart of the female charge-setting key above; only the gender suffix differs.
     */
    const val click_ContactDetailsChargeSetting_InChargeSetting_Male =
        "click_ContactDetailsChargeSetting_InChargeSetting_Male"

    //VIP
    const val click_OpenVIPBT_InHP = "click_OpenVIPBT_InHP"

    // 守护-充值
    const val click_RechargeAndGuard_Male_InHP = "click_RechargeAndGuard_Male_InHP"
    /**
     * Each guard action comes in an InHP form and an InMsgPage form, and the page suffix is the
     * only difference between them.
     */
    const val click_RechargeAndGuard_Male_InMsgPage = "click_RechargeAndGuard_Male_InMsgPage"

    // 守护-确定
    const val click_SureAndGuard_Male_InHP = "click_SureAndGuard_Male_InHP"
    const val click_SureAndGuard_Male_InMsgPage = "click_SureAndGuard_Male_InMsgPage"

    // 守护弹框-取消
    const val click_Cancle_Male_OpenGuardBox_InHP = "click_Cancle_Male_OpenGuardBox_InHP"
    /**
     * The cancel key uses the Cancle spelling in both its name and its string, so the two stay
     * identical.
     */
    const val click_Cancle_Male_OpenGuardBox_InMsgPage = "click_Cancle_Male_OpenGuardBox_InMsgPage"

    //守护她
    const val click_GuardHer_Male_InHP = "click_GuardHer_Male_InHP"
    const val click_GuardHer_Male_InMsgPage = "click_GuardHer_Male_InMsgPage"
    /**
     * The invite key here is Female, while the day-specific invite keys below are Male.
     */
    const val click_InviteGuard_Female_InMsgPage = "click_InviteGuard_Female_InMsgPage"
    /**
     * The 7, 15 and 30 variants each have a homepage form, a message-page form and an invite form,
     * nine keys in all.
     */
    const val click_GuardHer7Days_Male_InHP = "click_GuardHer7Days_Male_InHP"
    const val click_GuardHer7Days_Male_InMsgPage = "click_GuardHer7Days_Male_InMsgPage"
    const val click_InviteGuard7Days_Male_InMsgPage = "click_InviteGuard7Days_Male_InMsgPage"
    const val click_GuardHer15Days_Male_InHP = "click_GuardHer15Days_Male_InHP"
    const val click_GuardHer15Days_Male_InMsgPage = "click_GuardHer15Days_Male_InMsgPage"
    const val click_InviteGuard15Days_Male_InMsgPage = "click_InviteGuard15Days_Male_InMsgPage"
    const val click_GuardHer30Days_Male_InHP = "click_GuardHer30Days_Male_InHP"
    const val click_GuardHer30Days_Male_InMsgPage = "click_GuardHer30Days_Male_InMsgPage"
    const val click_InviteGuard30Days_Male_InMsgPage = "click_InviteGuard30Days_Male_InMsgPage"

    //邀请守护弹框
    const val click_GuardHer_Male_InviteBox_InMsgPage = "click_GuardHer_Male_InviteBox_InMsgPage"
    /**
     * Guard and refuse each have a key for the first invite dialog and another for the extend
     * dialog.
     */
    const val click_Refuse_Male_InviteBox_InMsgPage = "click_Refuse_Male_InviteBox_InMsgPage"
    const val click_GuardHer_Male_InviteExtendBox_InMsgPage =
        "click_GuardHer_Male_InviteExtendBox_InMsgPage"
    const val click_Refuse_Male_InviteExtendBox_InMsgPage =
        "click_Refuse_Male_InviteExtendBox_InMsgPage"

    //延期守护
    const val click_ExtendGuardHer_Male_InMsgPage = "click_ExtendGuardHer_Male_InMsgPage"
    /**
     * Extend-guard keys follow the guard keys above with an Extend prefix, again in 7, 15 and 30
     * variants with homepage, message-page and invite forms.
     */
    const val click_InviteExtendGuard_Female_InMsgPage = "click_InviteExtendGuard_Female_InMsgPage"
    const val click_ExtendGuardHer7Days_Male_InHP = "click_ExtendGuardHer7Days_Male_InHP"
    const val click_ExtendGuardHer7Days_Male_InMsgPage =
        "click_ExtendGuardHer7Days_Male_InMsgPage"
    const val click_InviteExtendGuard7Days_Male_InMsgPage =
        "click_InviteExtendGuard7Days_Male_InMsgPage"
    const val click_ExtendGuardHer15Days_Male_InHP = "click_ExtendGuardHer15Days_Male_InHP"
    const val click_ExtendGuardHer15Days_Male_InMsgPage =
        "click_ExtendGuardHer15Days_Male_InMsgPage"
    const val click_InviteExtendGuard15Days_Male_InMsgPage =
        "click_InviteExtendGuard15Days_Male_InMsgPage"
    const val click_ExtendGuardHer30Days_Male_InHP = "click_ExtendGuardHer30Days_Male_InHP"
    const val click_ExtendGuardHer30Days_Male_InMsgPage =
        "click_ExtendGuardHer30Days_Male_InMsgPage"
    const val click_InviteExtendGuard30Days_Male_InMsgPage =
        "click_InviteExtendGuard30Days_Male_InMsgPage"


    //已守护她
    const val click_GuardedHer_Male_InHP = "click_GuardedHer_Male_InHP"


    //邀请填写
    const val click_InviteFill_InSheNotFillBox = "click_InviteFill_InSheNotFillBox"


    //去填写
    const val click_GoToFill_InMyselfNotFillBox = "click_GoToFill_InMyselfNotFillBox"
    /**
     * Both go-to-fill keys share one action, but one is for a dialog and the other is for an
     * invite shown in the message page.
     */
    const val click_GoToFill_InInviteFill_InMsgPage = "click_GoToFill_InInviteFill_InMsgPage"

//VIP线

    /* 1. VIP线-我的页面-女神*/
    const val click_Goddess_InMyPage_Female = "click_Goddess_InMyPage_Female"

    /*2. VIP线-我的页面-VIP*/
    const val click_VIP_InMyPage_Female = "click_VIP_InMyPage_Female"

    /*3. VIP线-我的页面-点击开通会员*/
    const val click_VIP_InMyPage_Male = "click_VIP_InMyPage_Male"

    /*<!--我的页面-绑定手机-->*/
    const val click_BindPhone_Male_InMyPage = "click_BindPhone_Male_InMyPage"
    /**
     * Finishing phone binding has its own key, separate from opening the bind-phone entry above.
     */
    const val click_FinishBT_InBindPhone = "click_FinishBT_InBindPhone"

    /*VIP线-我的页面-收费设置*/
    const val click_ChargeSetting_InMyPage_Male = "click_ChargeSetting_InMyPage_Male"
    /*VIP线-我的页面-完善资料*/
    const val click_EditInfomation_Male_InMyPage = "click_EditInfomation_Male_InMyPage"
    /**
     * Finishing in the material page is separate from the edit-info entry key above it.
     */
    const val click_FinishBT_InCompleteMaterial = "click_FinishBT_InCompleteMaterial"
    /*VIP线-我的页面-视频认证*/
    const val click_Certification_InMyPage = "click_Certification_InMyPage"

    /*<!--查看更多-->*/
    const val click_MoreBT_InVIPPage = "click_MoreBT_InVIPPage"

    /*<!--开通vip-->*/
    const val click_BecomeVIPBT_InVIPPage = "click_BecomeVIPBT_InVIPPage"

    /*<!--续费vip-->*/
    const val click_RenewVIPBT_InVIPPage = "click_RenewVIPBT_InVIPPage"

    /*<!--投诉-->*/
    const val click_ComplaintsBT_InVIPPage_InMyPage = "click_ComplaintsBT_InVIPPage_InMyPage"
    /* 点击成为女神*/
    const val click_BecameGoddess_InPriceSettingPage_Female =
        "click_BecameGoddess_InPriceSettingPage_Female"

    //SVIP
    const val click_BecameSVIPBT_InSVIPPage_HP_Female = "click_BecameSVIPBT_InSVIPPage_HP_Female"
    /**
     * This is the MyPage female form. The homepage female form is on the line above, and the male
     * forms come later in the SVIP group.
     */
    const val click_BecameSVIPBT_InSVIPPage_MyPage_Female =
        "click_BecameSVIPBT_InSVIPPage_MyPage_Female"

    ///点击开通vip
    const val click_BecomeVIPBT_InVIPBox_InHP = "click_BecomeVIPBT_InVIPBox_InHP"
    /**
     * Opening VIP from the dialog has one key for the homepage and one for the VIP page.
     */
    const val click_BecomeVIPBT_InVIPBox_InVIPPage = "click_BecomeVIPBT_InVIPBox_InVIPPage"

    ///点击开通微信入会
    const val click_Wechat_InVIPBox_InHP = "click_Wechat_InVIPBox_InHP"
    const val click_Wechat_InVIPBox_InVIPPage = "click_Wechat_InVIPBox_InVIPPage"

    ///点击VIP服务协议
    const val click_VIPServiceAgreement_InVIPBox_InHP = "click_VIPServiceAgreement_InVIPBox_InHP"
    /**
     * The agreement click, like the payment keys around it, is split by whether the dialog was
     * opened from the homepage or from the VIP page.
     */
    const val click_VIPServiceAgreement_InVIPBox_InVIPPage =
        "click_VIPServiceAgreement_InVIPBox_InVIPPage"

    ///点击支付宝入会
    const val click_AliPay_InVIPBox_InHP = "click_AliPay_InVIPBox_InHP"
    const val click_AliPay_InVIPBox_InVIPPage = "click_AliPay_InVIPBox_InVIPPage"

    ///VIP开通框-时长选项
    const val click_30daysOptions_InVIPBox_InHP = "click_30daysOptions_InVIPBox_InHP"
    /**
     * There are six duration keys for the VIP dialog: three options, each on two pages.
     */
    const val click_60daysOptions_InVIPBox_InHP = "click_60daysOptions_InVIPBox_InHP"
    const val click_180daysOptions_InVIPBox_InHP = "click_180daysOptions_InVIPBox_InHP"
    const val click_30daysOptions_InVIPBox_InVIPPage = "click_30daysOptions_InVIPBox_InVIPPage"
    const val click_60daysOptions_InVIPBox_InVIPPage = "click_60daysOptions_InVIPBox_InVIPPage"
    const val click_180daysOptions_InVIPBox_InVIPPage = "click_180daysOptions_InVIPBox_InVIPPage"

    ///VIP页面-时长选项
    const val click_30daysOptions_InVIPPage_HP_Male = "click_30daysOptions_InVIPPage_HP_Male"
    /**
     * Duration keys for the VIP page add the entry point (HP or MyPage) and a Male suffix.
     */
    const val click_60daysOptions_InVIPPage_HP_Male = "click_60daysOptions_InVIPPage_HP_Male"
    const val click_180daysOptions_InVIPPage_HP_Male = "click_180daysOptions_InVIPPage_HP_Male"
    const val click_30daysOptions_InVIPPage_MyPage_Male =
        "click_30daysOptions_InVIPPage_MyPage_Male"
    const val click_60daysOptions_InVIPPage_MyPage_Male =
        "click_60daysOptions_InVIPPage_MyPage_Male"
    const val click_180daysOptions_InVIPPage_MyPage_Male =
        "click_180daysOptions_InVIPPage_MyPage_Male"

    ///SVIP页面-时长选项
    const val click_180daysOptions_InSVIPPage_HP_Male = "click_180daysOptions_InSVIPBox_InHP"
    /**
     * In this key and its two HP neighbours, the string reads InSVIPBox_InHP, not the
     * InSVIPPage_HP_Male of the constant name. The MyPage keys below do match their names. Use the
     * string when matching recorded data.
     */
    const val click_30daysOptions_InSVIPPage_HP_Male = "click_30daysOptions_InSVIPBox_InHP"
    const val click_60daysOptions_InSVIPPage_HP_Male = "click_60daysOptions_InSVIPBox_InHP"
    const val click_180daysOptions_InSVIPPage_MyPage_Male =
        "click_180daysOptions_InSVIPPage_MyPage_Male"
    const val click_30daysOptions_InSVIPPage_MyPage_Male =
        "click_30daysOptions_InSVIPPage_MyPage_Male"
    const val click_60daysOptions_InSVIPPage_MyPage_Male =
        "click_60daysOptions_InSVIPPage_MyPage_Male"

    /**
     * The male SVIP open-button keys mirror the female ones earlier, split by HP and MyPage.
     */
    const val click_BecameSVIPBT_InSVIPPage_HP_Male = "click_BecameSVIPBT_InSVIPPage_HP_Male"
    const val click_BecameSVIPBT_InSVIPPage_MyPage_Male =
        "click_BecameSVIPBT_InSVIPPage_MyPage_Male"

    /*VIP页面开通按钮*/
    const val click_BecameVIPBT_InVIPPage_HP_Female = "click_BecameVIPBT_InVIPPage_HP_Female"
    /**
     * The VIP page open button has four keys: two entry pages, each in Female and Male.
     */
    const val click_BecameVIPBT_InVIPPage_HP_Male = "click_BecameVIPBT_InVIPPage_HP_Male"

    const val click_BecameVIPBT_InVIPPage_MyPage_Female =
        "click_BecameVIPBT_InVIPPage_MyPage_Female"
    const val click_BecameVIPBT_InVIPPage_MyPage_Male =
        "click_BecameVIPBT_InVIPPage_MyPage_Male"

    /*快捷充值*/
    const val click_9BT_InFastPay = "click_9BT_InFastPay"
    /**
     * There are ten amount-labelled quick-pay button keys. The number in each name is just part of
     * the key text; nothing here turns it into a value.
     */
    const val click_19BT_InFastPay = "click_19BT_InFastPay"
    const val click_49BT_InFastPay = "click_49BT_InFastPay"
    const val click_99BT_InFastPay = "click_99BT_InFastPay"
    const val click_299BT_InFastPay = "click_299BT_InFastPay"
    const val click_499BT_InFastPay = "click_499BT_InFastPay"
    const val click_999BT_InFastPay = "click_999BT_InFastPay"
    const val click_1999BT_InFastPay = "click_1999BT_InFastPay"
    const val click_2999BT_InFastPay = "click_2999BT_InFastPay"
    const val click_5999BT_InFastPay = "click_5999BT_InFastPay"
    /**
     * The confirm key is separate from the amount buttons, so choosing an amount and confirming it
     * are recorded as two keys.
     */
    const val click_ConfirmRechargeBT_InFastPay = "click_ConfirmRechargeBT_InFastPay"

    /*<!--语音问候：选择-->*/
    const val click_ChooseVoiceSalutationBT_InMsgPage = "click_ChooseVoiceSalutationBT_InMsgPage"

    /*<!--语音问候：录制-->*/
    const val click_RecordVoiceSalutationBT_InMsgPage = "click_RecordVoiceSalutationBT_InMsgPage"

    /*<!--免打扰气泡：点开通-->*/
    const val click_OpenSVIP_InDonotDisturbModeBubble = "click_OpenSVIP_InDonotDisturbModeBubble"

    /*免打扰设置 - 关闭弹框*/
    const val click_CancelBT_InDonotDisturbModeBox = "click_CancelBT_InDonotDisturbModeBox"

    /*<!--免打扰设置 - 确定-->*/
    const val click_SureBT_InDonotDisturbModeBox = "click_SureBT_InDonotDisturbModeBox"

    /**
     * This dialog key is male-only and has no female counterpart in this object.
     */
    const val click_SureBT_Male_InExpectBox = "click_SureBT_Male_InExpectBox"


    /*收费设置页*/
    const val click_GotItBT_InChargeSettingsPage = "click_GotItBT_InChargeSettingsPage"
    /**
     * For both message and video, the charge-settings page has one key for the authenticate-first
     * path and another for setting directly.
     */
    const val click_MsgAuthenticateFirst_ChargeSettingsPage_Male =
        "click_MsgAuthenticateFirst_ChargeSettingsPage_Male"
    const val click_MsgSet_ChargeSettingsPage_Male = "click_MsgSet_ChargeSettingsPage_Male"
    const val click_VideoAuthenticateFirst_ChargeSettingsPage_Male =
        "click_VideoAuthenticateFirst_ChargeSettingsPage_Male"
    const val click_VideoSet_ChargeSettingsPage_Male = "click_VideoSet_ChargeSettingsPage_Male"
    /**
     * This one belongs to the end-of-video-call screen, not the charge-settings page, even though
     * it sits in this group.
     */
    const val click_InPriceSettingBT_InVideoCallEnd_Female =
        "click_InPriceSettingBT_InVideoCallEnd_Female"


    /*<!--私聊-->*/
    const val click_PrivateChatBT_InNearbypage_Male = "click_PrivateChatBT_InNearbypage_Male"
    /**
     * The private chat button has a separate key for each source screen, and only some of them
     * carry a gender suffix.
     */
    const val click_PrivateChatBT_InHomepage_Male = "click_PrivateChatBT_InHomepage_Male"
    const val click_PrivateChatBT_InMoment_Male = "click_PrivateChatBT_InMoment_Male"
    const val click_PrivateChatBT_InMomentsTab = "click_PrivateChatBT_InMomentsTab"
    const val click_PrivateChatBT_InHisMomentsList = "click_PrivateChatBT_InHisMomentsList"
    const val click_PrivateChatBT_InNewComerpage_Male = "click_PrivateChatBT_InNewComerpage_Male"
    const val click_PrivateChatBT_OnlineNotification_Male =
        "click_PrivateChatBT_OnlineNotification_Male"
    /**
     * The online-notification screen has both a private chat key and a video call key.
     */
    const val click_VideoCallBT_OnlineNotification_Male = "click_VideoCallBT_OnlineNotification_Male"

    /**
     * Message-page key that has no gender or sub-page suffix.
     */
    const val click_OperatingPosition_InMsgPage = "click_OperatingPosition_InMsgPage"

    /*<!--朋友圈/点赞-->*/
    const val click_MomentsTab = "click_MomentsTab"
    const val click_LikeTab_InMomentsTab = "click_LikeTab_InMomentsTab"
    /**
     * The string uses a hyphen (Thumbs-upBT) where the constant name has an underscore, because a
     * Kotlin identifier cannot contain a hyphen. Match recorded data against the string.
     */
    const val click_Thumbs_upBT_InMomentsTab = "click_Thumbs-upBT_InMomentsTab"

    /*<!--朋友圈/点赞-->*/
    const val click_Thumbs_upBT_InHisMomentsList = "click_Thumbs-upBT_InHisMomentsList"

    /**
     * Separate from the thumbs-up keys above; LikeBT and Thumbs-upBT are different strings.
     */
    const val click_LikeBT_InMomentsTab = "click_LikeBT_InMomentsTab"

    /*<!--朋友圈/广场-->*/
    const val click_SquareTab_InMomentsTab = "click_SquareTab_InMomentsTab"

    /*<!--动态-用户信息-->*/
    const val click_UserInfo_InMomentsTab = "click_UserInfo_InMomentsTab"

    /*<!--动态-交互消息-->*/
    const val click_InteractiveNotice_InMomentsTab = "click_InteractiveNotice_InMomentsTab"

    /*<!--动态-发动态-->*/
    const val click_SendMoments_InMomentsTab = "click_SendMoments_InMomentsTab"

    /*新人礼包*/
    /*<!--开心收下-->*/
    const val click_HappyAccept_inNewcomerPack = "click_HappyAccept_inNewcomerPack"
    /**
     * Closing the newcomer pack and accepting it are separate keys. This is the last member of the
     * object.
     */
    const val click_Close_inNewcomerPack = "click_Close_inNewcomerPack"
}
