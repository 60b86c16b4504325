/*
 * Sets the chat, video and contact prices on VisualSettingActivity, then opens a fresh page and
 * checks that all three come back from the backend. Cached sex 0 puts the user on the path without
 * verification.
 */
package zyxd.fish.live.ui.activity;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.xld.tljy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.TestBackend;
import zyxd.fish.live.data.CacheData;

@RunWith(RobolectricTestRunner.class)
public class VisualSettingActivityTest {

    private ActivityController<VisualSettingActivity> controller;

    @Before
    public void logIn() throws Exception {
        TestBackend.logIn("13500135000");
        CacheData.INSTANCE.setMSex(0); // a woman sets her prices without verification
    }

    @After
    public void stopTheBackend() {
        controller.pause().stop().destroy();
        TestBackend.stop();
    }

    @Test
    public void chosenChatVideoAndContactPricesAreReadBackWhenThePageIsOpenedAgain() throws Exception {
        VisualSettingActivity page = open();
        // Waits until the page's own load has shown the video price of 0 before any price is
        // changed.
        await(() -> "0".equals(text(page, R.id.tv_video_price)));
        // The first argument selects which price to set; the awaits show the mapping: 0 to
        // sfmessage_tv, 1 to tv_video_price, 2 to tv_contact_price.
        page.notifyServiceRefreshData(0, "40", null);
        await(() -> "40".equals(text(page, R.id.sfmessage_tv)));
        page.notifyServiceRefreshData(1, "60", null);
        await(() -> "60".equals(text(page, R.id.tv_video_price)));
        page.notifyServiceRefreshData(2, "20", null);
        await(() -> "20".equals(text(page, R.id.tv_contact_price)));
        // The first page is destroyed here because open() replaces the controller, and @After
        // would only destroy the second.
        controller.pause().stop().destroy();

        VisualSettingActivity again = open();
        // Waits for the contact price, which was the last one set, before reading all three from
        // the new page.
        await(() -> "20".equals(text(again, R.id.tv_contact_price)));
        assertEquals("40", text(again, R.id.sfmessage_tv));
        assertEquals("60", text(again, R.id.tv_video_price));
        assertEquals("20", text(again, R.id.tv_contact_price));
    }

    private VisualSettingActivity open() {
        controller = Robolectric.buildActivity(VisualSettingActivity.class).setup();
        return controller.get();
    }

    private static String text(VisualSettingActivity page, int id) {
        // Assumes the id exists on the page and is a TextView; otherwise this throws.
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
