/*
 * Plain holder for one parsed call-signaling message, filled by the CallAgentManager parsers and
 * read through its getters, with no logic of its own. Unset fields keep Java defaults: null for
 * the strings and the list, 0 for the numbers.
 */
package zyxd.fish.live.imlib.call;

import java.util.List;

public class CallInfoBean {
    private String businessID;
    private int callType;//呼叫类型
    /**
     * The parsers set "hangup" or "videoCall" for the old format, or whatever data.cmd holds in
     * the new format, which may be an empty string.
     */
    private String cmd;//呼叫命令
    private int roomIdInt;//房间Id
    /**
     * In the old format this is the second part of str_room_id; in the new format it is the single
     * userIDs entry, and otherwise it stays null.
     */
    private String receiverId;//被呼叫者ID
    private String roomIdStr;//房间Id（字符串）
    private String inviterId;//邀请者Id
    private List<String> receiverList;//被叫列表
    /**
     * Set from a positive call_end on an old-format hangup, or from call_end in the new format,
     * where it is 0 when absent.
     */
    private long talkTime;//通话时长
    /**
     * Only the new-format parser sets this, from data.startCallTime; in every other case it stays
     * 0.
     */
    private long startCallTime;//呼叫时间

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getRoomIdInt() {
        return roomIdInt;
    }

    public void setRoomIdInt(int roomIdInt) {
        this.roomIdInt = roomIdInt;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getRoomIdStr() {
        return roomIdStr;
    }

    public void setRoomIdStr(String roomIdStr) {
        this.roomIdStr = roomIdStr;
    }

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public long getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(long talkTime) {
        this.talkTime = talkTime;
    }

    public List<String> getReceiverList() {
        return receiverList;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getReceiverList.
     */
    public void setReceiverList(List<String> receiverList) {
        this.receiverList = receiverList;
    }

    public long getStartCallTime() {
        return startCallTime;
    }

    public void setStartCallTime(long startCallTime) {
        this.startCallTime = startCallTime;
    }
}
