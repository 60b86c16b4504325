package zyxd.fish.live.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.xld.tljy.R;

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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.manager.InitConfig;
import com.callenia.baselibrary.bean.Follow;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

@RunWith(RobolectricTestRunner.class)
public class LikeFragmentTest {

    private static final long XIAOYU = 100001L; // a person the backend stand-in seeds, named 小雨
    private ActivityController<FragmentActivity> controller;
    private String base;
    private long me;

    @Before
    public void logIn() throws Exception {
        base = BackendServer.start();
        System.setProperty(InitConfig.SERVER_PROPERTY, base);
        RetrofitHelper.INSTANCE.reset();
        post("login/gettelcode", "{\"b\":\"13600136000\"}");
        JSONObject data = post("login/login", "{\"b\":1,\"c\":\"13600136000\",\"e\":\""
                + BackendServer.sentCode("13600136000") + "\"}").getJSONObject("data");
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
    public void aFollowedPersonShowsInTheLikedList() throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme);

        // The follow a person page sends (PersonaHomeManager).
        boolean[] followed = new boolean[1];
        List<Long> ids = new ArrayList<>();
        ids.add(XIAOYU);
        RequestManager.follow(activity, new Follow(me, ids), null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int source, int dataCode) {
                followed[0] = true;
            }
        });
        await(() -> followed[0]);
        assertTrue(followed[0]);

        FrameLayout host = new FrameLayout(activity);
        host.setId(View.generateViewId());
        activity.setContentView(host);
        activity.getSupportFragmentManager().beginTransaction()
                .add(host.getId(), new LikeFragment()).commitNow();

        RecyclerView list = activity.findViewById(R.id.rcl_anchor);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        assertTrue(texts.toString(), texts.contains("小雨"));
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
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
