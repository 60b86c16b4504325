/*
 * Activity for notification settings: it inflates notify_msg_layout before NotifyMsgManager looks
 * up the back bar and both switches in it.
 */
package zyxd.fish.live.page;

import android.os.Bundle;

import zyxd.fish.live.R;
import zyxd.fish.live.ui.activity.BasePage;

public class NotifyMsgPage extends BasePage {

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.notify_msg_layout);

        NotifyMsgManager.getInstance().clickBack(NotifyMsgPage.this);
        NotifyMsgManager.getInstance().clickSwitch(NotifyMsgPage.this);
        NotifyMsgManager.getInstance().clickAppPushSwitch(NotifyMsgPage.this);
    }
}
