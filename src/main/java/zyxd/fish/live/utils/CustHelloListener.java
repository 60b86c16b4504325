package zyxd.fish.live.utils;

import com.callenia.baselibrary.bean.UserHelloContentVo;

/**
 * Sending from the greeting dialog: SendMessage with a text and its greeting item,
 * SendMessage2 with the chosen voice (or text) contents and their ids. A listener overrides the
 * ones its dialog uses.
 */
public interface CustHelloListener {
    default void SendMessage(String str, UserHelloContentVo itemHello) {
    }

    default void SendMessage2(String str, String voice) {
    }
}
