/*
 * Defines the integer codes that tag chat messages, plus lookup tables that static initializers
 * fill once when the class loads. Callers look up a message type in the table for the side it is
 * drawn on: the centre for tips, the right for the local user's own messages, the left for the
 * other party's messages. The value they get back is a layout code. A type missing from a table
 * makes HashMap.get return null. Two more tables hold fixed title and body text for some tips
 * types, and a list names the ordinary chat message types.
 */
package zyxd.fish.imnewlib.chatpage.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IMNChatMsgType {
    public static final int TEXT = 1;   //文字沟通
    public static final int CUSTOM = 2;   //自定义的消息
    public static final int IMAGE = 3;   //图片
    public static final int VOICE = 4;   //语音消息
    public static final int CALL_ACTION = 5;   //拨打视频
    public static final int CALL_ENDED = 6;   //通话结束
    public static final int GIFT = 7;   //送礼物
    public static final int DYNAMIC_TOP = 8;   //动态上方tips
    public static final int DYNAMIC_BOTTOM = 9;   //动态下方tips
    public static final int FREE_MSG_TIPS = 10;   //剩余免费聊天次数tips
    public static final int CARD_INFO = 11;   //名片
    public static final int REVOKE_MSG = 12;   //撤回消息
    public static final int FRIEND_DYNAMIC = 13;   //好友动态
    public static final int TIPS_BLACK_BG = 14;   //黑色背景tips
    public static final int TIPS_INTIMACY_CALL = 15;   //亲密度解锁视频通话
    public static final int TIPS_CHARGES_MSG = 16;   //收费消息tips
    public static final int TIPS_AD_MSG = 17;   //广告消息
    public static final int TIPS_CONNECT_WARRING = 18;   //联系方式警告
    public static final int TIPS_VERIFY_REAL_PERSON = 19;   //真人认证
    public static final int TIPS_CONNECT_INVITE = 20;   //已发送填写邀请
    public static final int TIPS_CONNECT_WAIT_PASS = 21;   //已发送交换申请，等待对方通过
    public static final int TIPS_CONNECT_WAIT_SEND = 22;   //已发送联系方式
    public static final int TIPS_CONNECT_WRITE = 23;   //对方还没填写联系方式
    public static final int TIPS_CONNECT_AGREE = 24;   //对方发起交换请求
    public static final int TIPS_CONNECT_CHECK = 25;   //对方发来联系方式
    /**
     * Has no fixed text in contentList and no title; as a key in centreTypeList it maps to layout
     * 33.
     */
    public static final int TIPS_CONNECT_EXCHANGE_SERVER = 26;

    //---------------简单tips-------------
    public static final int TIPS_LOVE_LETTER = 27; //情书tips

    //-----------------守护--------------------
    public static final int TIPS_GUARD_BECOME = 28; //成为守护
    public static final int TIPS_GUARD_CONTINUE = 29; //续费守护
    public static final int TIPS_GUARD_BECOME_SUCCESS = 30; //成为守护成功
    public static final int TIPS_GUARD_CONTINUE_SUCCESS = 31; //续费守护成功
    public static final int TIPS_GUARD_REFUSE = 32; //拒绝守护
    public static final int TIPS_PAYMENT_MSG = 33;   //支付消息
    public static final int TIPS_PAI_PAI_GIRL = 34;   //拍拍女孩
    public static final int TIPS_PAI_PAI_BOY = 35;   //拍拍男孩
    public static final int TIPS_SHIELD_MSG = 36;   //屏蔽消息
    public static final int TIPS_PHONE_FAIL_RIGHT = 37;   //没权限发送手机号和微信号
    public static final int TIPS_DEFRAUD = 38;   //防诈骗指南
    public static final int TIPS_PHONE_RISK = 39;   //存在风险，切勿……
    public static final int TIPS_SYSTEM_RISK = 40;   //系统风险提示
    public static final int TIPS_PRESENT_FREE_VIDEO = 41;   //赠送免费视频
    public static final int TIPS_RISK_SHIELD = 42;   //风险屏蔽
    public static final int TIPS_RAISE_INTIMACY_LEVEL = 43;   //提升亲密度


    /**
     * Covers only the six common types plus key 37; any tips type looked up here yields null.
     */
    public static final HashMap<Integer, Integer> rightTypeList = new HashMap<>();
    public static final HashMap<Integer, Integer> leftTypeList = new HashMap<>();
    /**
     * Values here are layout codes, not message types, even where a constant is used to write
     * them.
     */
    public static final HashMap<Integer, Integer> centreTypeList = new HashMap<>();
    /**
     * Only some tips types have text here; for example TIPS_PAYMENT_MSG has none, so get returns
     * null for it.
     */
    public static final HashMap<Integer, String> contentList = new HashMap<>();
    /**
     * Holds action labels only for the three connect tips drawn on the left side.
     */
    public static final HashMap<Integer, String> titleList = new HashMap<>();
    /**
     * Each type added here also has an entry in both rightTypeList and leftTypeList. CUSTOM
     * appears in none of the tables.
     */
    public static final List<Integer> COMMON_MSG_LIST = new ArrayList<>();

    static {
        COMMON_MSG_LIST.add(TEXT);
        COMMON_MSG_LIST.add(IMAGE);
        COMMON_MSG_LIST.add(VOICE);
        COMMON_MSG_LIST.add(CALL_ACTION);
        COMMON_MSG_LIST.add(CALL_ENDED);
        COMMON_MSG_LIST.add(GIFT);
    }

    static {
        // 消息类型 -> 居中展示的布局类型
        centreTypeList.put(DYNAMIC_TOP, 15);
        centreTypeList.put(DYNAMIC_BOTTOM, 16);

        // From here the constants serve only as numbers. FREE_MSG_TIPS (10) maps to layout 17,
        // which is TIPS_AD_MSG's value, not the ad message type.
        centreTypeList.put(FREE_MSG_TIPS, TIPS_AD_MSG);
        centreTypeList.put(CARD_INFO, TIPS_CONNECT_WARRING);
        centreTypeList.put(REVOKE_MSG, TIPS_VERIFY_REAL_PERSON);
        centreTypeList.put(FRIEND_DYNAMIC, TIPS_CONNECT_INVITE);
        centreTypeList.put(TIPS_BLACK_BG, TIPS_CONNECT_WAIT_PASS);
        centreTypeList.put(TIPS_INTIMACY_CALL, TIPS_CONNECT_WAIT_SEND);
        centreTypeList.put(TIPS_CHARGES_MSG, TIPS_CONNECT_WRITE);
        centreTypeList.put(TIPS_AD_MSG, TIPS_CONNECT_AGREE);
        centreTypeList.put(TIPS_CONNECT_WARRING, TIPS_CONNECT_CHECK);
        centreTypeList.put(TIPS_VERIFY_REAL_PERSON, TIPS_CONNECT_EXCHANGE_SERVER);
        centreTypeList.put(TIPS_CONNECT_INVITE, TIPS_LOVE_LETTER);
        centreTypeList.put(TIPS_CONNECT_WAIT_PASS, TIPS_GUARD_BECOME);
        centreTypeList.put(TIPS_CONNECT_WAIT_SEND, TIPS_GUARD_CONTINUE);

        // TIPS_CONNECT_WRITE, TIPS_CONNECT_AGREE and TIPS_CONNECT_CHECK (23–25) have no centre
        // entry; they are laid out through leftTypeList instead.
        centreTypeList.put(TIPS_CONNECT_EXCHANGE_SERVER, TIPS_PAYMENT_MSG);
        centreTypeList.put(TIPS_LOVE_LETTER, TIPS_PAI_PAI_GIRL);
        centreTypeList.put(TIPS_GUARD_BECOME, TIPS_PAI_PAI_BOY);
        centreTypeList.put(TIPS_GUARD_BECOME_SUCCESS, TIPS_PHONE_FAIL_RIGHT);
        centreTypeList.put(TIPS_GUARD_CONTINUE, TIPS_SHIELD_MSG);
        centreTypeList.put(TIPS_GUARD_CONTINUE_SUCCESS, TIPS_DEFRAUD);
        centreTypeList.put(TIPS_GUARD_REFUSE, TIPS_PHONE_RISK);
        centreTypeList.put(TIPS_PAYMENT_MSG, TIPS_SYSTEM_RISK);
        centreTypeList.put(TIPS_PAI_PAI_BOY, TIPS_RISK_SHIELD);
        centreTypeList.put(TIPS_PAI_PAI_GIRL, TIPS_PRESENT_FREE_VIDEO);
        centreTypeList.put(TIPS_SHIELD_MSG, TIPS_RAISE_INTIMACY_LEVEL);
        // The last six layout codes are written as literals rather than constants.
        centreTypeList.put(TIPS_PHONE_RISK, 46);
        centreTypeList.put(TIPS_DEFRAUD, 45);
        centreTypeList.put(TIPS_SYSTEM_RISK, 47);
        // TIPS_PRESENT_FREE_VIDEO and TIPS_RISK_SHIELD both map to layout 21. TIPS_BLACK_BG also
        // gets 21 through TIPS_CONNECT_WAIT_PASS, so these three tips share one layout.
        centreTypeList.put(TIPS_PRESENT_FREE_VIDEO, 21);
        centreTypeList.put(TIPS_RISK_SHIELD, 21);
        centreTypeList.put(TIPS_RAISE_INTIMACY_LEVEL, 48);

        // 消息类型 -> 右侧（自己发送）的布局类型
        rightTypeList.put(TEXT, 2);
        rightTypeList.put(VOICE, 6);
        rightTypeList.put(IMAGE, 4);
        rightTypeList.put(GIFT, 14);
        rightTypeList.put(CALL_ENDED, 12);
        rightTypeList.put(CALL_ACTION, 10);
        // Key 37 equals TIPS_PHONE_FAIL_RIGHT and exists only on the right side. This matches
        // checkPhoneNumber, which stores the user's own rejected text under that type.
        rightTypeList.put(37, 44);

        // 消息类型 -> 左侧（对方发送）的布局类型
        leftTypeList.put(TEXT, 1);
        leftTypeList.put(VOICE, 5);
        leftTypeList.put(IMAGE, 3);
        leftTypeList.put(CALL_ACTION, 9);
        leftTypeList.put(CALL_ENDED, 11);
        // The three connect tips that come from the other party (23–25) are laid out on the left,
        // as layouts 30 to 32.
        leftTypeList.put(TIPS_CONNECT_WRITE, 30);
        leftTypeList.put(TIPS_CONNECT_AGREE, 31);
        leftTypeList.put(TIPS_CONNECT_CHECK, 32);
        leftTypeList.put(GIFT, 13);

        titleList.put(TIPS_CONNECT_WRITE, "去填写>");
        titleList.put(TIPS_CONNECT_AGREE, "同意交换>");
        titleList.put(TIPS_CONNECT_CHECK, "查看联系方式>");

        // These three texts describe actions the local user has taken, matching the centre-side
        // connect tips.
        contentList.put(TIPS_CONNECT_INVITE, "已向对方发送填写邀请，请等待对方填写");
        contentList.put(TIPS_CONNECT_WAIT_PASS, "已向对方发送交换申请，对方通过后，即可交换联系方式。");
        contentList.put(TIPS_CONNECT_WAIT_SEND, "已向对方发送联系方式");

        // These texts are worded as if from the other party, for the left-side connect tips that
        // also carry titles.
        contentList.put(TIPS_CONNECT_WRITE, "我想和你交换联系方式，发现你还没填写哦");
        contentList.put(TIPS_CONNECT_AGREE, "我发起了交换联系方式请求");
        contentList.put(TIPS_CONNECT_CHECK, "这是我的联系方式哦，很高兴认识你");

        // tipsVerifyTruePerson and tipsAdConnectWarring read the entries from here down through
        // TIPS_CONNECT_WARRING.
        contentList.put(TIPS_VERIFY_REAL_PERSON, "对方已真人认证，可放心交友，愿她是你的有缘人");
        contentList.put(TIPS_AD_MSG, "如果对方存在广告、诱导您去其他平台等行为，请立刻右上角举报哦！");
        contentList.put(TIPS_CONNECT_WARRING, "聊天过程中请勿相信加微信、QQ、电话号码等联系方式或金钱 转账、谨防上当受骗！");
        contentList.put(TIPS_GUARD_BECOME, "对方邀请您成为她的守护伴侣守护她");
        contentList.put(TIPS_GUARD_CONTINUE, "对方邀请您延长她的守护伴侣守护她");
        contentList.put(TIPS_DEFRAUD, "聊天过程中请勿相信加微信、QQ、电话号码等联系方式或金钱转账，谨防上当受骗！查看防骗指南");
        contentList.put(TIPS_PHONE_RISK, "您和对方还不太熟悉，贸然发送联系方式有较大风险");
    }


}
