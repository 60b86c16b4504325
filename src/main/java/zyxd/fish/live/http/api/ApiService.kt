/*
 * Declares, as a Retrofit interface, the app's HTTP endpoints for login, profiles, hello messages,
 * posts, calls, gifts, intimacy, payments and settings. Every method is a POST: it sends its one
 * @Body object through the Retrofit instance's converter to a path string and returns an RxJava
 * Observable of the parsed reply. Most replies are wrapped in HttpResult<T>. Some return
 * refreshHello directly, so callers must know which shape each endpoint gives. Several paths
 * appear under more than one method with different parameter or reply types, so one endpoint can
 * be read into different beans.
 */
package zyxd.fish.live.http.api

import com.callenia.baselibrary.bean.AddBlack
import com.callenia.baselibrary.bean.AnchorApprove
import com.callenia.baselibrary.bean.AnchorHot
import com.callenia.baselibrary.bean.AnchorList
import com.callenia.baselibrary.bean.AppInitRequest
import com.callenia.baselibrary.bean.AppInitResult
import com.callenia.baselibrary.bean.BindAccount
import com.callenia.baselibrary.bean.CallRecordList
import com.callenia.baselibrary.bean.CancelFollow
import com.callenia.baselibrary.bean.ChangeContactData
import com.callenia.baselibrary.bean.ChatUpUserList
import com.callenia.baselibrary.bean.ChatUpUserList2
import com.callenia.baselibrary.bean.CheckIn
import com.callenia.baselibrary.bean.CommentInfoRequest
import com.callenia.baselibrary.bean.CommentInfoResponds
import com.callenia.baselibrary.bean.CommentResult
import com.callenia.baselibrary.bean.ContactInviteRequest
import com.callenia.baselibrary.bean.ContactInviteRespond
import com.callenia.baselibrary.bean.ContactRespond
import com.callenia.baselibrary.bean.DaySignResponse
import com.callenia.baselibrary.bean.DynamicDeleteRequest
import com.callenia.baselibrary.bean.DynamicMineRequest
import com.callenia.baselibrary.bean.EditPwd
import com.callenia.baselibrary.bean.EditUserDetailInfo
import com.callenia.baselibrary.bean.EditUserDetailRequest
import com.callenia.baselibrary.bean.FindPicOrVideo
import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.GiftList
import com.callenia.baselibrary.bean.GiftListInfo
import com.callenia.baselibrary.bean.Gold
import com.callenia.baselibrary.bean.GoogleIAPCallBack
import com.callenia.baselibrary.bean.GuardRecordList
import com.callenia.baselibrary.bean.GuardRequest
import com.callenia.baselibrary.bean.GuardianRequest
import com.callenia.baselibrary.bean.GuardianRespond
import com.callenia.baselibrary.bean.H5MenuCfg
import com.callenia.baselibrary.bean.H5menuResult
import com.callenia.baselibrary.bean.Heart
import com.callenia.baselibrary.bean.HeartTime
import com.callenia.baselibrary.bean.HelloCfgList
import com.callenia.baselibrary.bean.HelloContentAdviceList
import com.callenia.baselibrary.bean.HelloContentAdviceListRequest
import com.callenia.baselibrary.bean.HelloContentList
import com.callenia.baselibrary.bean.HelloContentListV2
import com.callenia.baselibrary.bean.HomeFollow
import com.callenia.baselibrary.bean.HomeSearch
import com.callenia.baselibrary.bean.HomeSearchList
import com.callenia.baselibrary.bean.HomeTabObjectList
import com.callenia.baselibrary.bean.HtmlInfo
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.IdT
import com.callenia.baselibrary.bean.ImSig
import com.callenia.baselibrary.bean.IntimacyBlackRequest
import com.callenia.baselibrary.bean.IntimacyData
import com.callenia.baselibrary.bean.IntimacyInfo
import com.callenia.baselibrary.bean.IntimacyInfoRequest
import com.callenia.baselibrary.bean.IntimacyInfoRespond
import com.callenia.baselibrary.bean.IntimacyRequest
import com.callenia.baselibrary.bean.IntimacyResult
import com.callenia.baselibrary.bean.LiveAct
import com.callenia.baselibrary.bean.Location
import com.callenia.baselibrary.bean.LoginRequest
import com.callenia.baselibrary.bean.LoginResponse
import com.callenia.baselibrary.bean.ModifyUserInfo
import com.callenia.baselibrary.bean.ModifyUserInfoRes
import com.callenia.baselibrary.bean.MyDressEditRequest
import com.callenia.baselibrary.bean.MyDressRespond
import com.callenia.baselibrary.bean.MyInfo
import com.callenia.baselibrary.bean.NextUserList
import com.callenia.baselibrary.bean.NickNameResp
import com.callenia.baselibrary.bean.NoticeAuthRequest
import com.callenia.baselibrary.bean.OnlineUserList
import com.callenia.baselibrary.bean.OnlineUserRequest
import com.callenia.baselibrary.bean.OpenGuardRequest
import com.callenia.baselibrary.bean.OrderRequest
import com.callenia.baselibrary.bean.OrderResponds
import com.callenia.baselibrary.bean.OrderStateRequest
import com.callenia.baselibrary.bean.OrderStateRespond
import com.callenia.baselibrary.bean.OssRespond
import com.callenia.baselibrary.bean.PayData
import com.callenia.baselibrary.bean.Perfect
import com.callenia.baselibrary.bean.PerfectRespond
import com.callenia.baselibrary.bean.PersonaDynamicRequest
import com.callenia.baselibrary.bean.PersonaDynamicRespondList
import com.callenia.baselibrary.bean.PersonaRequest
import com.callenia.baselibrary.bean.PersonaRespond
import com.callenia.baselibrary.bean.PicOrVideoList
import com.callenia.baselibrary.bean.PointUpload
import com.callenia.baselibrary.bean.QuickAccostToUserRequest
import com.callenia.baselibrary.bean.QuickAccostUserManResult
import com.callenia.baselibrary.bean.QuickAccostUserResult
import com.callenia.baselibrary.bean.QuickAccostUserbean
import com.callenia.baselibrary.bean.QuickMatchCfg
import com.callenia.baselibrary.bean.QuickTipsRequest
import com.callenia.baselibrary.bean.RealNameVerifyRequest
import com.callenia.baselibrary.bean.RechargeData
import com.callenia.baselibrary.bean.RechargeInfo
import com.callenia.baselibrary.bean.RecommListRequest
import com.callenia.baselibrary.bean.RelationList
import com.callenia.baselibrary.bean.RelationRequest
import com.callenia.baselibrary.bean.Report
import com.callenia.baselibrary.bean.Request
import com.callenia.baselibrary.bean.RequestDataOne
import com.callenia.baselibrary.bean.RequestOnlineUserBean
import com.callenia.baselibrary.bean.RequestUserInfo
import com.callenia.baselibrary.bean.ResetAccountRequest
import com.callenia.baselibrary.bean.Respond
import com.callenia.baselibrary.bean.RespondOnlineUserList
import com.callenia.baselibrary.bean.RoomConfig
import com.callenia.baselibrary.bean.RoomSig
import com.callenia.baselibrary.bean.SayHelloInfo
import com.callenia.baselibrary.bean.SendGift
import com.callenia.baselibrary.bean.ServerTimeRes
import com.callenia.baselibrary.bean.SettingInfo
import com.callenia.baselibrary.bean.SystemMsgResponse
import com.callenia.baselibrary.bean.TaskInfoRequest
import com.callenia.baselibrary.bean.TaskInfoResponds
import com.callenia.baselibrary.bean.TaskResponds
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.TvResInfo
import com.callenia.baselibrary.bean.UploadPersonImage
import com.callenia.baselibrary.bean.UploadUserAuthData
import com.callenia.baselibrary.bean.UrlRequest
import com.callenia.baselibrary.bean.UrlRespond
import com.callenia.baselibrary.bean.UserAuthInfoRespond
import com.callenia.baselibrary.bean.UserId
import com.callenia.baselibrary.bean.UserInfo
import com.callenia.baselibrary.bean.UserInfoRequest
import com.callenia.baselibrary.bean.UserMoney
import com.callenia.baselibrary.bean.UserNewDynamic
import com.callenia.baselibrary.bean.UserRequest
import com.callenia.baselibrary.bean.UserVideoInfo
import com.callenia.baselibrary.bean.VerifyInfo
import com.callenia.baselibrary.bean.VersionCheck
import com.callenia.baselibrary.bean.VersionInfo
import com.callenia.baselibrary.bean.VideoCall
import com.callenia.baselibrary.bean.VideoCall2
import com.callenia.baselibrary.bean.VideoConfig
import com.callenia.baselibrary.bean.VideoConfigInfo
import com.callenia.baselibrary.bean.WeekCallDetailBean
import com.callenia.baselibrary.bean.addHelloContentRequest
import com.callenia.baselibrary.bean.bannerList
import com.callenia.baselibrary.bean.bannerRequest
import com.callenia.baselibrary.bean.callvideoJP
import com.callenia.baselibrary.bean.certifiInfo
import com.callenia.baselibrary.bean.delHelloContentRequest
import com.callenia.baselibrary.bean.editHelloContentRequest
import com.callenia.baselibrary.bean.impageinfo
import com.callenia.baselibrary.bean.likeDynamicRequest
import com.callenia.baselibrary.bean.maplocation
import com.callenia.baselibrary.bean.myVideoCoverList
import com.callenia.baselibrary.bean.publishDynamicRequest
import com.callenia.baselibrary.bean.quickAccostRequest
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.refreshHello2
import com.callenia.baselibrary.bean.refreshHelloRequest
import com.callenia.baselibrary.bean.sendChatUpUser2
import com.callenia.baselibrary.bean.sendImMessageRequest
import com.callenia.baselibrary.bean.sendchatupHttpResult
import com.callenia.baselibrary.bean.sendchatupHttpResultV2
import com.callenia.baselibrary.bean.spjc
import com.callenia.baselibrary.bean.startmatch
import com.callenia.baselibrary.bean.startmatchRequest
import com.callenia.baselibrary.bean.switchConfigRes
import com.callenia.baselibrary.bean.uploadVideoCoverRequest
import com.callenia.baselibrary.bean.viewContactDetails
import com.callenia.baselibrary.bean.visiterList

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

import zyxd.fish.live.mvp.bean.Code
import zyxd.fish.live.mvp.bean.User

interface ApiService {

    /**
     * 获取登录验证码
     */
    @POST("login/gettelcode")
    fun getTelCode(@Body map: Code): Observable<HttpResult<Any>>

    /**
     * 补充用户信息
     */
    @POST("login/adduserinfo")
    fun prefectUserInfo(@Body map: Perfect): Observable<HttpResult<Any>>

    /**
     * 完善用户基础信息
     */
    @POST("login/perfectInfo")
    fun uploadUserBaseInfo(@Body map: Perfect): Observable<HttpResult<PerfectRespond>>

    /**
     * 获取IM页面信息
     */
    @POST("im/getImPageInfo")
    fun getImPageInfo(@Body quickTipsRequest: QuickTipsRequest): Observable<HttpResult<impageinfo>>

    /**
     * 获取今日推荐聊天列表
     */
    @POST("im/getHelloRecommend")
    fun getchatuplist(@Body test: Test): Observable<HttpResult<ChatUpUserList>>


    /**
     * 获取首页标签页用户列表
     */
    @POST("core/getIndexTabUserList")
    fun onlineUserList(@Body requestOnlineUser: RequestOnlineUserBean): Observable<HttpResult<RespondOnlineUserList>>

    /**
     * 获取推荐用户列表
     */
    @POST("core/getRecommList")
    fun getOnlineUserList(@Body onlineUserRequest: OnlineUserRequest): Observable<HttpResult<OnlineUserList>>

    /**
     * 发送打招呼私信
     */
    @POST("im/sendMsgToHelloRecommendUser")
    fun sendchatuplist(@Body sendchatupHttpResult: sendchatupHttpResult): Observable<refreshHello>

    /**
     * 发送打招呼私信V2
     */
     @POST("im/sendMsgToHelloRecommendUserV2")
    fun sendchatuplistV2(@Body sendchatupHttpResultV2: sendchatupHttpResultV2): Observable<refreshHello>

    /**
     * 发送打招呼私信V3
     */
    @POST("im/sendMsgToHelloRecommendUserV3")
    fun sendchatuplistV3(@Body sendchatupHttpResultV2: sendchatupHttpResultV2): Observable<refreshHello>

    /**
     * 发送打招呼私信V2
     */
    @POST("im/sendMsgToHelloRecommendUserV2")
    fun sendchatuplistV4(@Body sendchatupHttpResultV2: sendchatupHttpResultV2): Observable<HttpResult<refreshHello>>


    /**
     * 女性获取男生用户列表
     */
    @POST("im/getQuickAccostUserMan")
    fun getQuickAccostUserMan(@Body test: Test): Observable<HttpResult<QuickAccostUserManResult>>

    /**
     * 女性获取男生用户列表V2
     */
    @POST("im/getQuickAccostUserManV2")
    fun getQuickAccostUserManV2(@Body quickAccostRequest: quickAccostRequest): Observable<HttpResult<ChatUpUserList2>>

    /**
     * 快速搭讪用户
     */
    @POST("im/quickAccostToUser")
    fun getquickAccostToUser(@Body orderRequest: QuickAccostToUserRequest): Observable<refreshHello>

    /**
     * 开启守护
     */
    @POST("core/guard")
    fun openGuard(@Body request: OpenGuardRequest): Observable<HttpResult<Any>>
    /**
     * 快速搭讪男性用户
     */
    @JvmSuppressWildcards
    @POST("im/quickAccostToUserByMan")
    fun quickAccostToUserByMan(@Body request: sendChatUpUser2): Observable<HttpResult<Any>>

    /**
     * 检查备注昵称
     */
    @POST("core/checkRemarkNickname")
    fun checkRemarkNickname(@Body orderRequest: QuickAccostUserbean): Observable<refreshHello>

    /**
     * 刷新打招呼数据
     */
    @POST("im/refreshHello")
    fun getrefreshHello(@Body map: refreshHelloRequest): Observable<refreshHello>

    /**
     * 获取打招呼配置
     */
    @POST("im/getHelloCfg")
    fun getHelloCfg(@Body test: Test): Observable<HttpResult<HelloCfgList>>
    /**
     * 获取打招呼配置V2
     */
    @POST("im/getHelloCfgV2")
    fun getHelloCfgV2(@Body test: Test): Observable<HttpResult<HelloCfgList>>

    /**
     * 自动打招呼
     */
    @POST("im/sendMsgToHelloRecommendUserV2")
    fun sendAutoHelloInfo(@Body sendAutoHello: sendchatupHttpResultV2): Observable<HttpResult<refreshHello>>

    /**
     * 微信 takeout 请求
     */
    @POST("core/wechatTakeout")
    fun getwechatTakeout(@Body map: RecommListRequest?): Observable<refreshHello>

    /**
     * 获取H5菜单配置
     */
    @POST("core/getH5MenuCfg")
    fun getHtmlUrl(@Body bannerRequest: UserId?): Observable<HttpResult<HtmlInfo>>

    /**
     * 获取轮播图
     */
    @POST("core/bannerList")
    fun getBannerList(@Body bannerRequest: bannerRequest?): Observable<HttpResult<bannerList>>

    /**
     * 发送IM消息
     */
    @POST("im/sendImMessage")
    fun getsendImMessage(@Body sendImMessageRequest: sendImMessageRequest)
            : Observable<HttpResult<LiveAct>>

    /**
     * 发送IM消息V2
     */
    @POST("im/sendImMessageV2")
    fun sendImMessageV2(@Body sendImMessageRequest: sendImMessageRequest)
    : Observable<HttpResult<LiveAct>>

    /**
     * 请求登录
     */
    @POST("login/login")
    fun newlogin(@Body request: LoginRequest): Observable<HttpResult<LoginResponse>>

    /**
     * 获取IM签名
     */
    @POST("login/genTLSSig")
    fun getImSig(@Body user: User): Observable<HttpResult<ImSig>>

    /**
     * 生成昵称
     */
    @POST("login/genName")
    fun getNickName(@Body user: UserId): Observable<HttpResult<NickNameResp>>

    /**
     * 获取初始化展示信息
     */
    @POST("/login/initShow")
    fun getInitShow(@Body map: Request): Observable<HttpResult<Respond>>

    /**
     * 获取升级数据
     */
    @POST("login/versionCheck")
    fun versionCheck(
        @Body versionCheck: VersionCheck
    ): Observable<HttpResult<VersionInfo>>

    /**
     * 返回是否为IOS_USER用户
     */
    @POST("login/checkIOS")
    fun getCheckIos(@Body urlRequest: UrlRequest?): Observable<HttpResult<UrlRespond>>

    /**
     * 保存打招呼信息
     */
    @POST("im/addHelloContent")
    fun getaddHelloContent(@Body addHelloContentRequest: addHelloContentRequest?): Observable<refreshHello>

    /**
     * 移除打招呼数据
     */
    @POST("im/delHelloContent")
    fun getdelHelloContent(@Body addHelloContentRequest: delHelloContentRequest?): Observable<refreshHello>

    /**
     * Asks im/getHelloContentAdviceList for suggested hello texts and parses the data into
     * HelloContentAdviceList inside HttpResult. The neighbouring add, delete and edit calls for
     * hello content return bare refreshHello, so a subscriber to this method reads a different
     * envelope. The request may be typed as nullable, but Retrofit still needs a non-null
     * HelloContentAdviceListRequest when the call is built. Changing the reply type here only
     * changes how the converter reads the JSON. It does not change what the server sends, so the
     * bean must keep matching the server's field names.
     */
    @POST("im/getHelloContentAdviceList")
    fun getHelloContentAdviceList(
        @Body request: HelloContentAdviceListRequest?
    ): Observable<HttpResult<HelloContentAdviceList>>

    /**
     * 编辑打招呼数据
     */
    @POST("im/editHelloContent")
    fun geteditHelloContent(@Body addHelloContentRequest: editHelloContentRequest?): Observable<refreshHello>

    /**
     * 获取我的打招呼数据
     */
    @POST("im/myHelloContentList")
    fun getmyHelloContentList(@Body requestData: RequestUserInfo?): Observable<HttpResult<HelloContentList>>

    /**
     * 获取新打招呼数据
     */
    @POST("im/myHelloContentListV2")
    fun getmyHelloContentListV2(@Body requestData: Test?): Observable<HttpResult<HelloContentListV2>>

    /**
     * 获取用户配置信息
     */
    @POST("core/settingInfo")
    fun getSettingInfo(@Body user: User?): Observable<HttpResult<SettingInfo?>>?

    /**
     * 上传位置接口
     */
    @POST("core/uploadLocation")
    fun uploadLocation(@Body location: Location): Observable<HttpResult<maplocation>>

    /**
     * 点赞动态
     */
    @POST("core/likeDynamic")
    fun getlikeDynamic(@Body map: likeDynamicRequest): Observable<refreshHello>

    /**
     * 发布动态
     */
    @POST("core/publishDynamic")
    fun getpublishDynamic(@Body map: publishDynamicRequest): Observable<refreshHello>

    /**
     * 发布动态图片
     */
    @POST("core/publishDynamic")
    fun sendDynamicImg(@Body map: publishDynamicRequest): Observable<HttpResult<refreshHello>>

    /**
     * 动态广场
     */
    @POST("core/dynamicPlaza")
    fun getdynamicPlaza(@Body request: DynamicMineRequest?): Observable<HttpResult<PersonaDynamicRespondList>>

    /**
     * 主播认证申请
     */
    @POST("core/anchorApprove")
    fun anchorApprove(@Body anchorApprove: AnchorApprove): Observable<HttpResult<Any>>

    /**
     * 获取主播列表
     */
    @POST("core/getUserList")
    fun getAnchorList(@Body anchorHot: AnchorHot): Observable<HttpResult<AnchorList>>

    /**
     * 获取我的关注列表
     */
    @POST("core/indexFollowList")
    fun getHomeFollowList(@Body homeFollow: HomeFollow): Observable<HttpResult<AnchorList>>

    /**
     * 获取关注关系列表
     */
    @POST("core/myFollowList")
    fun getRelationList(@Body relationRequest: RelationRequest): Observable<HttpResult<RelationList>>

    /**
     * 搜索
     */
    @POST("core/searchUser")
    fun searchUserList(@Body homeFollow: HomeSearch): Observable<HttpResult<HomeSearchList>>

    /**
     * 访客列表
     */
    @POST("core/visiterList")
    fun getvisiterList(@Body homeFollow: HomeFollow): Observable<HttpResult<visiterList>>

    /**
     * 通话记录
     */
    @POST("core/callRecord")
    fun getCallRecordList(@Body homeFollow: HomeFollow): Observable<HttpResult<CallRecordList>>

    /**
     * 获取个人信息
     */
    @POST("core/userInfo")
    fun getUserInfo(@Body userInfoRequest: UserInfoRequest?): Observable<HttpResult<UserInfo>>

    /**
     * 获取用户钱包信息
     */
    @POST("core/userPackage")
    fun getUserPackage(@Body map: UserId): Observable<HttpResult<UserMoney>>

    /**
     * 编辑用户信息
     */
    @POST("core/modifyUserInfo")
    fun modifyUserInfo(@Body modifyUserInfo: ModifyUserInfo): Observable<HttpResult<ModifyUserInfoRes>>

    /** 获取图片列表*/
    @POST("core/getImageList")
    fun getImageList(@Body findPicOrVideo: FindPicOrVideo): Observable<HttpResult<PicOrVideoList>>

    /**
     * 上传图片
     */
    @POST("core/uploadImg")
    fun uploadImg(@Body uploadPersonImage: UploadPersonImage): Observable<HttpResult<Any>>

    /**
     * 上传视频
     */
    @POST("core/uploadVideo")
    fun uploadVideo(@Body uploadPersonImage: UploadPersonImage): Observable<HttpResult<Any>>

    /**
     * 获取oss配置
     */
    @POST("core/getOssCfg")
    fun getOssCfg(@Body test: Test?): Observable<HttpResult<OssRespond>>

    /*申请上周超级用户*/
    @POST("core/applyLastWeekSuperUser")
    fun applyLastWeekSuperUser(@Body userId: UserId?): Observable<HttpResult<Any>>

    /*更新会话*/
    @POST("im/updateChatV2")
    fun updateChatV2(@Body userId: Follow?): Observable<HttpResult<Any>>

    /*绑定账号*/
    @POST("core/bindAccount")
    fun bindAccount(@Body bindAccount: BindAccount?): Observable<HttpResult<Any>>

    /*获取用户动态列表*/
    @POST("core/userDynamicList")
    fun requestPersonaDynamic(@Body request: PersonaDynamicRequest?): Observable<HttpResult<PersonaDynamicRespondList>>


    /*获取亲密度配置*/
    @POST("core/intimacyCfg")
    fun requestIntimacy(@Body request: RequestUserInfo?): Observable<HttpResult<IntimacyResult>>

    /*更新设置*/
    @POST("core/updateSetting")
    fun updateSayHello(@Body request: SayHelloInfo?): Observable<HttpResult<Any>>
    /*获取亲密度排行*/
    @POST("core/intimacyRank")
    fun requestGuardian(@Body request: GuardianRequest?): Observable<HttpResult<GuardianRespond>>

    /*上传亲密度黑名单*/
    @POST("/core/intimacyBlacklist")
    fun uploadIntimacyBlacklist(@Body request: IntimacyBlackRequest?): Observable<HttpResult<Any>>

    /*获取用户信息编辑配置*/
    @POST("core/userInfoEditCfg")
    fun getEditDetailInfo(@Body editUserDetailRequest: EditUserDetailRequest?): Observable<HttpResult<EditUserDetailInfo>>

    /*获取服务器时间信息*/
    @POST("/core/serverInfo")
    fun requestServerTime(@Body request: Any?): Observable<HttpResult<ServerTimeRes>>

    /*使用视频封面*/
    @POST("core/useVideoCover")
    fun getuseVideoCover(@Body request: RequestUserInfo?): Observable<refreshHello>

    /*删除视频封面*/
    @POST("core/delVideoCover")
    fun getdelVideoCover(@Body request: RequestUserInfo?): Observable<refreshHello>

    /*上传语音签名*/
    @POST("core/uploadVoiceSign")
    fun getuploadVoiceSign(@Body request: delHelloContentRequest?): Observable<HttpResult<refreshHello2>>

    /**
     * Sends a DynamicDeleteRequest to core/deleteDynamic. The payload type is Any, so the
     * converter maps no particular bean for the data part. Subscribers can act only on the
     * HttpResult envelope and cannot read the data through a typed field. A null request object is
     * refused by Retrofit when the call is created, even though the parameter type is nullable.
     */
    @POST("core/deleteDynamic")
    fun deleteDynamic(@Body request: DynamicDeleteRequest?): Observable<HttpResult<Any>>

    /**
     * Fetches the current user's own posts from core/myDynamicList using a DynamicMineRequest.
     * getdynamicPlaza sends the same request type to core/dynamicPlaza, and requestPersonaDynamic
     * reads the same PersonaDynamicRespondList reply from core/userDynamicList. Because all three
     * share that reply type, one list bean serves the personal, public and per-user post feeds. A
     * change to PersonaDynamicRespondList affects all three.
     */
    @POST("core/myDynamicList")
    fun requestDynamicMine(@Body request: DynamicMineRequest?): Observable<HttpResult<PersonaDynamicRespondList>>

    /**
     * Despite its name, this method posts to core/getCallResult and parses the reply into
     * CommentInfoResponds inside HttpResult. It sends a CommentInfoRequest, so the data it fetches
     * comes from a call-result endpoint and not from a comment list. It shares the call-evaluation
     * path with submitCommentInfo, which posts to core/submitCallEvaluate. A null request object
     * is refused by Retrofit when the call is built.
     */
    @POST("core/getCallResult")
    fun requestCommentInfo(@Body request: CommentInfoRequest?): Observable<HttpResult<CommentInfoResponds>>

    /**
     * Posts a CommentResult to core/submitCallEvaluate and declares Any as the payload.
     * Subscribers therefore get only the HttpResult envelope, with no typed data. It pairs by path
     * with requestCommentInfo, which reads core/getCallResult. The parameter is nullable in
     * Kotlin, but Retrofit throws if the body value is null, so callers must build a CommentResult
     * first.
     */
    @POST("core/submitCallEvaluate")
    fun submitCommentInfo(@Body request: CommentResult?): Observable<HttpResult<Any>>

    /*申请注销*/
    @POST("core/applyLogout")
    fun applyLogout(@Body request: ResetAccountRequest?): Observable<HttpResult<Any>>

    /*获取微信授权用户信息*/
    @POST("core/wechatAuthor")
    fun getwechatAuthor(@Body request: bannerRequest?): Observable<refreshHello>

    /*获取微信授权用户信息*/
    @POST("core/wechatAuthor")
    fun getwechatAuthorTwo(@Body request: bannerRequest?): Observable<HttpResult<refreshHello>>

    /*同步用户启动应用*/
    @POST("core/syncUserStartApp")
    fun getsyncUserStartApp(@Body orderRequest: Test?): Observable<refreshHello>

    /*同步用户启动应用*/
    @POST("core/syncUserStartApp")
    fun getSyncUserStartAppTwo(@Body orderRequest: Test?): Observable<HttpResult<refreshHello>>

    /*设置联系方式*/
    @POST("core/setContactDetails")
    fun setContactDetails(@Body request: ChangeContactData?): Observable<HttpResult<Any>>

    /*查看联系方式*/
    @POST("core/viewContactDetails")
    fun viewContactDetails(@Body request: RequestUserInfo?): Observable<HttpResult<viewContactDetails>>

    /*查看联系方式*/
    @POST("core/viewContactDetails")
    fun viewContactDetails(@Body request: UserRequest?): Observable<HttpResult<ContactRespond>>

    /*注销账号*/
    @POST("core/logout")
    fun requestReset(@Body request: ResetAccountRequest?): Observable<HttpResult<Any>>

    /*互动*/
    @POST("im/interact")
    fun interact(@Body userId: CancelFollow?): Observable<HttpResult<ModifyUserInfoRes>>

    /*批量查询用户信息*/
    @POST("core/batchUserInfo")
    fun requestIntimacyInfoList(@Body request: IntimacyInfoRequest?): Observable<HttpResult<IntimacyInfoRespond>>

    /*初始化应用*/
    @POST("/login/initApp")
    fun appInit(@Body request: AppInitRequest?): Observable<HttpResult<AppInitResult>>

    /*获取开关配置*/
    @POST("core/switchConfig")
    fun switchConfig(@Body request: UserId?): Observable<HttpResult<switchConfigRes>>

    /*取消通话*/
    @POST("core/cancelCall")
    fun cancelCall(@Body videoCall: VideoCall): Observable<HttpResult<Any>>

    /*接通通话*/
    @POST("core/connectCall")
    fun connectCall(@Body user: VideoCall): Observable<HttpResult<IdT>>

    /*修改角色的装扮*/
    @POST("/core/updateDress")
    fun editMyDressShow(@Body request: MyDressEditRequest?): Observable<HttpResult<Any>>

    /*获取角色的装扮*/
    @POST("/core/mydress")
    fun requestMyDressShow(@Body request: MyInfo?): Observable<HttpResult<MyDressRespond>>


    /*取消关注接口*/
    @POST("core/unFollow")
    fun cancelFollow(@Body cancelFollow: CancelFollow?)
            : Observable<HttpResult<Any>>

    /*上传用户认证数据*/
    @POST("core/uploadUserAuthData")
    fun uploadUserAuthData(@Body uploadUserAuthData: UploadUserAuthData?)
            : Observable<HttpResult<Any>>

    /*获取用户认证信息*/
    @POST("core/getUserAuthInfo")
    fun getUserAuthInfo(@Body h5menuResult: H5menuResult?)
            : Observable<HttpResult<UserAuthInfoRespond>>

    /*交换联系方式*/
    @POST("core/exchangeContactDetails")
    fun exchangeConnect(@Body personaDynamicRequest: PersonaDynamicRequest?)
            : Observable<HttpResult<refreshHello>>

    /*交换联系方式*/
    @POST("core/exchangeContactDetails")
    fun exchangeContactDetails(@Body personaDynamicRequest: PersonaDynamicRequest?)
    : Observable<refreshHello>

    /*获取视频信息*/
    @POST("core/videoInfo")
    fun getVideoInfo(@Body user: User?)
            : Observable<HttpResult<VideoConfigInfo>?>?

    /**
     * 上报用户行为埋点
     */
    @POST("statistic/reportUserBehavior")
    fun uploadPoint(@Body pointUpload: PointUpload):
            Observable<HttpResult<Any>>

    /*实名认证*/
    @POST("core/verified")
    fun realNameVerify(@Body realNameVerifyRequest: RealNameVerifyRequest): Observable<HttpResult<Any?>?>

    /*认证信息展示*/
    @POST("core/certifiInfo")
    fun verifyInfo(@Body userId: H5menuResult?)
            : Observable<HttpResult<VerifyInfo>?>?

    /*查询审核结果*/
    @POST("core/certifiInfo")
    fun getcertifiInfo(@Body map: H5menuResult): Observable<HttpResult<certifiInfo>>

    /*获取快速匹配配置*/
    @POST("core/getQuickMatchCfg")
    fun getQuickMatchCfg(@Body request: Test): Observable<HttpResult<QuickMatchCfg>>

    /*立即开始匹配*/
    @POST("core/startQuickMatch")
    fun startQuickMatch(@Body request: startmatchRequest): Observable<HttpResult<startmatch>>

    /*取消开始匹配*/
    @POST("core/cancelQuickMatch")
    fun getcancelQuickMatch(@Body request: Test): Observable<refreshHello>

    /*获取视频特效配置*/
    @POST("im/getVideoEffectCfg")
    fun getVideoEffectCfg(@Body request: Test): Observable<HttpResult<HelloCfgList>>

    /*刷新视频特效*/
    @POST("im/refreshVideoEffect")
    fun getrefreshVideoEffect(@Body test: Test?): Observable<refreshHello>

    /*获取下一批用户列表*/
    @POST("core/getNextUserList")
    fun getNextUserList(@Body orderRequest: Test?): Observable<HttpResult<NextUserList>>

    /**
     * 刷新用户在线信息
     */
    @POST("core/heartbeat")
    fun userHeart(@Body heart: Heart?): Observable<HttpResult<HeartTime>>

    /**
     * 送礼物
     */
    @POST("core/sendGift")
    fun sendGift(@Body sendGift: SendGift?): Observable<HttpResult<Gold>>

    /**
     * 关注
     */
    @POST("core/follow")
    fun follow(@Body follow: Follow?): Observable<HttpResult<Any>>

    /**
     * 获取TV通知内容
     */
    @POST("core/getTVNotifyContent")
    fun getTVNotifyContent(@Body map: UserId): Observable<HttpResult<TvResInfo>>

    /**
     * 获取弹幕通知内容
     */
    @POST("core/getBarrageNotifyContent")
    fun getBarrageNotifyContent(@Body map: UserId): Observable<HttpResult<TvResInfo>>

    /**
     * 获取H5菜单配置
     */
    @POST("core/getH5MenuCfg")
    fun getH5MenuCfg(@Body map: H5menuResult): Observable<HttpResult<H5MenuCfg>>

    /**
     * 通知授权
     */
    @POST("core/noticeAuth")
    fun noticeAuth(@Body request: NoticeAuthRequest?): Observable<HttpResult<Any>>

    /**
     * 华为消息授权
     */
    @POST("login/hwMsgAuth")
    fun sendHuaWeiAuthor(@Body request: RequestDataOne?): Observable<HttpResult<Any>>


    /**
     * 发起通话
     */
    @POST("core/callToUser")
    fun getVideoRoomId(@Body user: VideoCall2): Observable<HttpResult<RoomConfig>>

    /*获取房间相关信息*/
    @POST("core/getCallInfo")
    fun getCallInfo(@Body user: VideoCall): Observable<HttpResult<RoomSig>>

    /*挂断通话*/
    @POST("core/disconnectCall")
    fun disconnectCall(@Body videoCall: VideoCall): Observable<HttpResult<ModifyUserInfoRes>>

    /*拒绝通话*/
    @POST("core/rejectCall")
    fun rejectCall(@Body videoCall: VideoCall): Observable<HttpResult<Any>>


    /*获取用户视频信息*/
    @POST("core/getUserVideoInfo")
    fun getUserVideoInfo(@Body videoCall: VideoCall): Observable<HttpResult<UserVideoInfo>>

    /*检查视频通话*/
    @POST("core/checkVideoCall")
    fun getcheckVideoCall(@Body request: spjc): Observable<HttpResult<callvideoJP>>

    /*设置视频配置*/
    @POST("core/videoConfig")
    fun setVideoConfig(@Body videoConfig: VideoConfig?): Observable<HttpResult<Any>>


    /*上传视频封面*/
    @POST("core/uploadVideoCover")
    fun getuploadVideoCover(@Body request: uploadVideoCoverRequest?): Observable<refreshHello>

    /*获取我的视频封面列表*/
    @POST("core/myVideoCoverList")
    fun getmyVideoCoverList(@Body testRequest: Test?): Observable<HttpResult<myVideoCoverList>>


    /*修改密码*/
    @POST("core/mdyPwd")
    fun editPwd(@Body editPwd: EditPwd?): Observable<HttpResult<Any>>

    /*通话心跳*/
    @POST("core/heartbeat1v1")
    fun heartbeat1v1(@Body videoCall: VideoCall?): Observable<HttpResult<IdT>>


    /*获取快速搭讪用户*/
    @POST("im/getQuickAccostUser")
    fun getQuickAccostUser(@Body map: Test): Observable<HttpResult<QuickAccostUserResult>>

    /*黑名单*/
    @POST("core/blacklist")
    fun addBlackList(@Body addBlack: AddBlack): Observable<HttpResult<Any>>

    /*谷歌内购回调*/
    @POST("core/googleIAPCallBack")
    fun googleIAPCallBack(@Body googleIAPCallBack: GoogleIAPCallBack):
            Observable<HttpResult<PayData>>


    /*查询支付订单*/
    @POST("pay/queryOrder")
    fun orderState(@Body request: OrderStateRequest?): Observable<HttpResult<OrderStateRespond>>

    /*获取充值商品列表*/
    @POST("pay/getGoodsListV2")
    fun getRechargeInfo(@Body request: RechargeData): Observable<HttpResult<RechargeInfo>>


    /*获取用户最新动态图片*/
    @POST("core/getDynamicNewPicList")
    fun userNewDynamic(@Body intimacyRequest: IntimacyRequest?):
            Observable<HttpResult<UserNewDynamic?>?>?


    /*获取消息状态*/
    @POST("core/getMsgStatus")
    fun getMsgStatus(@Body user: User): Observable<HttpResult<SystemMsgResponse>>

    /*获取亲密度*/
    @POST("core/getIntimacy")
    fun getIntimacy(@Body quickAccostUserbean: IntimacyRequest?)
            : Observable<HttpResult<IntimacyInfo>>

    /*获取亲密度*/
    @POST("core/getIntimacy")
    fun getIntimacy(@Body request: RequestUserInfo?)
            : Observable<HttpResult<IntimacyData>>

    /*举报用户*/
    @POST("core/report")
    fun reportUser(@Body sendGift: Report):
            Observable<HttpResult<Any>>

    /*获取签到页面信息*/
    @POST("core/daySignPageInfo")
    fun requestCheckIn(@Body h5menuResult: H5menuResult?):
            Observable<HttpResult<CheckIn>>

    /*签到api*/
    @POST("core/doDaySign")
    fun requestDaySign(@Body h5menuResult: H5menuResult?):
            Observable<HttpResult<DaySignResponse>>

    /*获取礼物列表*/
    @POST("core/itemList")
    fun getGiftList(@Body user: User): Observable<HttpResult<GiftList>>

    /*获取礼物列表V2*/
    @POST("/core/itemListV2")
    fun requestGiftList(@Body request: RequestUserInfo?): Observable<HttpResult<GiftListInfo>>

    /*保存礼物订单*/
    @POST("core/saveGiftOrder")
    fun saveOrderGift(@Body orderRequest: OrderRequest): Observable<HttpResult<OrderResponds>>

    /*保存订单*/
    @POST("pay/saveOrder")
    fun saveOrders(@Body orderRequest: OrderRequest): Observable<HttpResult<OrderResponds>>

    /*获取守护记录*/
    @POST("core/getManyRecordByUserId")
    fun requestGuard(@Body request: GuardRequest?): Observable<HttpResult<GuardRecordList>>

    /*拒绝守护*/
    @POST("core/rejectGuard")
    fun rejectGuard(@Body request: PersonaRequest?): Observable<HttpResult<Any>>

    /*撤回注销*/
    @POST("core/recalledLogout")
    fun recalledLogout(@Body request: Test?): Observable<HttpResult<Any>>

    /*获取任务页面信息*/
    @POST("core/taskPageInfo")
    fun requestTask(@Body userId: UserId): Observable<HttpResult<TaskResponds>>

    /**
     * 获取首页标签
     */
    @POST("core/getIndexTab")
    fun getHomeTableList(@Body user: UserId): Observable<HttpResult<HomeTabObjectList>>

    /*领取任务奖励*/
    @POST("core/taskReward")
    fun sendTaskResult(@Body request: TaskInfoRequest?): Observable<HttpResult<TaskInfoResponds>>

    /*请求联系方式*/
    @POST("core/askContactDetails")
    fun askContactDetails(@Body request: ContactInviteRequest?)
            : Observable<HttpResult<ContactInviteRespond>>

    /*本周通话详情*/
    @POST("core/weekCallDetail")
    fun weekCallDetail(@Body request: bannerRequest?)
            : Observable<HttpResult<WeekCallDetailBean>>
    /*获取个人主页信息*/
    @POST("core/homePageInfo")
    fun getPersonaHome(@Body request: PersonaRequest?): Observable<HttpResult<PersonaRespond>>
}
