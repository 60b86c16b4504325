/*
 * Holds string identifiers used as package or channel keys, plus two helpers that test an activity
 * name against fixed lists. Several constants share one value; for example PRIVATE_AGREEMENT,
 * ZHANG_Yu and RECHARGE_ZHANG_Yu are all zhangyu.
 */
package com.callenia.baselibrary.utils;

public class PkgConfig {
    public static final String ZHANG_Yu = "zhangyu";

    public static final String ZHANG_YOU = "zhangyou";
    public static final String XIAN_LING_DAO = "xianLingDao";
    public static final String ZHANG_YOU_VIVO = "zhangyouVivo";

    public static final String ZHANG_YOU_OPPO = "zhangyouOppo";

    public static final String PRIVATE_AGREEMENT = "zhangyu";
    public static final String RECHARGE_AGREEMENT = "zhangyou";
    public static final String RECHARGE_YI_YOU_WU_XIAN_QUE_QIAO = "xianLingDao";
    public static final String RECHARGE_XIAN_LING_DAO_YI_DUI = "xianLingDaoYiDui";
    public static final String RECHARGE_ZHANG_Yu = "zhangyu";


    public static final String RECHARGE_ZHANG_YOU = "zhangyou";

    public static final String RECHARGE_XIAN_LING_DAO_BAN_BAN = "xianLingDaoBanBan";

    public static final String RECHARGE_XIAN_LING_DAO_QUE_QIAO = "xianLingDaoQueQiao";


    /**
     * Substring match, so a fully qualified name such as com.example.ChatActivity also matches;
     * returns true on the first hit.
     */
    public static boolean filterActivity(String activity) {
        String[] filterActivity = {"ChatActivity", "AnswerActivity", "CallActivity"};
        for (String content : filterActivity) {
            if (activity.contains(content)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same substring test as filterActivity with a different list; CallActivity and AnswerActivity
     * appear in both lists.
     */
    public static boolean filterActivitybg(String activity) {
        String[] filterterActivityQz = {"LoginActivity", "PersonHomePage2", "CallActivity", "AnswerActivity", "VipMemberCenterActivity", "AdvertiseActivity"};
        for (String content : filterterActivityQz) {
            if (activity.contains(content)) {
                return true;
            }
        }
        return false;
    }
}
