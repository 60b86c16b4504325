// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A one-to-one message as the SDK keeps it: its id, time (seconds), sender, peer, read state,
 * send status, body elements and custom data. V2TIMMessage wraps one of these.
 */
public class Message implements java.io.Serializable {

    /** Send states, the same numbers V2TIMMessage.getStatus reports. */
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_SEND_SUCC = 2;
    public static final int STATUS_SEND_FAIL = 3;
    public static final int STATUS_HAS_DELETED = 4;
    public static final int STATUS_LOCAL_IMPORTED = 5;
    public static final int STATUS_LOCAL_REVOKED = 6;

    /** Message types, as getMessageType reports them. The stand-in holds one-to-one messages. */
    public static final int MESSAGE_TYPE_C2C = 1;
    public static final int MESSAGE_TYPE_GROUP = 2;

    private String msgID = "";
    private int messageType = MESSAGE_TYPE_C2C;
    private long random = ThreadLocalRandom.current().nextInt() & 0xFFFFFFFFL;
    private long seq;
    private long timestamp;
    private String senderUserID = "";
    private String userID = "";
    private String nickName = "";
    private String faceUrl = "";
    private boolean messageSender;
    private boolean selfRead;
    private boolean peerRead;
    private int status = STATUS_SENDING;
    private int priority;
    private final List<MessageBaseElement> messageBaseElements = new ArrayList<>();
    private String cloudCustomData = "";
    private String localCustomData = "";
    private int localCustomInt;
    private transient Object offlinePushInfo;

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID == null ? "" : msgID;
    }

    public int getMessageType() {
        return messageType;
    }

    /** A random number drawn when the message was made; copies of a message keep it. */
    public long getRandom() {
        return random;
    }

    public void setRandom(long random) {
        this.random = random;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    /**
     * Server time of the message, in seconds.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSenderUserID() {
        return senderUserID;
    }

    public void setSenderUserID(String senderUserID) {
        this.senderUserID = senderUserID == null ? "" : senderUserID;
    }

    /**
     * The other side of the one-to-one conversation: the receiver of a message the user sent,
     * the sender of one the user received.
     */
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID == null ? "" : userID;
    }

    /** The sender's nickname. */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName == null ? "" : nickName;
    }

    /** The sender's avatar. */
    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl == null ? "" : faceUrl;
    }

    /** True when the logged-in user sent this message. */
    public boolean isMessageSender() {
        return messageSender;
    }

    public void setMessageSender(boolean messageSender) {
        this.messageSender = messageSender;
    }

    /** True once the logged-in user has read the message (always true for their own). */
    public boolean isSelfRead() {
        return selfRead;
    }

    public void setSelfRead(boolean selfRead) {
        this.selfRead = selfRead;
    }

    /** True once the other side has read the message. */
    public boolean isPeerRead() {
        return peerRead;
    }

    public void setPeerRead(boolean peerRead) {
        this.peerRead = peerRead;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public List<MessageBaseElement> getMessageBaseElements() {
        return messageBaseElements;
    }

    public void addElement(MessageBaseElement element) {
        if (element != null) {
            messageBaseElements.add(element);
        }
    }

    /** The type of the first element, or MessageBaseElement.TYPE_NONE for an empty body. */
    public int getElemType() {
        if (messageBaseElements.isEmpty() || messageBaseElements.get(0) == null) {
            return MessageBaseElement.TYPE_NONE;
        }
        return messageBaseElements.get(0).getElementType();
    }

    /** The first element of the given class, or null. */
    public <E extends MessageBaseElement> E getFirstElement(Class<E> type) {
        for (MessageBaseElement element : messageBaseElements) {
            if (type.isInstance(element)) {
                return type.cast(element);
            }
        }
        return null;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String cloudCustomData) {
        this.cloudCustomData = cloudCustomData == null ? "" : cloudCustomData;
    }

    public String getLocalCustomData() {
        return localCustomData;
    }

    public void setLocalCustomData(String localCustomData) {
        this.localCustomData = localCustomData == null ? "" : localCustomData;
    }

    public int getLocalCustomInt() {
        return localCustomInt;
    }

    public void setLocalCustomInt(int localCustomInt) {
        this.localCustomInt = localCustomInt;
    }

    public Object getOfflinePushInfo() {
        return offlinePushInfo;
    }

    public void setOfflinePushInfo(Object offlinePushInfo) {
        this.offlinePushInfo = offlinePushInfo;
    }

    @Override
    public String toString() {
        return "Message{msgID=" + msgID + ", timestamp=" + timestamp + ", sender=" + senderUserID
                + ", userID=" + userID + ", self=" + messageSender + ", selfRead=" + selfRead
                + ", status=" + status + ", elements=" + messageBaseElements + "}";
    }
}
