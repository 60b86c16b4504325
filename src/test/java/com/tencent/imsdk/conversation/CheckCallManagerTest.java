/*
 * Checks CheckCallManager.checkCall on custom messages: a fresh invitation whose command is
 * "videoCall", at the call info's top level or one level down under its "data", reaches the
 * callback as inviteID, "_" and call_type. A 60-second-old invitation is dropped. Two marker
 * strings set and clear Constants.isCloseVideo. Both static values are reset after each test.
 */
package com.tencent.imsdk.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callenia.baselibrary.manager.CallbackMsgManager;
import com.callenia.baselibrary.utils.Constants;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckCallManagerTest {

    /** An invitation as the caller sends it: the call info as JSON text under "data". */
    private static String invite(String inviteID, JSONObject callInfo) throws Exception {
        return new JSONObject().put("inviteID", inviteID).put("data", callInfo.toString()).toString();
    }

    private final List<String> invitations = new ArrayList<>();

    /**
     * Wraps the text in one custom element and stamps the message in Unix seconds, secondsAgo
     * before now.
     */
    private Message customMessage(String data, long secondsAgo) {
        Message message = new Message();
        message.addElement(new CustomElement(data.getBytes()));
        message.setTimestamp(System.currentTimeMillis() / 1000 - secondsAgo);
        return message;
    }

    @After
    public void tearDown() {
        CallbackMsgManager.setCallback(null);
        Constants.isCloseVideo = false;
    }

    @Test
    public void aFreshVideoCallInvitationIsHandedOnAndAStaleOneIsDropped() throws Exception {
        CallbackMsgManager.setCallback(invitations::add);
        String invite = invite("inv42", new JSONObject().put("call_type", 2).put("cmd", "videoCall"));

        CheckCallManager.checkCall(customMessage(invite, 0));
        // "inv42" and call_type 2 arrive joined as "inv42_2".
        assertEquals(Arrays.asList("inv42_2"), invitations);

        CheckCallManager.checkCall(customMessage(invite, 60));
        // The same invitation stamped 60 seconds ago is not handed on, so the list still holds one
        // entry.
        assertEquals(1, invitations.size());

        // The command may sit one level further down, under the call info's own "data".
        CheckCallManager.checkCall(customMessage(invite("inv7", new JSONObject().put("call_type", 1)
                .put("data", new JSONObject().put("cmd", "videoCall").toString())), 0));
        // The nested command is found, and "inv7" with call_type 1 becomes "inv7_1".
        assertEquals(Arrays.asList("inv42_2", "inv7_1"), invitations);
    }

    @Test
    public void theCameraMarkersSwitchTheCloseVideoFlag() {
        // Each marker is the whole message text; the first sets the flag and the second clears it.
        CheckCallManager.checkCall(customMessage("gbsxt", 0));
        assertTrue(Constants.isCloseVideo);
        CheckCallManager.checkCall(customMessage("dksxt", 0));
        assertFalse(Constants.isCloseVideo);
    }
}
