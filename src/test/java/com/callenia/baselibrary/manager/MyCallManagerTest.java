/*
 * Checks the call ring that MyCallManager plays: it loops, ends by itself after 30 seconds of
 * main-looper time, can be started again while an earlier ring is still there, and stopRing
 * releases it. Each MediaPlayer the shadow creates is recorded, so the last one in the list is the
 * ring just started.
 */
package com.callenia.baselibrary.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import com.callenia.baselibrary.utils.KBaseAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCallManagerTest {

    /**
     * Every MediaPlayer created during a test, in creation order, filled by the shadow's create
     * listener.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KBaseAgent.Companion.setApplication(app);
        KBaseAgent.Companion.setContext(app);
        // Any data source reports a 4000 ms clip, so the ring can prepare and start, and it must
        // loop to still be playing at 29 seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Starts a 30-second ring, drains the main looper so queued start-up work runs, and returns
     * the newest player after checking it plays and loops.
     */
    private MediaPlayer ring() {
        MyCallManager.getInstance().playRing(app, 30);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer ring = players.get(players.size() - 1);
        assertTrue(ring.isPlaying());
        assertTrue(ring.isLooping());
        return ring;
    }

    @Test
    public void theCallRingLoopsAndStopsByItselfAfterThirtySeconds() {
        MediaPlayer ring = ring();
        // At 29 seconds the ring still plays; one more second reaches 30 and the player must have
        // reached END, meaning it was released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(ring.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
    }

    @Test
    public void aSecondCallWhileTheFirstRingIsStillThereRingsAgain() {
        MediaPlayer first = ring();
        // From here on the first player rejects calls in a wrong state, as a device does.
        shadowOf(first).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The second ring passes only if the manager makes no call the first player now rejects.
        ring();
        // Ends the second ring so the shared manager is not left with a playing ring.
        MyCallManager.getInstance().stopRing();
    }

    @Test
    public void stopRingEndsTheRing() {
        MediaPlayer ring = ring();
        MyCallManager.getInstance().stopRing();
        // END shows the player was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
    }
}
