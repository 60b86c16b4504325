/*
 * Checks that SoundPlayer.playVoice releases the voice already playing when a new one starts, and
 * calls only the newest voice's completion callback once its clip has played to the end.
 */
package com.callenia.baselibrary.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {

    @Test
    public void aNewVoiceStopsThePreviousOneAndReportsWhenItHasPlayedToTheEnd() {
        List<MediaPlayer> players = new ArrayList<>();
        List<String> done = new ArrayList<>();
        // Every clip lasts 3000 ms, so 4 seconds of looper time is past its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        SoundPlayer.playVoice("/data/voice/first.m4a", () -> done.add("first"));
        SoundPlayer.playVoice("/data/voice/second.m4a", () -> done.add("second"));
        // The first player is released at the moment the second voice starts.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(players.get(1).isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Only the second voice's callback ran; the first voice was cut off, so its callback never
        // fires.
        assertEquals(Arrays.asList("second"), done);
        // The player is released after it reports completion.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }
}
