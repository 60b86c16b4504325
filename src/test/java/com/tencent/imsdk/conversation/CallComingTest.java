/*
 * Checks the path from an incoming custom message to the answer screen: the start-up code
 * initialises the IM layer and the conversation data, a call signal from another user is
 * delivered, and the activity cached as current must start AnswerActivity with that caller's id,
 * nickname and call type.
 */
package com.tencent.imsdk.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import zyxd.fish.live.manager.InitSdkPlat;
import zyxd.fish.live.ui.activity.AnswerActivity;

@RunWith(RobolectricTestRunner.class)
public class CallComingTest {

    /**
     * Another user's call signal reaches the conversation list, CallComing reads it and the call
     * event the start-up registered opens the answer screen for that caller.
     */
    @Test
    public void aCallSignalFromAnotherUserOpensTheAnswerScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the app's start-up before the SDK is initialised and this user logs in.
        InitSdkPlat.INSTANCE.startInit(app, 1);
        V2TIMManager.getInstance().initSDK(app, 1400000001, null, null);
        V2TIMManager.getInstance().login("200001", "sig", null);
        NewConversationData.init();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The answer screen is expected to be started from this cached activity, so its started
        // intents are checked below.
        ZyBaseAgent.cacheActivity(home);
        // Gives work on other threads time to finish before the main looper is drained.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // call_type 2 in this signal is expected back as the intent's video_type.
        String signal = "{\"businessID\":\"av_call\",\"call_type\":2,\"imCallType\":2,\"imActionType\":1}";
        // Sender "100002" with nickname "阿杰", a different user from the logged-in "200001".
        V2TIMStandIn.deliverIncomingMessage("100002", "阿杰", null,
                V2TIMManager.getMessageManager().createCustomMessage(signal.getBytes(StandardCharsets.UTF_8)));
        Intent answer = null;
        // Delivery crosses threads, so this polls up to 100 rounds of 20 ms, about 2 seconds: each
        // round drains the main looper, then looks for a started activity.
        for (int i = 0; i < 100 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answer = shadowOf(home).getNextStartedActivity();
            Thread.sleep(20);
        }

        assertNotNull("no screen was opened", answer);
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("100002", answer.getStringExtra("user_id"));
        assertEquals("阿杰", answer.getStringExtra("user_nick"));
        assertEquals(2, answer.getIntExtra("video_type", 0));
    }
}
