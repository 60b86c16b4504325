package zyxd.fish.live.bean;

/**
 * A queued friend reminder (the banner telling that a close friend came online or wrote): its
 * type, the friend's id, name and icon, and whether it was shown already.
 */
public class RemindFriendsInfo {

    private int type;
    private String userId;
    private String userName;
    private String userIcon;
    private boolean hasShow;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public boolean isHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }
}
