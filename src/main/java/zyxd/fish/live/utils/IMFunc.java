package zyxd.fish.live.utils;

import android.os.Build;

/**
 * Which phone maker's push service applies to this phone.
 */
public class IMFunc {

    public static boolean isBrandVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
