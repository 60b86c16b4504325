package zyxd.fish.live.web;

import zyxd.fish.live.data.CacheData;

/**
 * 我的收益: the income page at the address the mine page cached before opening it.
 */
public class MyInComeActivity extends PlainWebPage {

    @Override
    protected String getLoadUrl() {
        return CacheData.INSTANCE.getIncomeUrl();
    }

    @Override
    protected String getDefaultTitle() {
        return "我的收益";
    }
}
