package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.manager.InitConfig;

/** The tests' way to the backend stand-in: start it, point the program at it, log a phone in. */
public final class TestBackend {
    private TestBackend() {
    }

    /** Starts the backend, points the program at it and logs the phone in; the user id is kept. */
    public static long logIn(String phone) throws Exception {
        System.setProperty(InitConfig.SERVER_PROPERTY, BackendServer.start());
        // Under the helper's lock: a client the App's start may be building now is dropped after it.
        synchronized (RetrofitHelper.class) {
            RetrofitHelper.INSTANCE.reset();
        }
        post("login/gettelcode", "{\"b\":\"" + phone + "\"}");
        JSONObject data = post("login/login", "{\"b\":1,\"c\":\"" + phone + "\",\"e\":\""
                + BackendServer.sentCode(phone) + "\"}").getJSONObject("data");
        long me = data.getLong("a");
        CacheData.INSTANCE.setMUserId(me);
        com.callenia.baselibrary.utils.CacheData.INSTANCE.setMUserId(me);
        return me;
    }

    public static void stop() {
        BackendServer.stop();
        System.clearProperty(InitConfig.SERVER_PROPERTY);
        RetrofitHelper.INSTANCE.reset();
    }

    public static JSONObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.url() + path).openConnection();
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

    /** Runs the main looper until done, or 5 s, as answers come on other threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
