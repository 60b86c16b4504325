package com.callenia.baselibrary.callback;

import android.graphics.Bitmap;

/**
 * Hands a loaded bitmap back to the caller.
 */
public interface CallbackBitmap {
    void onBack(Bitmap bitmap);
}
