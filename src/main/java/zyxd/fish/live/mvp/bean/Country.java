package zyxd.fish.live.mvp.bean;

import java.io.Serializable;

/**
 * A country picked for phone login, handed back as the "country_info" extra: its name and its
 * dialling code.
 */
public class Country implements Serializable {

    private final String name;
    private final String code;

    public Country(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name + "(+" + code + ")";
    }
}
