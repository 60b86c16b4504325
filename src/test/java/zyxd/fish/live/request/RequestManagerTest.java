package zyxd.fish.live.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.manager.InitConfig;

import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.RequestOnlineUserBean;
import com.callenia.baselibrary.bean.RespondOnlineUserList;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    private String base;
    private long me;

    @Before
    public void logIn() throws Exception {
        base = BackendServer.start();
        System.setProperty(InitConfig.SERVER_PROPERTY, base);
        RetrofitHelper.INSTANCE.reset();
        post("login/gettelcode", "{\"b\":\"13100131000\"}");
        JSONObject data = post("login/login", "{\"b\":1,\"c\":\"13100131000\",\"e\":\""
                + BackendServer.sentCode("13100131000") + "\"}").getJSONObject("data");
        me = data.getLong("a");
        CacheData.INSTANCE.setMUserId(me);
        com.callenia.baselibrary.utils.CacheData.INSTANCE.setMUserId(me);
    }

    @After
    public void stopTheBackend() {
        BackendServer.stop();
        System.clearProperty(InitConfig.SERVER_PROPERTY);
        RetrofitHelper.INSTANCE.reset();
    }

    /** The request the home page's find tab (FindFragment) makes for its list of people. */
    @Test
    public void theHomeListLoadsThePeopleTheBackendHas() throws InterruptedException {
        RespondOnlineUserList[] page = new RespondOnlineUserList[1];
        RequestOnlineUserBean request = new RequestOnlineUserBean(me, 1, 1, new ArrayList<>(), true);
        RequestManager.requestLineUser(null, request, null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int flag, int dataNull) {
                page[0] = (RespondOnlineUserList) data;
            }
        });
        await(() -> page[0] != null);
        assertNotNull("no list came", page[0]);
        List<String> names = new ArrayList<>();
        for (OnlineUserInfo u : page[0].getA()) {
            names.add(u.getNickname());
            assertTrue(u.getUserId() != me);
        }
        // 小雨 is one of the people the backend stand-in seeds.
        assertTrue(names.toString(), names.contains("小雨"));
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
