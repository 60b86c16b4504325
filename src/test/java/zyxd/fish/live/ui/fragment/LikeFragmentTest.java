package zyxd.fish.live.ui.fragment;

import static backend.TestBackend.await;
import static backend.TestBackend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.xld.tljy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.TestBackend;
import zyxd.fish.live.data.CacheData;
import com.callenia.baselibrary.bean.Follow;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

@RunWith(RobolectricTestRunner.class)
public class LikeFragmentTest {

    private static final long XIAOYU = 100001L; // a person the backend stand-in seeds, named 小雨
    private ActivityController<FragmentActivity> controller;
    private long me;

    @Before
    public void logIn() throws Exception {
        me = TestBackend.logIn("13600136000");
    }

    @After
    public void stopTheBackend() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestBackend.stop();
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

}
