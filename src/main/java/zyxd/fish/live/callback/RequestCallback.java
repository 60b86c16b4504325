package zyxd.fish.live.callback;

/**
 * Result of a backend request: onSuccess with the answer's data, message, code and the
 * request's flag; onFail with the message, code and flag. A listener overrides the one it needs.
 */
public interface RequestCallback {

    default void onSuccess(Object object, String msg, int code, int flag) {
    }

    default void onFail(String msg, int code, int flag) {
    }
}
