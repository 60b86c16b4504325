package com.callenia.baselibrary.callback;

import com.callenia.baselibrary.bean.Gift;
import com.callenia.baselibrary.bean.Gold;

/**
 * Told after a gift was sent: the gold left and the gift that was sent.
 */
public interface CallbackGift {
    void onBack(Gold gold, Gift gift);
}
