// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.common;

import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

/**
 * Callback of the SDK's internal managers. It wraps the caller's V2 callback: by default
 * success and fail hand the result on to it (a V2TIMValueCallback or V2TIMSendCallback gets the
 * data, a V2TIMCallback only the success). Subclasses may override success and fail.
 * The internal managers call success and fail on the main thread.
 */
public abstract class IMCallback<T> {

    protected final Object callback;

    public IMCallback(Object callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void success(T data) {
        if (callback instanceof V2TIMValueCallback) {
            ((V2TIMValueCallback<Object>) callback).onSuccess(data);
        } else if (callback instanceof V2TIMSendCallback) {
            ((V2TIMSendCallback<Object>) callback).onSuccess(data);
        } else if (callback instanceof V2TIMCallback) {
            ((V2TIMCallback) callback).onSuccess();
        }
    }

    @SuppressWarnings("unchecked")
    public void fail(int code, String message) {
        if (callback instanceof V2TIMValueCallback) {
            ((V2TIMValueCallback<Object>) callback).onError(code, message);
        } else if (callback instanceof V2TIMSendCallback) {
            ((V2TIMSendCallback<Object>) callback).onError(code, message);
        } else if (callback instanceof V2TIMCallback) {
            ((V2TIMCallback) callback).onError(code, message);
        }
    }

    /**
     * Posts success to the main thread (runs it at once where there is no main looper).
     */
    public void postSuccess(final T data) {
        BaseManager.runOnMainThread(() -> success(data));
    }

    /**
     * Posts fail to the main thread (runs it at once where there is no main looper).
     */
    public void postFail(final int code, final String message) {
        BaseManager.runOnMainThread(() -> fail(code, message));
    }
}
