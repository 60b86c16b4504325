package zyxd.fish.imnewlib.manager;

import android.text.TextUtils;

import com.callenia.baselibrary.utils.AppUtils;

import java.util.HashMap;

import zyxd.fish.imnewlib.R;

/**
 * Bundled dress-up pictures of the chat page: the avatar frame (head box) and the message bubble
 * (chat box) a user wears, chosen by the dress id the server gives in the page info. A user
 * with a guard (guardNum > 0) and no dress of their own wears the guard dress.
 */
public class IMDressShowManager {

    private static final String DEFAULT_ID = "default";
    private static final String GUARD_HEAD_ID = "guard_head_01";
    private static final String GUARD_CHAT_BOX_ID = "guard_chatbox_01";

    private static IMDressShowManager ourInstance;

    private final HashMap<String, Integer> iconCoverMap = new HashMap<>();
    private final HashMap<String, Integer> msgBgMap = new HashMap<>();

    private IMDressShowManager() {
        iconCoverMap.put("vip_head_01", R.mipmap.icon_cover_vip_1);
        iconCoverMap.put("vip_head_02", R.mipmap.icon_cover_vip_2);
        iconCoverMap.put("svip_head_01", R.mipmap.icon_cover_vip_s_1);
        iconCoverMap.put("svip_head_02", R.mipmap.icon_cover_vip_s_2);

        msgBgMap.put(DEFAULT_ID, R.mipmap.dress_show_message_bg_icon_default);
        msgBgMap.put("vip_chatbox_01", R.mipmap.dress_show_message_bg_icon_vip_1);
        msgBgMap.put("vip_chatbox_02", R.mipmap.dress_show_message_bg_icon_vip_2);
        msgBgMap.put("svip_chatbox_01", R.mipmap.dress_show_message_bg_icon_vip_s_1);
        msgBgMap.put("svip_chatbox_02", R.mipmap.dress_show_message_bg_icon_vip_s_2);
        msgBgMap.put(GUARD_CHAT_BOX_ID, R.mipmap.dress_show_message_bg_icon_guard);
    }

    public static IMDressShowManager getInstance() {
        if (ourInstance == null) {
            synchronized (IMDressShowManager.class) {
                if (ourInstance == null) {
                    ourInstance = new IMDressShowManager();
                }
            }
        }
        return ourInstance;
    }

    private static boolean isDefault(String id) {
        return TextUtils.isEmpty(id) || TextUtils.equals(DEFAULT_ID, id);
    }

    /**
     * The avatar frame picture for a head-box id, or 0 for none. The guard frame follows this
     * user's gender (0 is female).
     */
    public int getIconCover(String headCoverId, int guardNum) {
        String id = headCoverId;
        if (isDefault(id) && guardNum > 0) {
            id = GUARD_HEAD_ID;
        }
        if (TextUtils.equals(GUARD_HEAD_ID, id)) {
            return AppUtils.getMyGender() == 0 ? R.mipmap.icon_cover_guard_girl : R.mipmap.icon_cover_guard_boy;
        }
        Integer resId = id == null ? null : iconCoverMap.get(id);
        return resId != null ? resId : 0;
    }

    /**
     * The bubble of the other user's messages for a chat-box id; unknown ids get the default.
     */
    public int getMsgBgLeft(String chatBoxId, int guardNum) {
        return getMsgBg(chatBoxId, guardNum);
    }

    /**
     * The bubble of this user's own messages for a chat-box id; unknown ids get the default.
     */
    public int getMsgBgRight(String chatBoxId, int guardNum) {
        return getMsgBg(chatBoxId, guardNum);
    }

    private int getMsgBg(String chatBoxId, int guardNum) {
        String id = chatBoxId;
        if (isDefault(id) && guardNum > 0) {
            id = GUARD_CHAT_BOX_ID;
        }
        Integer resId = id == null ? null : msgBgMap.get(id);
        if (resId == null) {
            resId = msgBgMap.get(DEFAULT_ID);
        }
        return resId;
    }
}
