/*
 * Checks DialogStyle1, a single-text prompt. Cancel reports 0 and sure reports 1, and either tap
 * closes it. While one prompt is open, another show call opens no new dialog; once the first is
 * answered, a new show call opens a fresh dialog.
 */
package com.callenia.baselibrary.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.callenia.baselibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogStyle1Test {

    /**
     * Button codes reported by the prompts, in tap order.
     */
    private final List<Integer> taps = new ArrayList<>();

    @Test
    public void showsTheTextAndHandsTheTappedButtonToTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogStyle1.getInstance().show(activity, "确定要退出吗？", taps::add);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定要退出吗？", ((TextView) dialog.findViewById(R.id.dialogContent)).getText().toString());
        // With only one text given, the second content view is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialogContent2).getVisibility());

        dialog.findViewById(R.id.dialogCancel).performClick();
        assertEquals(Arrays.asList(0), taps);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSecondPromptWaitsUntilTheFirstIsAnswered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogStyle1.getInstance().show(activity, "first", taps::add);
        Dialog first = ShadowDialog.getLatestDialog();
        DialogStyle1.getInstance().show(activity, "second", taps::add);
        // The newest dialog is still the first one, so the second show call made none.
        assertSame(first, ShadowDialog.getLatestDialog());

        first.findViewById(R.id.dialogSure).performClick();
        // Only the sure tap on the first prompt was reported.
        assertEquals(Arrays.asList(1), taps);
        // show is called again after the first prompt is answered; this call is the one that opens
        // the second dialog.
        DialogStyle1.getInstance().show(activity, "second", taps::add);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        // Answers the second prompt so the shared instance is not left with a dialog open.
        second.findViewById(R.id.dialogSure).performClick();
    }
}
