/*
 * Intro page for turning the mode on. Its single button opens YoungModelSetKeyPage to choose the
 * password, and the back bar keeps its default handling with no callback.
 */
package zyxd.fish.live.page;

import android.content.Intent;
import android.os.Bundle;

import zyxd.fish.live.R;
import zyxd.fish.live.ui.activity.BasePage;
import zyxd.fish.live.utils.AppUtil;

public class YoungModelPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.young_model_page_layout);

        AppUtil.initBackView(this, "青少年模式开启", 0, false, null);

        findViewById(R.id.youngModelButton).setOnClickListener(v -> startActivity(new Intent(this, YoungModelSetKeyPage.class)));
    }

}
