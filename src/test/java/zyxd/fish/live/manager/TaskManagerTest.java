package zyxd.fish.live.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    private ActivityController<Activity> controller;
    private String base;
    private long me;

    @Before
    public void logIn() throws Exception {
        base = BackendServer.start();
        System.setProperty(InitConfig.SERVER_PROPERTY, base);
        RetrofitHelper.INSTANCE.reset();
        post("login/gettelcode", "{\"b\":\"13200132000\"}");
        JSONObject data = post("login/login", "{\"b\":1,\"c\":\"13200132000\",\"e\":\""
                + BackendServer.sentCode("13200132000") + "\"}").getJSONObject("data");
        me = data.getLong("a");
        CacheData.INSTANCE.setMUserId(me);
        com.callenia.baselibrary.utils.CacheData.INSTANCE.setMUserId(me);
    }

    @After
    public void stopTheBackend() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BackendServer.stop();
        System.clearProperty(InitConfig.SERVER_PROPERTY);
        RetrofitHelper.INSTANCE.reset();
    }

    @Test
    public void theDailySignInAddsItsRewardOnceADay() throws Exception {
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        long before = gold();

        int[] result = {-1};
        TaskManager.doSign(activity, me, code -> result[0] = code);
        await(() -> result[0] != -1);
        assertEquals(1, result[0]);
        assertTrue("no reward added", gold() > before);
        long after = gold();

        result[0] = -1;
        TaskManager.doSign(activity, me, code -> result[0] = code);
        await(() -> result[0] != -1);
        assertEquals(0, result[0]);
        assertEquals(after, gold());
    }

    private long gold() throws Exception {
        return post("core/userPackage", "{\"a\":" + me + "}").getJSONObject("data").getLong("a");
    }

    private JSONObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
