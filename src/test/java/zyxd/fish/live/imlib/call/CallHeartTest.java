/*
 * Runs CallHeart for a caller against TestBackend. A new user signs in for the day and sets up
 * video calls to two seeded users through CallModel. The first heartbeat is expected to take the
 * balance to 0. The second finds too little gold and must show a toast and start RechargePageTwo
 * from the cached activity. Teardown stops the heartbeat, destroys the app's call object and stops
 * the backend.
 */
package zyxd.fish.live.imlib.call;

import static backend.TestBackend.await;
import static backend.TestBackend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.bean.RoomConfig;
import com.callenia.baselibrary.bean.VideoCall2;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;
import zyxd.fish.live.App;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.mvp.model.CallModel;
import zyxd.fish.live.ui.activity.RechargePageTwo;

@RunWith(RobolectricTestRunner.class)
public class CallHeartTest {

    /** Two of the backend stand-in's women, each 5 gold a minute for video. */
    private static final long XIAOYU = 100001L;
    private static final long NIANNIAN = 100007L;

    @After
    public void endEverything() {
        CallHeart.stop();
        App.Companion.sCall().destroy();
        TestBackend.stop();
    }

    private RoomConfig call(long me, long peer) throws Exception {
        RoomConfig[] room = new RoomConfig[1];
        new CallModel().getRoomId(new VideoCall2(me, peer, 2, "")).subscribe(r -> room[0] = r.getData());
        await(() -> room[0] != null);
        assertNotNull("the call was not set up", room[0]);
        return room[0];
    }

    /**
     * The caller's heartbeat (as CallActivity starts it once connected) pays the callee's price for
     * the minute begun; when the gold does not cover a minute, the server ends the call and the
     * payer is sent to recharge.
     */
    @Test
    public void theCallersHeartbeatPaysEachMinuteAndEndsTheCallWhenTheGoldRunsOut() throws Exception {
        long me = TestBackend.logIn("12900129022");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZyBaseAgent.cacheActivity(activity);
        // Sign-in gives the new user gold. One 5-gold heartbeat then leaving 0 shows the balance
        // covered exactly one minute.
        post("core/doDaySign", "{\"a\":" + me + "}");
        RoomConfig first = call(me, XIAOYU);
        call(me, NIANNIAN);
        assertEquals(5, first.getM());
        // The payer is taken from the first room. Setting the balance to -1 lets the wait below
        // see when a heartbeat reply updates it.
        Constants.mPayUserId = first.getI();
        CacheData.INSTANCE.setMUserBalance(-1);

        // Marks this side as the caller, then accepts the XIAOYU call of type 2. The wait ends
        // once the balance changes from -1.
        CallHeart.setCaller(true);
        CallHeart.setAccept(true, String.valueOf(XIAOYU), 2);
        await(() -> CacheData.INSTANCE.getMUserBalance() != -1);
        assertEquals(0, CacheData.INSTANCE.getMUserBalance());
        // Stopped before the second call, so only one heartbeat runs at a time.
        CallHeart.stop();

        CallHeart.setCaller(true);
        CallHeart.setAccept(true, String.valueOf(NIANNIAN), 2);
        // With 0 gold the NIANNIAN minute cannot be paid. The end of the call shows as this toast
        // and as a RechargePageTwo start on the cached activity.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("余额不足，请充值后再续缘分", ShadowToast.getTextOfLatestToast());
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargePageTwo.class.getName(), recharge.getComponent().getClassName());
    }
}
