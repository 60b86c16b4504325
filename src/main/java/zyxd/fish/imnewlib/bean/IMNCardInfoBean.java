/*
 * A plain data holder: every field is stored exactly as given, with no checks or conversions, so
 * an unset String reads back as null, an unset number as 0 and an unset flag as false. msgType and
 * outstanding have setters but no getters here.
 */
package zyxd.fish.imnewlib.bean;

/**
 * The profile card shown at the top of a chat (message type 11), kept as JSON in the local
 * custom data of a message made on this device.
 */
public class IMNCardInfoBean {
    /**
     * The class comment gives 11 for this card, but the setter accepts any value unchecked.
     */
    private int msgType;
    private String iconPath;
    private String name;
    /**
     * Stays 0 when never set, so a reader cannot tell an unset age from a zero.
     */
    private int age;
    /**
     * Kept as a bare int code; nothing in this class gives meaning to its values.
     */
    private int gender;
    private boolean outstanding;
    private String city;
    private String hometown;
    private String profession;
    private String character;
    private String sign;
    /**
     * Defaults to false when never set.
     */
    private boolean showAddress;

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setOutstanding(boolean outstanding) {
        this.outstanding = outstanding;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isShowAddress() {
        return showAddress;
    }

    public void setShowAddress(boolean showAddress) {
        this.showAddress = showAddress;
    }
}
