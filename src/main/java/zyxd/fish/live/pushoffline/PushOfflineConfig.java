/*
 * Maps package names to vivo and oppo business ids in static tables that are filled once when the
 * class loads. Each getter looks up a fixed package key and returns 0 when that key has no entry.
 */
package zyxd.fish.live.pushoffline;

import java.util.HashMap;

import zyxd.fish.live.utils.AppUtil;

public class PushOfflineConfig {

    private static final HashMap<String, Long> VIVO_BUZID_MAP = new HashMap<>();
    private static final HashMap<String, Long> VIVO_APP_ID_MAP = new HashMap<>();
    private static final HashMap<String, Long> VIVO_APP_KEY_MAP = new HashMap<>();
    private static final HashMap<String, Long> OPPO_BUZID_MAP = new HashMap<>();

    static {
        VIVO_BUZID_MAP.put("zyxd.fish.yidui", 13919L);
        VIVO_BUZID_MAP.put("com.yzs.yl", 27296L);
        VIVO_BUZID_MAP.put("com.yzs.hl", 27299L);
        VIVO_BUZID_MAP.put("com.evmerel.zyq", 27300L);
        OPPO_BUZID_MAP.put("zyxd.fish.yidui", 13911L);
        OPPO_BUZID_MAP.put("com.yzs.xdjy", 27297L);
        OPPO_BUZID_MAP.put("com.evmerel.zyq", 27298L);
    }

    /**
     * Converts the entry through toString and AppUtil.toLong instead of unboxing it. A missing key
     * or a null value falls through to 0.
     */
    protected static long getViVoBuzId() {
        String key = "com.xld.tljy";
        if (VIVO_BUZID_MAP.containsKey(key)) {
            Object o = VIVO_BUZID_MAP.get(key);
            if (o != null) {
                return AppUtil.toLong(o.toString());
            }
        }
        return 0;
    }

    /**
     * Same lookup against the oppo table, with 0 returned when the key is absent.
     */
    protected static long getOppoBuzId() {
        String key = "com.xld.tljy";
        if (OPPO_BUZID_MAP.containsKey(key)) {
            Object o = OPPO_BUZID_MAP.get(key);
            if (o != null) {
                return AppUtil.toLong(o.toString());
            }
        }
        return 0;
    }

}
