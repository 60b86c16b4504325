package zyxd.fish.imnewlib.bean;

/**
 * A tip or business notice carried as JSON in a custom message: its businessID and action
 * (together they pick the chat-page type), the tip texts, and the fields of the love letter and
 * guard invitation cards.
 */
public class IMNTipsBean {
    private String businessID;
    private int action;
    private String tip;
    private String tips;
    private String shortTips;
    private String imgUrl;
    private String color;
    private String title;
    private String name;
    private String content;
    private int viewDays;
    private int viewGold;
    private String viewPrice;
    private int goodsId;

    public String getBusinessID() {
        return businessID;
    }

    public int getAction() {
        return action;
    }

    public String getTip() {
        return tip;
    }

    public String getTips() {
        return tips;
    }

    public String getShortTips() {
        return shortTips;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getViewDays() {
        return viewDays;
    }

    public int getViewGold() {
        return viewGold;
    }

    public String getViewPrice() {
        return viewPrice;
    }

    public int getGoodsId() {
        return goodsId;
    }
}
