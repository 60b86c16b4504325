/*
 * Checks that RecordVoiceMedia stops a recording by itself after 60 seconds of main-looper time
 * and hands the recorded file's path to the static callback. The callback must be set before start
 * and is cleared at the end so later tests do not get it.
 */
package com.callenia.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordVoiceMediaTest {

    @Test
    public void aRecordingEndsByItselfAfterSixtySecondsAndHandsOverItsFile() {
        Application app = RuntimeEnvironment.getApplication();
        ZyBaseAgent.cacheApplication(app);
        KBaseAgent.Companion.setApplication(app);
        KBaseAgent.Companion.setContext(app);
        // The permissions are granted up front so start can record without asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> paths = new ArrayList<>();
        RecordVoiceMedia.setCallback(paths::add);

        RecordVoiceMedia.start(activity);
        // At 59 seconds nothing has been handed over yet; one more second reaches 60 and exactly
        // one path arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(paths.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, paths.size());
        File file = new File(paths.get(0));
        // The file must exist and sit in a directory named "sounds".
        assertTrue(file.getPath(), file.isFile() && file.getParentFile().getName().equals("sounds"));
        // The callback is static, so it is cleared here.
        RecordVoiceMedia.setCallback(null);
    }
}
