/*
 * Plain data holder for one chat line shown in a live room, carrying who sent it, their levels and
 * role, the text, and flags for gift, system and game messages. It is filled either by the
 * ten-argument constructor or field by field through setters, and has no logic of its own beyond
 * defaults.
 */
package zyxd.fish.live.ui.fragment.live;

public class MessageBean {
    private String senderId; //发送者id
    private String nick;    //发送人名字
    private String msg;    //发送内容
    private int userLv;    //用户等级
    private int userAvatarLv;       //用户头像等级
    private Boolean isGiftMsg;      //是否礼物消息
    private int userInLiveType;     //用户在直播间的身份
    private boolean isxtmessge;     //是否系统消息
    private int msgtype;            //消息类型
    /**
     * Boxed, so it stays null when the no-argument constructor is used; code that unboxes it must
     * check for null first.
     */
    private Long timestamp;
    /**
     * Starts at -1 rather than 0, so a bean whose value was never set can be told apart from one
     * explicitly set to 0; the constructor does not touch it.
     */
    private int showGameGifType = -1;

    /**
     * This flag and the next are never set by either constructor; both start false and change only
     * through their setters.
     */
    private boolean isReceivedGameMsg;
    private boolean hasShowReceivedGameMsgGif;

    public MessageBean() {
    }

    /**
     * Parameters are assigned in a different order than they are declared, and senderId is first
     * in the list. xtmsg is a Boolean stored into a primitive boolean, so passing null throws
     * NullPointerException here. isGiftMsg stays boxed and may hold null.
     */
    public MessageBean(String senderId, String nick, String msg, int userLv, int userAvatarLv, Boolean isGiftMsg, int userInLiveType, Boolean xtmsg, int msgtype, Long timestamp) {
        this.nick = nick;
        this.msg = msg;
        this.userLv = userLv;
        this.userAvatarLv = userAvatarLv;
        this.isGiftMsg = isGiftMsg;
        this.userInLiveType = userInLiveType;
        this.isxtmessge = xtmsg;
        this.senderId = senderId;
        this.msgtype = msgtype;
        this.timestamp = timestamp;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public boolean isIsxtmessge() {
        return isxtmessge;
    }

    public void setIsxtmessge(boolean isxtmessge) {
        this.isxtmessge = isxtmessge;
    }

    /**
     * Returns the same field as getIsGiftMsg, possibly null, so unboxing it into a boolean can
     * throw.
     */
    public Boolean getGiftMsg() {
        return isGiftMsg;
    }

    public int getUserInLiveType() {
        return userInLiveType;
    }

    public void setUserInLiveType(int userInLiveType) {
        this.userInLiveType = userInLiveType;
    }

    public int getUserLv() {
        return userLv;
    }

    public void setUserLv(int userLv) {
        this.userLv = userLv;
    }

    public int getUserAvatarLv() {
        return userAvatarLv;
    }

    public void setUserAvatarLv(int userAvatarLv) {
        this.userAvatarLv = userAvatarLv;
    }

    public Boolean getIsGiftMsg() {
        return isGiftMsg;
    }

    public void setGiftMsg(Boolean giftMsg) {
        isGiftMsg = giftMsg;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getShowGameGifType() {
        return showGameGifType;
    }

    public void setShowGameGifType(int showGameGifType) {
        this.showGameGifType = showGameGifType;
    }

    public boolean isReceivedGameMsg() {
        return isReceivedGameMsg;
    }

    public void setReceivedGameMsg(boolean receivedGameMsg) {
        isReceivedGameMsg = receivedGameMsg;
    }

    public boolean isHasShowReceivedGameMsgGif() {
        return hasShowReceivedGameMsgGif;
    }

    public void setHasShowReceivedGameMsgGif(boolean hasShowReceivedGameMsgGif) {
        this.hasShowReceivedGameMsgGif = hasShowReceivedGameMsgGif;
    }
}
