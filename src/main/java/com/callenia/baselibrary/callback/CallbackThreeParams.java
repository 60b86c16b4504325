package com.callenia.baselibrary.callback;

import java.util.List;

/**
 * The filter dialog's result: the chosen item ids, the tab's filter state and the tab id.
 */
public interface CallbackThreeParams {
    void onBack(List<Integer> list, int type, int tabId);
}
