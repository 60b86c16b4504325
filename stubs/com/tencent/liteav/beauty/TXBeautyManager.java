// Stand-in for the TRTC SDK's beauty filter, the type of TRTCCloud.getBeautyManager() (the served
// LiteAVSDK_TRTC is native Android code that no JVM loads). The stand-in engine captures no frames,
// so the levels set here are held as the filter's settings and logged.
package com.tencent.liteav.beauty;

import android.util.Log;

public class TXBeautyManager {
    private static final String TAG = "TXBeautyManager";

    private float beautyLevel;
    private float whitenessLevel;
    private float ruddyLevel;

    public synchronized void setBeautyLevel(float level) {
        beautyLevel = level;
        Log.d(TAG, "beauty level " + level);
    }

    public synchronized void setWhitenessLevel(float level) {
        whitenessLevel = level;
        Log.d(TAG, "whiteness level " + level);
    }

    public synchronized void setRuddyLevel(float level) {
        ruddyLevel = level;
        Log.d(TAG, "ruddy level " + level);
    }
}
