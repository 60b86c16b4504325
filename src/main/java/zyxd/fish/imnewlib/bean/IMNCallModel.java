package zyxd.fish.imnewlib.bean;

/**
 * Custom chat message body, sent as JSON: the business it belongs to ("chatGift" with action 8
 * carries the gift JSON in videoGift), the user it concerns and the call fields.
 */
public class IMNCallModel {
    public String requestUser;
    public String businessID;
    public int duration;
    public String videoGift;
    public int callType;
    public int action;
    public int roomId;
}
