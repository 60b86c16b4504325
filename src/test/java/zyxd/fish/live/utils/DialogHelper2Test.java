/*
 * Opens the gift dialog on a Robolectric activity with one gift and a balance of 100. It picks a
 * count from the count list and sends, then checks that the count reached the send callback and
 * that the shown gold went down by count times price.
 */
package zyxd.fish.live.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.Gift;
import com.callenia.baselibrary.bean.GiftList;
import com.callenia.baselibrary.dialog.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zyxd.fish.live.R;

@RunWith(RobolectricTestRunner.class)
public class DialogHelper2Test {

    private ActivityController<Activity> controller;

    @After
    public void closeTheActivity() {
        if (controller != null) {
            // The controller is driven through the rest of its lifecycle, so the activity and the
            // dialog on it are torn down after each test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theGiftCountPickedIsChargedAndSent() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        // With counts 1, 5 and 10, list position 1 is 5. Five gifts at "10" each take the balance
        // of 100 down to the 50 checked below.
        Gift rose = new Gift(1, "10", "rose", Arrays.asList(1, 5, 10), 1, "", "1", null);
        List<Integer> sent = new ArrayList<>();
        AlertDialog dialog = new DialogHelper2().showGiftDialog(controller.get(),
                new GiftList(Arrays.asList(rose), 100L), (position, item, count) -> sent.add(count), 0);

        dialog.getView(R.id.layout_num).performClick();
        // Running the main looper lets the count list lay out. Until then,
        // findViewHolderForAdapterPosition returns null for items that are not yet bound.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView counts = dialog.getView(R.id.rcl_count);
        counts.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.getView(R.id.btn_send_gift).performClick();

        assertEquals(Arrays.asList(5), sent);
        assertEquals("50", ((TextView) dialog.getView(R.id.tv_user_gold_num)).getText().toString());
    }
}
