package zyxd.fish.live.imlib.base;

/**
 * A custom message's JSON read with Gson: its business id, action and, for activity notices
 * (action 12), the subtitle shown as the conversation's last message.
 */
public class CallModelTwo {

    private String businessID;
    private int action;
    private String subTitle;

    public String getBusinessID() {
        return businessID;
    }

    public int getAction() {
        return action;
    }

    public String getSubTitle() {
        return subTitle == null ? "" : subTitle;
    }
}
