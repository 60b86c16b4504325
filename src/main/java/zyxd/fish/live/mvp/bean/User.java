package zyxd.fish.live.mvp.bean;

/**
 * Request body that names one user: the id travels as "a" (im sig, gift list, message status,
 * settings). userId is the same value under the name the call screens use.
 */
public class User {

    private long a;

    public User() {
    }

    public User(long a) {
        this.a = a;
    }

    public long getA() {
        return a;
    }

    public void setA(long a) {
        this.a = a;
    }

    public long getUserId() {
        return a;
    }

    public void setUserId(long userId) {
        this.a = userId;
    }

    @Override
    public String toString() {
        return "User{a=" + a + "}";
    }
}
