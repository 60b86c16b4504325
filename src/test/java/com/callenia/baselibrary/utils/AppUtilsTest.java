/*
 * Checks AppUtils helpers: parsing a gift from a message, the cached message-sound switch, time
 * formatting and corner backgrounds. A gift message carries its type at the top level and the gift
 * fields as JSON text under "data"; missing data, a missing sender name or text that is not JSON
 * gives null.
 */
package com.callenia.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.callenia.baselibrary.bean.GiftInfoBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * The gift fields; callers embed them as a JSON string, not as a nested object.
     */
    private static JSONObject gift() throws Exception {
        return new JSONObject().put("giftId", 5).put("giftName", "rose").put("giftNum", 3)
                .put("giftType", 2).put("senderName", "Tom");
    }

    @Test
    public void aGiftMessageGivesTheGiftItCarries() throws Exception {
        // Type 7 comes from the outer object; every other field comes from the JSON text under
        // "data".
        GiftInfoBean bean = AppUtils.parseGift(new JSONObject().put("type", 7)
                .put("data", gift().toString()).toString());
        assertEquals(7, bean.getType());
        assertEquals(5, bean.getGiftId());
        assertEquals("rose", bean.getGiftName());
        assertEquals(3, bean.getGiftNum());
        assertEquals(2, bean.getGiftType());
        assertEquals("Tom", bean.getSenderName());
    }

    @Test
    public void aGiftMessageWithoutGiftDataOrSenderNameGivesNoGift() throws Exception {
        // A type with no "data" gives null.
        assertNull(AppUtils.parseGift(new JSONObject().put("type", 7).toString()));
        JSONObject nameless = gift();
        nameless.remove("senderName");
        // All gift fields but the sender name, and no type, still give null.
        assertNull(AppUtils.parseGift(new JSONObject().put("data", nameless.toString()).toString()));
        // Text that is not JSON gives null instead of throwing.
        assertNull(AppUtils.parseGift("not json"));
    }

    @Test
    public void theMessageSoundSwitchIsReadBackFromItsSavedState() {
        Application app = RuntimeEnvironment.getApplication();
        ZyBaseAgent.cacheApplication(app);
        KBaseAgent.Companion.setApplication(app);
        // The reset comes before the first read, so the value is read from CacheData3 and not from
        // an earlier test.
        AppUtils.resetOpenMsgNotifyState();
        CacheData3.INSTANCE.setOpenMsgNotify(true);
        assertEquals(true, AppUtils.isOpenMsgNotify());

        CacheData3.INSTANCE.setOpenMsgNotify(false);
        // The saved value becomes false first, then the reset; the expected false shows
        // isOpenMsgNotify reads the saved state again after a reset.
        AppUtils.resetOpenMsgNotifyState();
        assertEquals(false, AppUtils.isOpenMsgNotify());
    }

    @Test
    public void aTimeOverAnHourKeepsItsMinutes() {
        // 3900 seconds is 1 hour, 5 minutes and 0 seconds, giving "1:05:00" with the minutes and
        // seconds kept to two digits.
        assertEquals("1:05:00", AppUtils.formatTime(3900));
    }

    @Test
    public void aCornerBackgroundWithNoColourIsStillMade() {
        // An empty colour string still yields a background object.
        assertNotNull(AppUtils.getCornerBg(""));
    }
}
