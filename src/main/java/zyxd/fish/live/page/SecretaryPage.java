/*
 * Shows the system message page. On create it marks all cached messages read before wiring back
 * handling and loading the content, so the data is already flagged read when the page fills in.
 * Back presses run the default handling and then call finish.
 */
package zyxd.fish.live.page;

import android.os.Bundle;

import zyxd.fish.live.R;
import zyxd.fish.live.ui.activity.BasePage;

/**
 * Page
 * 系统消息
 */
public class SecretaryPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_info_layout);
        // 重置未读消息为已读
        SecretaryPageData.getInstance().setAllRead();
        // 初始化
        SecretaryPageManager.getInstance().initBack(this);
        // 加载内容
        SecretaryPageManager.getInstance().loadContent(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backOut();
    }

    private void backOut() {
        finish();
    }
}
