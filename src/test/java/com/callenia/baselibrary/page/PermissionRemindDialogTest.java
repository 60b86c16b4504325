/*
 * Checks that PermissionRemindDialog shows the reason text it is given, and that its sure button
 * reports 1 to the callback and closes the dialog.
 */
package com.callenia.baselibrary.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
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
public class PermissionRemindDialogTest {

    @Test
    public void theReminderShowsWhyAndHandsSureToTheCallback() {
        List<Integer> taps = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The reason text passed here must appear unchanged in the dialog's content view.
        PermissionRemindDialog.getInstance().show(activity, "需要麦克风权限才能发送语音", taps::add);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("需要麦克风权限才能发送语音",
                ((TextView) dialog.findViewById(R.id.dialogContent)).getText().toString());
        dialog.findViewById(R.id.dialogSure).performClick();
        assertEquals(Arrays.asList(1), taps);
        // Tapping sure closes the dialog as well as reporting it.
        assertFalse(dialog.isShowing());
    }
}
