/*
 * Tells vivo and oppo devices apart by a case-insensitive substring match on Build.BRAND, falling
 * back to Build.MANUFACTURER. Both values are read once into static fields and logged on every
 * check.
 */
package zyxd.fish.live.pushoffline;

import android.os.Build;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;

public class DeviceUtil {

    private static final String brand = Build.BRAND;
    private static final String manufacturer = Build.MANUFACTURER;

    public static boolean isViVo() {
        LogUtil.logLogic("PushOffLineAgent_brand:" + brand + "_" + manufacturer);
        // A brand such as "VIVO" or "vivo" is enough on its own. Otherwise the manufacturer
        // decides, and an empty manufacturer gives false.
        if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("vivo")) {
            return true;
        }
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("vivo");
    }

    public static boolean isOppo() {
        LogUtil.logLogic("PushOffLineAgent_brand:" + brand + "_" + manufacturer);
        if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("oppo")) {
            return true;
        }
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("oppo");
    }

}
