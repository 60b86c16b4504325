/*
 * Activity for the dress screen: it inflates dress_show_layout and then has MyDressShowManager
 * wire the back bar, both tab switches and the data load, which all find views in that layout.
 */
package zyxd.fish.live.page;

import android.os.Bundle;

import zyxd.fish.live.R;
import zyxd.fish.live.ui.activity.BasePage;

public class MyDressShowPage extends BasePage {

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.dress_show_layout);

        MyDressShowManager.getInstance().clickBack(MyDressShowPage.this);

        MyDressShowManager.getInstance().clickIconTab(MyDressShowPage.this);
        MyDressShowManager.getInstance().clickMessageTab(MyDressShowPage.this);

        MyDressShowManager.getInstance().loadContent(MyDressShowPage.this);
    }
}
