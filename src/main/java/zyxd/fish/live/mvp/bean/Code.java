package zyxd.fish.live.mvp.bean;

/**
 * Body of login/gettelcode: b is the phone number the code goes to, c the channel name.
 */
public class Code {

    private String b;
    private String c;

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    @Override
    public String toString() {
        return "Code{b='" + b + "', c='" + c + "'}";
    }
}
