package zyxd.fish.imnewlib.bean;

/**
 * Cloud custom data sent along with a chat message: the intimacy between the two users after it.
 */
public class MsgCustomInfoBean {
    private long intimacy;

    public long getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(long intimacy) {
        this.intimacy = intimacy;
    }
}
