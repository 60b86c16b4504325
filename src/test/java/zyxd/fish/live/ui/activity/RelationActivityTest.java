/*
 * After a login and a follow posted straight to the backend, opens RelationActivity with
 * user_relation 2. It taps the first row and checks that the intent it starts targets
 * PersonaHomePage2 with the followed person's id. Login happens inside the test and there is no
 * @Before, so @After assumes the controller was built.
 */
package zyxd.fish.live.ui.activity;

import static backend.TestBackend.await;
import static backend.TestBackend.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xld.tljy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class RelationActivityTest {

    private static final long XIAOYU = 100001L; // a person the backend stand-in seeds, named 小雨
    private ActivityController<RelationActivity> controller;

    @After
    public void stopTheBackend() {
        controller.pause().stop().destroy();
        TestBackend.stop();
    }

    /** A tap on a row of 我喜欢的 (RelationListAdapter hands it on as a child click) opens the person's page. */
    @Test
    public void aRowOfTheLikedListOpensThePersonsPage() throws Exception {
        long me = TestBackend.logIn("13700137000");
        // The follow is posted straight to the backend before the page is built, so the liked list
        // has this one person on its first load.
        post("core/follow", "{\"a\":" + me + ",\"b\":[" + XIAOYU + "]}");
        controller = Robolectric.buildActivity(RelationActivity.class,
                new Intent().putExtra("user_relation", 2)).setup();
        // The list is the content view's second child (index 1); a layout change that moves it
        // would break this cast.
        RecyclerView list = (RecyclerView) controller.get().content.getChildAt(1);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Measured and laid out at 720x1280 so the first row exists as a child view to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).findViewById(R.id.layout_item).performClick();

        // Robolectric records started intents instead of launching them; getNextStartedActivity
        // returns the one the tap produced.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PersonaHomePage2.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing userId extra fail the check, since XIAOYU is non-zero.
        assertEquals(XIAOYU, next.getLongExtra("userId", 0));
    }
}
