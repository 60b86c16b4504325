// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.message.DraftMessage;
import com.tencent.imsdk.message.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A conversation as the SDK keeps it. The stand-in holds one-to-one (C2C) conversations: the
 * peer's id, nickname, avatar and the remark the user gave them, the last message, the unread
 * count, the pin flag and the order key. ConversationManager fills it; the group fields stay
 * empty.
 */
public class Conversation implements Serializable {

    /** Conversation types, as getConversationType reports them. */
    public static final int TYPE_C2C = 1;
    public static final int TYPE_GROUP = 2;

    private ConversationKey conversationKey;
    private int conversationType;
    private String c2cUserID = "";
    private String c2cNickname = "";
    private String c2cFaceUrl = "";
    private String c2cRemark = "";
    private long c2cReadTimestamp;
    private long c2cReceiptTimestamp;
    private String groupID = "";
    private String groupName = "";
    private String groupType = "";
    private String groupFaceUrl = "";
    private long groupLastSequence;
    private long groupReadSequence;
    private long groupRevokeTimestamp;
    private int groupMessageReceiveOption;
    private int userMessageReceiveOption;
    private long unreadMessageCount;
    private Message lastMessage;
    private DraftMessage draftMessage;
    private final List<ConversationAtInfo> conversationAtInfoList = new ArrayList<>();
    private boolean pinned;
    private long orderKey;

    public Conversation() {
    }

    /** A one-to-one conversation with userID. */
    Conversation(String userID) {
        this.conversationType = TYPE_C2C;
        this.c2cUserID = userID;
        this.conversationKey = new ConversationKey(TYPE_C2C, ConversationManager.c2cConversationID(userID));
    }

    public ConversationKey getConversationKey() {
        return conversationKey;
    }

    public int getConversationType() {
        return conversationType;
    }

    public String getC2cUserID() {
        return c2cUserID;
    }

    public String getC2cRemark() {
        return c2cRemark;
    }

    public String getC2cNickname() {
        return c2cNickname;
    }

    public String getC2cFaceUrl() {
        return c2cFaceUrl;
    }

    public long getC2cReadTimestamp() {
        return c2cReadTimestamp;
    }

    public long getC2cReceiptTimestamp() {
        return c2cReceiptTimestamp;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupFaceUrl() {
        return groupFaceUrl;
    }

    public long getGroupLastSequence() {
        return groupLastSequence;
    }

    public long getGroupReadSequence() {
        return groupReadSequence;
    }

    public long getGroupRevokeTimestamp() {
        return groupRevokeTimestamp;
    }

    public int getGroupMessageReceiveOption() {
        return groupMessageReceiveOption;
    }

    public int getUserMessageReceiveOption() {
        return userMessageReceiveOption;
    }

    public long getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public DraftMessage getDraftMessage() {
        return draftMessage;
    }

    public List<ConversationAtInfo> getConversationAtInfoList() {
        return conversationAtInfoList;
    }

    public void addConversationAtInfoList(ConversationAtInfo info) {
        if (info != null) {
            conversationAtInfoList.add(info);
        }
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public long getOrderKey() {
        return orderKey;
    }

    void update(String nickname, String faceUrl, String remark, Message lastMessage, long unread) {
        this.c2cNickname = nickname == null ? "" : nickname;
        this.c2cFaceUrl = faceUrl == null ? "" : faceUrl;
        this.c2cRemark = remark == null ? "" : remark;
        this.lastMessage = lastMessage;
        this.unreadMessageCount = unread;
        if (lastMessage != null) {
            this.orderKey = lastMessage.getSeq();
        }
    }

    @Override
    public String toString() {
        return "Conversation{id=" + (conversationKey == null ? "" : conversationKey.getConversationID())
                + ", type=" + conversationType + ", nickname=" + c2cNickname + ", unread="
                + unreadMessageCount + ", pinned=" + pinned + ", lastMessage=" + lastMessage + "}";
    }
}
