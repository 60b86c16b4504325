/*
 * A lock page shown once the mode is set. It hides the back arrow and swallows the back key, so
 * its only exit is the button that opens YoungModeInputKeyPage, where the password is entered to
 * leave the mode.
 */
package zyxd.fish.live.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import zyxd.fish.live.R;
import zyxd.fish.live.ui.activity.BasePage;
import zyxd.fish.live.utils.AppUtil;

public class YoungModeClosePage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.young_model_close_page_layout);

        AppUtil.initBackView(this, "青少年模式", 0, false, null);
        // The back arrow from initBackView is hidden so the bar offers no way out.
        findViewById(R.id.topViewBackImg).setVisibility(View.GONE);
        findViewById(R.id.youngModelButton).setOnClickListener(v -> startActivity(new Intent(this, YoungModeInputKeyPage.class)));

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event, both press and release, is consumed here and never reaches the
        // activity, so back cannot close this page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
