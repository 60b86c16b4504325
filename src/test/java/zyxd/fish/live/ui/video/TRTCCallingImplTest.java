/*
 * Logs in as a fresh user, asks CallModel for a call room, places a video call through
 * App.Companion.sCall(), then has a second TRTCCloud instance enter and leave that room. Each
 * VideoStart event that reaches the default EventBus is recorded, and the test waits on that
 * record to check the call's start and end.
 */
package zyxd.fish.live.ui.video;

import static backend.TestBackend.await;
import static backend.TestBackend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.callenia.baselibrary.bean.RoomConfig;
import com.callenia.baselibrary.bean.VideoCall2;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.TestBackend;
import zyxd.fish.live.App;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.VideoStart;
import zyxd.fish.live.mvp.model.CallModel;

@RunWith(RobolectricTestRunner.class)
public class TRTCCallingImplTest {

    private static final long PEER = 100002L; // a man the backend stand-in seeds (no price: a new user may call him)
    /**
     * Each entry is the event's user id and finish flag joined by a colon, such as "100002:0" when
     * the peer enters. The await lambdas poll this list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private TRTCCloud peer;
    private long me;

    @Before
    public void logIn() throws Exception {
        me = TestBackend.logIn("12900129000");
        EventBus.getDefault().register(this);
    }

    @After
    public void endEverything() {
        EventBus.getDefault().unregister(this);
        // peer is only set once the test reaches newPeerInstance, so a test that fails earlier
        // leaves it null.
        if (peer != null) {
            peer.exitRoom();
        }
        App.Companion.sCall().destroy();
        TRTCCloud.destroySharedInstance();
        TestBackend.stop();
    }

    @Subscribe
    public void onVideoStart(VideoStart event) {
        events.add(event.getUserId() + ":" + event.isFinish());
    }

    /**
     * The call set-up request CallActivity makes, then the call as CallActivity places it: the
     * peer coming into the room starts the call (0), the peer leaving ends it for the caller (1).
     */
    @Test
    public void aVideoCallStartsWhenThePeerEntersAndEndsWhenThePeerLeaves() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoomConfig[] room = new RoomConfig[1];
        // The one-element array lets the lambda store the response, because a lambda can only
        // capture effectively final locals.
        new CallModel().getRoomId(new VideoCall2(me, PEER, 2, "")).subscribe(r -> room[0] = r.getData());
        await(() -> room[0] != null);
        assertNotNull("the call was not set up", room[0]);

        List<String> callee = new ArrayList<>();
        callee.add(String.valueOf(PEER));
        App.Companion.sCall().call(callee, 2, room[0].getJ(), room[0].getB(), activity, 1);

        peer = TRTCCloud.newPeerInstance(activity);
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.userId = String.valueOf(PEER);
        // The peer joins the same room id, getJ(), that the call was placed with, so the call sees
        // it arrive.
        params.strRoomId = room[0].getJ();
        peer.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        await(() -> events.contains(PEER + ":0"));
        // Comparing the whole list also fails if any other event came before the start.
        assertEquals(Collections.singletonList(PEER + ":0"), events);

        peer.exitRoom();
        // Waits for any second event, then requires that it is the finish event for the same peer.
        await(() -> events.size() > 1);
        assertEquals(PEER + ":1", events.get(1));
    }

}
