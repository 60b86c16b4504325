/*
 * Holder for one error message string, set only through the constructor.
 */
package com.callenia.baselibrary.eventbus;

public class NetWorkError {

    private String errorMsg;

    public NetWorkError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
