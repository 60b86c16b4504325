/*
 * Edits the logged-in user's profile through EditInfoManager and ProfessionActivity against
 * TestBackend, and reads it back with RequestManager.requestPersonaHome. Setup logs in a fresh
 * phone number. Teardown takes down any activity a test built and stops the backend. A nickname
 * edit is checked on the home response, and a picked job is checked in PersonaHomeManager's detail
 * map under the right label.
 */
package zyxd.fish.live.manager;

import static backend.TestBackend.await;
import static backend.TestBackend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import backend.TestBackend;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.ProfessionActivity;

@RunWith(RobolectricTestRunner.class)
public class EditInfoManagerTest {

    /**
     * Set only by tests that build an activity; teardown checks it for null.
     */
    private ActivityController<Activity> controller;
    private long me;

    @Before
    public void logIn() throws Exception {
        me = TestBackend.logIn("13300133000");
    }

    @After
    public void stopTheBackend() {
        // Moves the activity through pause, stop and destroy so it does not outlive the test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestBackend.stop();
    }

    @Test
    public void anEditedNicknameIsReadBackOnTheOwnPage() throws InterruptedException {
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();

        boolean[] saved = new boolean[1];
        // Updates under key b with the new text and -1. The callback sets saved so the await can
        // end.
        EditInfoManager.getInstance().updateInfo(activity, "b", "海边的风", -1, () -> saved[0] = true);
        await(() -> saved[0]);
        assertTrue("the edit was not saved", saved[0]);

        // getA on the home response is where the nickname is read back.
        assertEquals("海边的风", ownPage(activity).getA());
    }

    /** A job chosen in ProfessionActivity (the edit page's 职业 row) is read back as 职业, not 体型. */
    @Test
    public void aChosenJobIsReadBackAsTheProfession() throws InterruptedException {
        // Resets the shared Constants fields so the await below ends only after this test's pick
        // sets updateEditInfo.
        Constants.profession = "未填写";
        Constants.updateEditInfo = false;
        ActivityController<ProfessionActivity> picker = Robolectric.buildActivity(ProfessionActivity.class).setup();
        // Clicks the view whose text is exactly 金融 in the picker's window. If no such view exists,
        // find returns null and the click throws.
        find(picker.get().getWindow().getDecorView(), "金融").performClick();
        await(() -> Constants.updateEditInfo);
        controller = Robolectric.buildActivity(Activity.class).setup();
        // The detail map is built from the home response with me as both viewer and owner, and 0
        // as the last argument. The job must sit under 职业, not under 体型.
        Map<String, String> detail = PersonaHomeManager.getInstance().getDetailList(ownPage(controller.get()), me, me, 0);
        assertEquals("金融", detail.get("职业"));
        assertNotEquals("金融", detail.get("体型"));
    }

    /**
     * Loads the user's own home page with me as both ids and blocks until the callback stores the
     * response. Only onSuccess is overridden, so a failed request returns null.
     */
    private PersonaRespond ownPage(Activity activity) throws InterruptedException {
        PersonaRespond[] page = new PersonaRespond[1];
        RequestManager.requestPersonaHome(activity, me, me, null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int subCode) {
                page[0] = (PersonaRespond) data;
            }
        });
        await(() -> page[0] != null);
        return page[0];
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the string.
     * Returns null when none does.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
