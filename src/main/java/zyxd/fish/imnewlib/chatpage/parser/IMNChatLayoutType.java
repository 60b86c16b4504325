/*
 * Defines the integer viewType of each chat row kind and maps it to an Android layout resource id.
 * Left and right variants of a message kind get consecutive values from 1 to 14, odd for left and
 * even for right; tip and card kinds use 15 to 48. Three public static maps, filled once by the
 * class initializer, hold the layouts by where the row sits: left, right or centre. Each constant
 * except 7 and 8 is a key in exactly one map, and IMNChatHolderParser.createHolder uses the same
 * values to pick the holder for the inflated view.
 */
package zyxd.fish.imnewlib.chatpage.parser;

import java.util.HashMap;

import zyxd.fish.imnewlib.R;

/**
 * @desc：viewType分配
 */

public class IMNChatLayoutType {

    /**
     * Values must stay distinct, since they are keys of the maps below and the selector in
     * IMNChatHolderParser. The numbers matter, not declaration order: 25 and 26, and 45 and 46,
     * are declared out of numeric order.
     */
    public static final int TEXT_LEFT = 1;
    public static final int TEXT_RIGHT = 2;
    public static final int IMAGE_LEFT = 3;
    public static final int IMAGE_RIGHT = 4;
    public static final int VOICE_LEFT = 5;
    public static final int VOICE_RIGHT = 6;
    /**
     * 7 and 8 have no entry in any layout map and no holder in IMNChatHolderParser.
     */
    public static final int FACE_EMO_LEFT = 7;
    public static final int FACE_EMO_RIGHT = 8;
    public static final int CALLED_LEFT = 9;
    public static final int CALLED_RIGHT = 10;
    public static final int CALLED_TIME_LEFT = 11;
    public static final int CALLED_TIME_RIGHT = 12;
    public static final int GIFT_LEFT = 13;
    public static final int GIFT_RIGHT = 14;
    public static final int DYNAMIC_TOP = 15;
    public static final int DYNAMIC_BOTTOM = 16;
    public static final int FREE_MSG_TIPS = 17;
    public static final int CARD_INFO = 18;
    public static final int REVOKE_MSG = 19;
    public static final int FRIEND_DYNAMIC = 20;
    public static final int TIPS_BLACK_BG = 21;
    public static final int TIPS_INTIMACY_CALL = 22;
    public static final int TIPS_CHARGES_MSG = 23;
    public static final int TIPS_AD_MSG = 24;
    public static final int TIPS_VERIFY_REAL_PERSON = 26;
    public static final int TIPS_CONNECT_WARRING = 25;
    public static final int TIPS_CONNECT_INVITE= 27;
    public static final int TIPS_CONNECT_WAIT_PASS = 28;
    public static final int TIPS_CONNECT_WAIT_SEND = 29;
    public static final int TIPS_CONNECT_WRITE = 30;
    public static final int TIPS_CONNECT_AGREE = 31;
    public static final int TIPS_CONNECT_CHECK = 32;
    public static final int TIPS_CONNECT_EXCHANGE_SERVER = 33;
    public static final int TIPS_LOVE_LETTER = 34;
    public static final int TIPS_GUARD_BECOME = 35;
    public static final int TIPS_GUARD_CONTINUE = 36;
    public static final int TIPS_GUARD_BECOME_SUCCESS = 37;
    public static final int TIPS_GUARD_CONTINUE_SUCCESS = 38;
    public static final int TIPS_GUARD_REFUSE = 39;
    public static final int TIPS_PAYMENT_MSG = 40;
    public static final int TIPS_PAI_PAI_GIRL = 41;
    public static final int TIPS_PAI_PAI_BOY = 42;
    public static final int TIPS_SHIELD_MSG = 43;
    /**
     * 44 is the only tip type in the right map; it reuses the right text layout, and
     * IMNChatHolderParser gives it the text holder.
     */
    public static final int TIPS_PHONE_FAIL_RIGHT = 44;
    public static final int TIPS_PHONE_RISK = 46;
    public static final int TIPS_DEFRAUD = 45;
    public static final int TIPS_SYSTEM_RISK = 47;
    public static final int TIPS_RAISE_INTIMACY_LEVEL = 48;


    /**
     * Right-aligned layouts keyed by viewType, with R.layout ids as values; like the other two
     * maps, it is a public mutable HashMap, so entries can be changed after class initialization.
     */
    public static HashMap<Integer, Integer> rightLayoutList = new HashMap<>();
    /**
     * Left-aligned layouts; besides the odd message types 1 to 13, it holds connect types 30 to
     * 32.
     */
    public static HashMap<Integer, Integer> leftLayoutList = new HashMap<>();
    /**
     * Centred layouts for tips and cards; several types share one layout, for example 23, 27 and
     * 28 all map to chat_page_tips_bg_black.
     */
    public static HashMap<Integer, Integer> centreLayoutList = new HashMap<>();

    static {
        centreLayoutList.put(DYNAMIC_TOP, R.layout.chat_page_dynamic_top_item);
        centreLayoutList.put(DYNAMIC_BOTTOM, R.layout.chat_page_dynamic_bottom_item);
        centreLayoutList.put(FREE_MSG_TIPS, R.layout.chat_page_free_msg_tip);
        centreLayoutList.put(CARD_INFO, R.layout.chat_page_info_card_view);
        // REVOKE_MSG reuses the FREE_MSG_TIPS layout, but createHolder gives it
        // IMNChatMsgHolderRevoke rather than the free-tips holder.
        centreLayoutList.put(REVOKE_MSG, R.layout.chat_page_free_msg_tip);
        centreLayoutList.put(FRIEND_DYNAMIC, R.layout.chat_page_friend_dynamic);
        centreLayoutList.put(TIPS_BLACK_BG, R.layout.chat_page_tips_bg_black);
        centreLayoutList.put(TIPS_INTIMACY_CALL, R.layout.chat_page_tips_call_intimacy_view);
        centreLayoutList.put(TIPS_CHARGES_MSG, R.layout.chat_page_tips_bg_black);
        // 24, 25 and 45 use the empty-background tip layout, while createHolder gives all three
        // the black-tips holder.
        centreLayoutList.put(TIPS_AD_MSG, R.layout.chat_page_tips_bg_empty);
        centreLayoutList.put(TIPS_CONNECT_WARRING, R.layout.chat_page_tips_bg_empty);
        centreLayoutList.put(TIPS_VERIFY_REAL_PERSON, R.layout.chat_page_tips_bg_red);
        centreLayoutList.put(TIPS_CONNECT_INVITE, R.layout.chat_page_tips_bg_black);
        centreLayoutList.put(TIPS_CONNECT_WAIT_PASS, R.layout.chat_page_tips_bg_black);
        centreLayoutList.put(TIPS_CONNECT_WAIT_SEND, R.layout.chat_page_tips_bg_black);
        centreLayoutList.put(TIPS_CONNECT_EXCHANGE_SERVER, R.layout.chat_page_tips_bg_black);
        centreLayoutList.put(TIPS_LOVE_LETTER, R.layout.chat_page_love_letter);
        centreLayoutList.put(TIPS_GUARD_BECOME, R.layout.chat_page_guard);
        centreLayoutList.put(TIPS_GUARD_CONTINUE, R.layout.chat_page_guard);
        centreLayoutList.put(TIPS_PAYMENT_MSG, R.layout.chat_page_tips_bg_black);
        centreLayoutList.put(TIPS_PAI_PAI_GIRL, R.layout.chat_page_tips_bg_black);
        centreLayoutList.put(TIPS_PAI_PAI_BOY, R.layout.chat_page_tips_bg_black);
        // 37, 38 and 39 map to the red-background layout, alongside 26 above.
        centreLayoutList.put(TIPS_GUARD_BECOME_SUCCESS, R.layout.chat_page_tips_bg_red);
        centreLayoutList.put(TIPS_GUARD_CONTINUE_SUCCESS, R.layout.chat_page_tips_bg_red);
        centreLayoutList.put(TIPS_GUARD_REFUSE, R.layout.chat_page_tips_bg_red);
        centreLayoutList.put(TIPS_SHIELD_MSG, R.layout.chat_page_tips_bg_black);
        centreLayoutList.put(TIPS_PHONE_RISK, R.layout.chat_page_tips_bg_black);
        centreLayoutList.put(TIPS_DEFRAUD, R.layout.chat_page_tips_bg_empty);
        centreLayoutList.put(TIPS_SYSTEM_RISK, R.layout.chat_page_tips_bg_black);
        centreLayoutList.put(TIPS_RAISE_INTIMACY_LEVEL, R.layout.chat_page_tips_raise_intimacy_level);

        rightLayoutList.put(TEXT_RIGHT, R.layout.chat_page_text_right);
        rightLayoutList.put(VOICE_RIGHT, R.layout.chat_page_voice_right);
        rightLayoutList.put(IMAGE_RIGHT, R.layout.chat_page_image_right);
        rightLayoutList.put(CALLED_RIGHT, R.layout.chat_page_call_right);
        rightLayoutList.put(CALLED_TIME_RIGHT, R.layout.chat_page_call_time_right);
        rightLayoutList.put(GIFT_RIGHT, R.layout.chat_page_gift_right);
        // Keyed by TIPS_PHONE_FAIL_RIGHT (44) but pointing to the plain right text layout used by
        // TEXT_RIGHT.
        rightLayoutList.put(TIPS_PHONE_FAIL_RIGHT, R.layout.chat_page_text_right);

        leftLayoutList.put(TEXT_LEFT, R.layout.chat_page_text_left);
        leftLayoutList.put(VOICE_LEFT, R.layout.chat_page_voice_left);
        leftLayoutList.put(IMAGE_LEFT, R.layout.chat_page_image_left);
        leftLayoutList.put(CALLED_LEFT, R.layout.chat_page_call_left);
        leftLayoutList.put(CALLED_TIME_LEFT, R.layout.chat_page_call_time_left);
        leftLayoutList.put(GIFT_LEFT, R.layout.chat_page_gift_left);

        // Connect tips appear only in the left map and share one layout; there is no right-side
        // entry for 30, 31 or 32.
        leftLayoutList.put(TIPS_CONNECT_WRITE, R.layout.chat_page_connect_view_left);
        leftLayoutList.put(TIPS_CONNECT_AGREE, R.layout.chat_page_connect_view_left);
        leftLayoutList.put(TIPS_CONNECT_CHECK, R.layout.chat_page_connect_view_left);
    }

}
