package zyxd.fish.imnewlib.chatpage.send;

import com.callenia.baselibrary.callback.IMRequestBack;

/**
 * Answer of a send step (server check, image compression) to the sender classes: the data, the
 * message, the result code and the request type. It is an IMRequestBack, so it can be handed to
 * IMNRequestAgent and IMNSendMsgAgent as it is.
 */
public interface ICallback extends IMRequestBack {

    void callback(Object data, String message, int code, int type);

    @Override
    default void onBack(Object data, String message, int code, int type) {
        callback(data, message, code, type);
    }
}
