package zyxd.fish.imnewlib.bean;

/**
 * The chat partner's latest dynamic shown in the chat (message type 13), kept as JSON in the
 * local custom data of a message made on this device.
 */
public class IMNFriendDynamicBean {
    private int msgType;
    private String id;
    private String date;
    private String content;
    private String picturePath;

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }
}
