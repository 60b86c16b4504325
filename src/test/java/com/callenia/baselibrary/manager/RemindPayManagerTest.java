/*
 * Checks the pay reminder before a call: when the logged-in user is the one who pays, a dialog
 * shows the price per minute and its confirm button reports 1. When someone else pays, the
 * callback gets 1 at once and no dialog is made. The logged-in user id 77 set before each test is
 * what the payer id is compared with.
 */
package com.callenia.baselibrary.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.callenia.baselibrary.R;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData;
import com.callenia.baselibrary.utils.KBaseAgent;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindPayManagerTest {

    private final List<Integer> answers = new ArrayList<>();
    private Activity activity;

    @Before
    public void logIn() {
        Application app = RuntimeEnvironment.getApplication();
        ZyBaseAgent.cacheApplication(app);
        KBaseAgent.Companion.setApplication(app);
        KBaseAgent.Companion.setContext(app);
        // The logged-in user is 77; the first test passes payer 77 and the second passes 78.
        CacheData.INSTANCE.setMUserId(77L);
        AppUtils.resetRes();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void thePayerIsToldThePriceAndConfirmStartsTheCall() {
        // Payer 77 matches the logged-in user, so a dialog is expected; the price 20 must appear
        // in its text as a per-minute cost.
        RemindPayManager.getInstance().show(activity, 77L, 20L, 0L, 0L, "视频通话", answers::add);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.dialogContent)).getText().toString();
        assertTrue(text, text.contains("消耗20金币/分钟"));
        dialog.findViewById(R.id.dialogSure).performClick();
        // Confirm reports 1, the same value the callback gets when no dialog is needed.
        assertEquals(Arrays.asList(1), answers);
    }

    @Test
    public void whenSomeoneElsePaysTheCallGoesStraightOn() {
        // Payer 78 is not the logged-in user 77, so the callback runs during show.
        RemindPayManager.getInstance().show(activity, 78L, 20L, 0L, 0L, "视频通话", answers::add);
        assertEquals(Arrays.asList(1), answers);
        // Null means no dialog was shown in this test at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
