package zyxd.fish.live.imlib.base;

import java.io.Serializable;

/**
 * The conversation a chat or call screen opens: the peer's id, the name shown and its type
 * (1: one-to-one). Passed between screens as the "chat_info" extra.
 */
public class ChatInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String chatName;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ChatInfo{id='" + id + "', chatName='" + chatName + "', type=" + type + "}";
    }
}
