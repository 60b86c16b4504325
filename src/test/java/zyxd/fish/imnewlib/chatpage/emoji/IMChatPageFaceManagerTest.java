/*
 * Walks every page of the emoji panel that IMChatPageFaceManager reports for the app. It asserts
 * that each face name on it loads a bitmap, and uses the face name as the failure message.
 */
package zyxd.fish.imnewlib.chatpage.emoji;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IMChatPageFaceManagerTest {

    @Test
    public void everyFaceOfThePanelHasItsImage() {
        Application app = RuntimeEnvironment.getApplication();
        for (int page = 0; page < IMChatPageFaceManager.getPageCount(app); page++) {
            for (String face : IMChatPageFaceManager.getCurrentPageEmotionList(app, page)) {
                assertNotNull(face, IMChatPageFaceManager.getEmotionBitmap(app, face));
            }
        }
    }
}
