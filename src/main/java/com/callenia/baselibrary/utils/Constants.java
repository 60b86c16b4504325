package com.callenia.baselibrary.utils;

/**
 * Process-wide state shared between pages: the keys of some cached values, the call state, the
 * switches from the user's settings and flags of the pages that are open. Values live in memory
 * only; what must survive a restart goes through CacheData / Cache.
 */
public class Constants {

    // Keys of cached values (see CacheData).
    public static final String USER_IM_SIG = "user_im_sig";
    public static final String USER_LEVEL = "user_level";
    public static final String AVATAR_LEVEL = "avatar_level";

    // ---- calls ----
    /** The action of the last call signal. */
    public static int CALL_ACTION = 0;
    /** 0 = no call, 1 = calling out, 2 = answering. */
    public static int callType = 0;
    /** The call page runs a call. */
    public static boolean videoCalling = false;
    /** A call message is being handled (an incoming call). */
    public static boolean isCommunication = false;
    /** The other side turned its camera off. */
    public static boolean isCloseVideo = false;
    /** The call is shown in the floating window. */
    public static boolean isShowFloatVideo = false;
    /** Seconds the running call has lasted. */
    public static int callLength = 0;
    /** The user who pays for the running call. */
    public static long mPayUserId = 0L;
    /** The caller whose call is answered. */
    public static String answerUserId = "";
    /** The user called last. */
    public static long userCallId = 0L;
    public static boolean isHangUp = false;
    public static boolean isOnCalling = false;
    public static int isCall = 0;
    public static int isCancelCall = 0;
    public static int isRefuseCall = 0;
    public static boolean answerRing = false;
    /** False while the answer screen is open; the splash routes only when it is true. */
    public static boolean answerFinish = true;
    public static boolean answerFront = false;
    public static boolean hasOpenCallActivity = false;
    public static boolean videoPageOnFront = false;
    public static int onCallState = 0;
    public static boolean isVideoToRechargeDialog = false;
    public static boolean isClickRechargeDialog = false;

    // ---- settings of the user ----
    public static int sayHelloSwitch = 0;
    public static int sayHelloAuthSwitch = 0;
    public static int locationSwitch = 0;
    public static int richCharmSwitch = 0;
    public static int superWomanSwitch = 0;
    public static boolean isSuperWoman = false;
    public static boolean showAppPush = false;
    public static boolean sayHelloShow = false;
    public static boolean isAutoHello = false;
    public static boolean isBagTip = false;
    /** The level from which the charm/wealth level may be hidden. */
    public static int richCharmLvClickLv = 0;
    public static boolean richCharmLvClick = false;
    public static int girlSendMsgCount = 0;

    // ---- profile being edited ----
    public static String nickName = "";
    public static String profession = "";
    public static String trueLoveSign = "";
    public static boolean updateEditInfo = false;
    public static boolean voiceSignUpdate = false;
    public static boolean loveSignUpdate = false;
    public static boolean fromMyVerify = false;

    // ---- pages ----
    /** The tab of the home page that is shown: "home", "dynamic", "chat", "mine". */
    public static String menuTag = "";
    public static int bottomMenuIndex = 0;
    public static boolean isAppStart = false;
    public static boolean isOnMyBasePage = false;
    public static boolean isOnChatActivity = false;
    public static boolean onChatPage = false;
    public static String onChatPageUserId = "";
    public static boolean isInitConversation = false;
    public static boolean updateByCloseChat = false;
    public static boolean hasWellChosePage = false;
    public static boolean showNewFriendDialog = false;
    public static boolean playVoice = false;
    /** The server's time, 0 until the server told it. */
    public static long serverTimeStamp = 0L;

    // ---- greeting ("dashan") and "paipai" in progress ----
    public static boolean isDaSanIng = false;
    public static boolean isDaSanIngHome = false;
    public static boolean isDaSanIngDynamic = false;
    public static boolean isPaiIng = false;
    public static boolean isPaiIngDynamic = false;
    public static long paiPaiUserId = 0L;

    // ---- a person's page ----
    public static int addBlackState = 0;
    public static int personFollowState = 0;
    public static int personalAccost = -1;
    public static int personalAccost2 = -1;
}
