package zyxd.fish.live.manager;

import static backend.TestBackend.await;
import static backend.TestBackend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.callenia.baselibrary.bean.PersonaRespond;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.TestBackend;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

@RunWith(RobolectricTestRunner.class)
public class EditInfoManagerTest {

    private ActivityController<Activity> controller;
    private long me;

    @Before
    public void logIn() throws Exception {
        me = TestBackend.logIn("13300133000");
    }

    @After
    public void stopTheBackend() {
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
        EditInfoManager.getInstance().updateInfo(activity, "b", "海边的风", -1, () -> saved[0] = true);
        await(() -> saved[0]);
        assertTrue("the edit was not saved", saved[0]);

        PersonaRespond[] page = new PersonaRespond[1];
        RequestManager.requestPersonaHome(activity, me, me, null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int subCode) {
                page[0] = (PersonaRespond) data;
            }
        });
        await(() -> page[0] != null);
        assertEquals("海边的风", page[0].getA());
    }

}
