package zyxd.fish.live.imlib.base;

/**
 * The body of a call signalling message, sent as JSON: who asks (requestUser), the business id
 * ("av_call" for calls) and the action. Unset fields stay null and are left out of the JSON.
 */
public class CallModel {

    private String requestUser;
    private String businessID;
    private Integer action;

    public String getRequestUser() {
        return requestUser;
    }

    public void setRequestUser(String requestUser) {
        this.requestUser = requestUser;
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public int getAction() {
        return action == null ? 0 : action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
