/*
 * Checks that SensorsDataUtil.isPointSpClear empties the PointListSp repeat cache by time since
 * the last clear, not since the last check. A saved point survives a check at 11 hours and is gone
 * at 13 hours.
 */
package zyxd.fish.live.trakerpoint;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zyxd.fish.live.trakerpoint.trackerdb.PointListSp;

@RunWith(RobolectricTestRunner.class)
public class SensorsDataUtilTest {

    /**
     * One hour in milliseconds (3,600,000). Times are passed in explicitly, so the test never
     * reads the real clock.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void theRepeatCacheClearsTwelveHoursAfterTheLastClearThoughCheckedBetween() {
        Application app = RuntimeEnvironment.getApplication();
        long t0 = 1_000_000_000_000L;
        // The store outlives a test (one instance for the process), so a later time may be in it.
        PointListSp.getInstance(app).clear();
        // This first call at t0 sets the starting point; the point is saved only after it, so the
        // call cannot be what removes it.
        SensorsDataUtil.INSTANCE.isPointSpClear(app, t0);
        PointListSp.getInstance(app).savePoint("enter_home");

        SensorsDataUtil.INSTANCE.isPointSpClear(app, t0 + 11 * HOUR);
        assertTrue(PointListSp.getInstance(app).hasPoint("enter_home"));

        // 13 hours is past twelve from t0 but only 2 hours after the 11-hour check. The point is
        // gone only if that earlier check did not restart the window.
        SensorsDataUtil.INSTANCE.isPointSpClear(app, t0 + 13 * HOUR);
        assertFalse(PointListSp.getInstance(app).hasPoint("enter_home"));
    }
}
