package zyxd.fish.live.mvp.bean;

/**
 * Login or register request of LoginContract: the account (phone number) and its verification
 * code.
 */
public class LoginRegister {

    private String account;
    private String code;

    public LoginRegister(String account, String code) {
        this.account = account;
        this.code = code;
    }

    public String getAccount() {
        return account;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "LoginRegister{account='" + account + "', code='" + code + "'}";
    }
}
