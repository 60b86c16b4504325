/*
 * Wraps an SDK Conversation together with app-side state for one conversation: VIP flags, talk,
 * video and reply flags, guard state, intimacy name, a custom type and timestamps. Most getters
 * forward to the wrapped Conversation through getConversation, which creates one on first use, so
 * forwarding never meets a null wrapper. The app-side fields live only in this object and are not
 * written back to the Conversation. compareTo orders by myTimeStamp with the newest first.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.message.DraftMessage;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.V2TIMConversation;

import java.io.Serializable;
import java.util.List;

public class IMConversation implements Serializable, Comparable<IMConversation> {

    /**
     * Null until it is set or until getConversation creates an empty one; every forwarding getter
     * goes through getConversation.
     */
    private Conversation conversation;
    private V2TIMConversation v2TIMConversation;
    /**
     * Starts at -1 until setCustomType is called.
     */
    private int customType = -1;
    /**
     * App-side unread count, kept separately from getUnreadMessageCount, which reads the wrapped
     * Conversation; the two values can differ.
     */
    private long unreadCount;
    private boolean isVip;
    private boolean isSVip;
    private boolean hasTalk;
    private boolean hasVideo;

    private int guardState = 0;


    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }


    public boolean isSVip() {
        return isSVip;
    }

    public void setSVip(boolean SVip) {
        isSVip = SVip;
    }

    public boolean isHasTalk() {
        return hasTalk;
    }

    public void setHasTalk(boolean hasTalk) {
        this.hasTalk = hasTalk;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    private boolean hasReply;

    public boolean isHasReply() {
        return hasReply;
    }

    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }

    public Conversation getConversation() {
        // Builds an empty Conversation the first time it is needed and keeps it, so changes made
        // through it persist until setConversation replaces it.
        if (conversation == null) {
            conversation = new Conversation();
        }
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * IMAgentManager reads this key to address pin and delete requests.
     */
    public ConversationKey getConversationKey() {
        return getConversation().getConversationKey();
    }


    public int getConversationType() {
        return getConversation().getConversationType();
    }

    /**
     * C2C 单聊时有效
     *
     * @return 对方 imSdkID
     */
    public String getC2cUserID() {
        return getConversation().getC2cUserID();
    }

    /**
     * C2C 单聊时有效
     *
     * @return 对方备注
     */
    public String getC2cRemark() {
        return getConversation().getC2cRemark();
    }


    /**
     * C2C 单聊时有效
     *
     * @return 对方昵称
     */
    public String getC2cNickname() {
        return getConversation().getC2cNickname();
    }

    public String getC2cFaceUrl() {
        return getConversation().getC2cFaceUrl();
    }

    /**
     * C2C 单聊时有效
     *
     * @return 对方已读的时间
     */
    public long getC2cReadTimestamp() {
        return getConversation().getC2cReadTimestamp();
    }


    public long getC2cReceiptTimestamp() {
        return getConversation().getC2cReceiptTimestamp();
    }


    /**
     * Group 群聊时有效
     *
     * @return 群 ID
     */
    public String getGroupID() {
        return getConversation().getGroupID();
    }


    /**
     * Group 群聊时有效
     *
     * @return 群名称
     */
    public String getGroupName() {
        return getConversation().getGroupName();
    }


    /**
     * Group 群聊时有效
     *
     * @return 群聊的群类型
     */
    public String getGroupType() {
        return getConversation().getGroupType();
    }


    public String getGroupFaceUrl() {
        return getConversation().getGroupFaceUrl();
    }


    /**
     * Group 群聊时有效
     *
     * @return 当前会话内最新消息的 sequence
     */
    public long getGroupLastSequence() {
        return getConversation().getGroupLastSequence();
    }


    /**
     * Group 群聊时有效
     *
     * @return 当前会话内最新已读消息的 sequence
     */
    public long getGroupReadSequence() {
        return getConversation().getGroupReadSequence();
    }


    /**
     * Group 群聊时有效
     *
     * @return 获取 Group 会话内最新一条消息被撤回的时间戳
     */
    public long getGroupRevokeTimestamp() {
        return getConversation().getGroupRevokeTimestamp();
    }


    /**
     * Group 群聊时有效
     *
     * @return Group 会话内的接收消息的策略
     */
    public int getGroupMessageReceiveOption() {
        return getConversation().getGroupMessageReceiveOption();
    }

    /**
     * C2C 单聊时有效
     *
     * @return 单聊会话内的接收消息的策略
     */
    public int getUserMessageReceiveOption() {
        return getConversation().getUserMessageReceiveOption();
    }

    /**
     * @return 当前会话的未读消息数量
     */
    public long getUnreadMessageCount() {
        return getConversation().getUnreadMessageCount();
    }

    public Message getLastMessage() {
        return getConversation().getLastMessage();
    }

    /**
     * @return 草稿消息
     */
    public DraftMessage getDraftMessage() {
        return getConversation().getDraftMessage();
    }

    /**
     * @return 群聊@消息列表
     */
    public List<ConversationAtInfo> getConversationAtInfoList() {
        return getConversation().getConversationAtInfoList();
    }

    /**
     * Adds an @ entry to the wrapped Conversation, creating that Conversation first if needed.
     * Being protected, it is open only to this package and subclasses.
     */
    protected void addConversationAtInfoList(ConversationAtInfo info) {
        getConversation().addConversationAtInfoList(info);
    }


    public boolean isPinned() {
        return getConversation().isPinned();
    }


    /**
     * Changes only the wrapped object's flag. IMAgentManager.setPinned reads this flag and
     * requests the opposite state.
     */
    public void setPinned(boolean pinned) {
        getConversation().setPinned(pinned);
    }

    public long getOrderKey() {
        return getConversation().getOrderKey();
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Sort key for compareTo. The field is public and also has a getter and setter, so it can be
     * changed either way.
     */
    public long myTimeStamp;
    /**
     * Plain app-side holders with no logic in this class; they are set and read through the
     * accessors below.
     */
    private int updateReadState;
    private long lastSetReadTimeStamp;
    private boolean isUpdateConversation;
    private boolean isCheckDelete;///当前是否删除了对话框

    public long getMyTimeStamp() {
        return myTimeStamp;
    }

    public void setMyTimeStamp(long myTimeStamp) {
        this.myTimeStamp = myTimeStamp;
    }

    public int getUpdateReadState() {
        return updateReadState;
    }

    public void setUpdateReadState(int updateReadState) {
        this.updateReadState = updateReadState;
    }

    public long getLastSetReadTimeStamp() {
        return lastSetReadTimeStamp;
    }

    public void setLastSetReadTimeStamp(long lastSetReadTimeStamp) {
        this.lastSetReadTimeStamp = lastSetReadTimeStamp;
    }

    public boolean isUpdateConversation() {
        return isUpdateConversation;
    }

    public void setUpdateConversation(boolean updateConversation) {
        isUpdateConversation = updateConversation;
    }

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }


    private String intimacyName;

    public String getIntimacyName() {
        return intimacyName;
    }

    public void setIntimacyName(String intimacyName) {
        this.intimacyName = intimacyName;
    }

    public int getGuardState() {
        return guardState;
    }

    public void setGuardState(int guardState) {
        this.guardState = guardState;
    }

    @Override
    public int compareTo(IMConversation conversation) {
        // Sorts in descending order because the argument's value comes first. For example, this=5
        // and other=9 give compare(9, 5) = 1, so this sorts after other and the list runs newest
        // first. Equal stamps give 0.
        return Long.compare(conversation.getMyTimeStamp(), myTimeStamp);
    }

    public boolean isCheckDelete() {
        return isCheckDelete;
    }

    public void setCheckDelete(boolean checkDelete) {
        isCheckDelete = checkDelete;
    }
}
